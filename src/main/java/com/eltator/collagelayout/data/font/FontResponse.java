/*
 * Gson wrapper whose data array holds the online font entries.
 */
package com.eltator.collagelayout.data.font;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.util.List;

public class FontResponse {
    @Expose
    @SerializedName("data")
    public List<FontOnlineModel> data;
}
