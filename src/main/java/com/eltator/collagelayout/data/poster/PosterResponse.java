/*
 * Top-level poster JSON response holding a type_data string and two PosterModel lists, read from
 * the data and data_collage keys.
 */
package com.eltator.collagelayout.data.poster;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.util.List;

public class PosterResponse {
    @SerializedName("type_data")
    @Expose
    public String typeData;
    @SerializedName("data")
    @Expose
    public List<PosterModel> posterData;
    @SerializedName("data_collage")
    @Expose
    public List<PosterModel> collageData;
}
