/*
 * Gson wrapper whose layer array becomes the list of layer models in data.
 */
package com.eltator.collagelayout.data.layer;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.util.List;

public class LayerResponse {
    @Expose
    @SerializedName("layer")
    public List<LayerModel> data;
}
