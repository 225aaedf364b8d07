/*
 * Holds one product's details from a Play product query: id, formatted price, description,
 * currency code and title, as public strings.
 */
package com.eltator.collagelayout.screen.iap;

public class ProductIapModel {
    public ProductIapModel(String item, String price, String des, String code, String title) {
        this.item = item;
        this.price = price;
        this.des = des;
        this.code = code;
        this.title = title;
    }

    public String item;
    public String price;
    public String des;
    public String code;
    public String title;
}
