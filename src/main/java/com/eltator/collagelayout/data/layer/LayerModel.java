/*
 * Serializable Gson model that keeps one layer's cover rectangle as the raw string from the JSON
 * key rect_cover.
 */
package com.eltator.collagelayout.data.layer;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

public class LayerModel implements Serializable {
    @Expose
    @SerializedName("rect_cover")
    public String rectCoverInWeb;
}
