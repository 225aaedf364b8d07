/*
 * Gson wrapper whose data array holds the font tags.
 */
package com.eltator.collagelayout.data.font;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.util.List;

public class TagFontsResponse {
    @Expose
    @SerializedName("data")
    public List<TagFontModel> data;
}
