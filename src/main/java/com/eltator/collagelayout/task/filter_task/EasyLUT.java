package com.eltator.collagelayout.task.filter_task;

import com.eltator.collagelayout.task.filter_task.filter.LutFilterFromResource;

/**
 * Starts the builders of LUT filters.
 */
public class EasyLUT {

    public static LutFilterFromResource.Builder fromResourceId() {
        return new LutFilterFromResource.Builder();
    }
}
