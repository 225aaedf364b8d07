/*
 * Callback that delivers a result through onSuccess or an error message through onFail.
 */
package com.eltator.collagelayout.network;

public interface DataCallback<T> {
    void onSuccess(T data);

    void onFail(String message);
}
