/*
 * Gson model for a filter topic, mapping the JSON keys topic and list_filter to a topic name and
 * its filter details.
 */
package com.eltator.collagelayout.data.filter;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;
import com.eltator.collagelayout.data.resource_media.MediaModel;

import java.util.List;

public class FilterModel extends MediaModel {
    @Expose
    @SerializedName("topic")
    public String topic;
    @Expose
    @SerializedName("list_filter")
    public List<FilterDetailsModel> list_filter;
}
