/*
 * Sticker group mapped from JSON, in which topic names the group and the list key fills data with
 * StickerDetailsModel entries.
 */
package com.eltator.collagelayout.data.sticker;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;
import com.eltator.collagelayout.data.resource_media.MediaModel;

import java.util.List;

public class StickerModel extends MediaModel {
    @SerializedName("topic")
    @Expose
    public String topic;
    @SerializedName("list")
    @Expose
    public List<StickerDetailsModel> data;
}
