/*
 * Holds a saved collage's name, image path and time, with its id set only by the four-argument
 * constructor.
 */
package com.eltator.collagelayout.data.result;

/**
 * A saved collage: a row of the result_collage table.
 */
public class ResultCollageModel {
    public String id;
    public String name;
    public String path;
    public long time;

    /**
     * Leaves id null, for a collage that has no row id yet.
     */
    public ResultCollageModel(String name, String path, long time) {
        this.name = name;
        this.path = path;
        this.time = time;
    }

    public ResultCollageModel(String id, String name, String path, long time) {
        this(name, path, time);
        this.id = id;
    }
}
