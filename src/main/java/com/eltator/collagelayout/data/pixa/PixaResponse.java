/*
 * Gson model for a Pixa search result: the total and totalHits counts plus the hits list of
 * PixaModel entries.
 */
package com.eltator.collagelayout.data.pixa;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.util.List;

public class PixaResponse {
    @Expose
    @SerializedName("total")
    public int total;
    @Expose
    @SerializedName("totalHits")
    public int totalHits;
    @Expose
    @SerializedName("hits")
    public List<PixaModel> hits;
}
