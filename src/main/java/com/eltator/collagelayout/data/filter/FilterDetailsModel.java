/*
 * Gson model for one filter inside a topic. The topic and filter_name fields come from JSON, while
 * filter has no Gson annotations and holds the runtime Filter object.
 */
package com.eltator.collagelayout.data.filter;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;
import com.eltator.collagelayout.data.resource_media.MediaModel;
import com.eltator.collagelayout.task.filter_task.filter.Filter;

public class FilterDetailsModel extends MediaModel {
    @Expose
    @SerializedName("topic")
    public String topic;
    @Expose
    @SerializedName("filter_name")
    public String filter_name;
    public Filter filter;
}
