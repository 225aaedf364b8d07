/*
 * A single sticker parsed from the JSON keys name and topic, which also carries MediaModel's
 * state, path and iap.
 */
package com.eltator.collagelayout.data.sticker;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;
import com.eltator.collagelayout.data.resource_media.MediaModel;

public class StickerDetailsModel extends MediaModel {
    @SerializedName("name")
    @Expose
    public String name;
    @SerializedName("topic")
    @Expose
    public String topic = "";

    public StickerDetailsModel() {
        super();
    }

    /**
     * Builds a sticker in code from state, path, iap and topic; name stays null.
     */
    public StickerDetailsModel(State state, String path, boolean iap, String topic) {
        super(state, path, iap);
        this.topic = topic;
    }
}
