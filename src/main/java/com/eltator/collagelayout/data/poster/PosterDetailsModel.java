/*
 * Gson-mapped poster entry that adds name, count_photo, type and topic from JSON to the state,
 * path and iap fields inherited from MediaModel.
 */
package com.eltator.collagelayout.data.poster;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;
import com.eltator.collagelayout.data.resource_media.MediaModel;

import java.io.Serializable;

public class PosterDetailsModel extends MediaModel implements Serializable {
    @SerializedName("name")
    @Expose
    public String name;
    @SerializedName("count_photo")
    @Expose
    public int countPhoto;
    @SerializedName("type")
    @Expose
    public int type = 1;
    @SerializedName("topic")
    @Expose
    public String topic;
}
