/*
 * A single public array of mail recipients, kept as a shared constant.
 */
package com.eltator.collagelayout;

public class Constants {
    public static final String[] MAIL_LIST = {"support@collage.example"};
}
