/*
 * Declares a static getConfig whose empty body does nothing when called.
 */
package com.eltator.collagelayout.task;

public class ConfigTask {

    public static void getConfig() {

    }
}
