/*
 * Holds a title, content text and package name, set once in the constructor and only read back
 * through getters.
 */
package com.eltator.collagelayout.util.cross;

public class CrossItem {
    private String title;
    private String content;
    private String packagename;

    public CrossItem(String title, String content, String packagename) {
        this.title = title;
        this.content = content;
        this.packagename = packagename;
    }

    public String getTitle() {
        return title;
    }

    public String getContent() {
        return content;
    }

    public String getPackagename() {
        return packagename;
    }
}
