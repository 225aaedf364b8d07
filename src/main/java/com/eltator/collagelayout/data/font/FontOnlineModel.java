/*
 * Font entry offered online, where the JSON key url fills name and the key time fills time. Both
 * constructors set state to ONLINE, so entries that Gson builds through the no-argument
 * constructor also start out online.
 */
package com.eltator.collagelayout.data.font;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;
import com.eltator.collagelayout.data.resource_media.MediaModel;

public class FontOnlineModel extends FontModel {

    @Expose
    @SerializedName("url")
    public String name;
    @SerializedName("time")
    public long time;

    public FontOnlineModel(String name, long time) {
        this.name = name;
        this.time = time;
        state = MediaModel.State.ONLINE;
    }

    public FontOnlineModel() {
        state = MediaModel.State.ONLINE;
    }
}
