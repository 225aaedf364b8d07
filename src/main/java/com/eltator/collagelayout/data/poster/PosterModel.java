/*
 * Poster group parsed from JSON: a topic, the count key stored as countLayer, and its list of
 * PosterDetailsModel entries.
 */
package com.eltator.collagelayout.data.poster;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.io.Serializable;
import java.util.List;

public class PosterModel implements Serializable {
    @SerializedName("topic")
    @Expose
    public String topic;
    @SerializedName("count")
    @Expose
    public int countLayer;
    @SerializedName("list_poster")
    @Expose
    public List<PosterDetailsModel> posterList;
    /**
     * Starts false and has no annotations, unlike the other fields.
     */
    public boolean isCollage = false;
}
