/*
 * Top-level sticker JSON, holding a name string and a data list of StickerModel groups.
 */
package com.eltator.collagelayout.data.sticker;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.util.List;

public class StickerResponse {
    @SerializedName("name")
    @Expose
    public String name;
    @SerializedName("data")
    @Expose
    public List<StickerModel> data;
}
