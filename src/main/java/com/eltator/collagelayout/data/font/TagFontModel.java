/*
 * Gson model for a font tag. The type field takes one of the three constants for country, category
 * or style and defaults to country (1), while isNew defaults to false when the key is absent.
 */
package com.eltator.collagelayout.data.font;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

public class TagFontModel {
    public static final int COUNTRY_TAG_FONT = 1;
    public static final int CATEGORY_TAG_FONT = 2;
    public static final int STYLE_TAG_FONT = 3;


    @Expose
    @SerializedName("tag")
    public String tag;
    @Expose
    @SerializedName("isNew")
    public boolean isNew = false;

    @Expose
    @SerializedName("type")
    public int type = 1;
}
