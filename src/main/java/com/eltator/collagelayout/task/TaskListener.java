/*
 * Callback pair for async work: a typed result on success, a message on failure.
 */
package com.eltator.collagelayout.task;

public interface TaskListener<T> {
    void onSuccess(T t);

    void onFail(String message);
}
