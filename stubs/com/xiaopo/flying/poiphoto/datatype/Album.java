package com.xiaopo.flying.poiphoto.datatype;

/**
 * Replacement for the poiphoto library (not served by any registry reached here): a MediaStore
 * image bucket, with the path of its newest photo as cover.
 */
public class Album {
    private String id;
    private String name;
    private String coverPath;

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getCoverPath() {
        return coverPath;
    }

    public void setCoverPath(String coverPath) {
        this.coverPath = coverPath;
    }
}
