/*
 * Plain holder for one app's name, description and package name, all public fields set by the
 * constructor and open to change afterwards.
 */
package com.eltator.collagelayout.data.cross_app;

public class CrossModel {
    public String name_app;
    public String description_app;
    public String package_name;

    public CrossModel(String name_app, String description_app, String package_name) {
        this.name_app = name_app;
        this.description_app = description_app;
        this.package_name = package_name;
    }
}
