/*
 * Base for media items, in which only iap is read from JSON while state and path are set by
 * constructors or callers.
 */
package com.eltator.collagelayout.data.resource_media;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

public class MediaModel implements Serializable {
    public enum State {
        ASSET, OFFLINE, ONLINE
    }

    public State state;
    public String path;

    @SerializedName("iap")
    @Expose
    public boolean iap;


    /**
     * Gson reaches this through subclass no-arg constructors, so parsed items start OFFLINE with
     * iap false and path null.
     */
    public MediaModel() {
        this.state = State.OFFLINE;
        this.iap = false;
    }

    public MediaModel(State state, String path, boolean iap) {
        this.state = state;
        this.path = path;
        this.iap = iap;
    }
}
