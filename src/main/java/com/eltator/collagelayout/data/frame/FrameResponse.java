/*
 * Gson model that lists frames and masks side by side, with the JSON keys data_frame and data_mask
 * filling two lists of FrameModel.
 */
package com.eltator.collagelayout.data.frame;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.util.List;

public class FrameResponse {
    @Expose
    @SerializedName("name")
    public String name;
    @Expose
    @SerializedName("data_frame")
    public List<FrameModel> frames;
    @Expose
    @SerializedName("data_mask")
    public List<FrameModel> masks;
}
