/*
 * Gson model for one frame or mask, identified by name; iap is false unless the JSON sets it.
 */
package com.eltator.collagelayout.data.frame;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

public class FrameModel {
    @Expose
    @SerializedName("name")
    public String name;
    @Expose
    @SerializedName("iap")
    public boolean iap = false;
}
