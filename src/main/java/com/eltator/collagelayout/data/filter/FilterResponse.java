/*
 * Top-level Gson model for the filter list: a name plus the data array of filter topics.
 */
package com.eltator.collagelayout.data.filter;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.util.List;

public class FilterResponse {
    @Expose
    @SerializedName("name")
    public String name;
    @Expose
    @SerializedName("data")
    public List<FilterModel> data;
}
