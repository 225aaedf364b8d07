package com.eltator.collagelayout.task.filter_task.filter;

import android.graphics.Bitmap;

public interface Filter {

    /**
     * Returns a filtered copy; src is left as it is.
     */
    Bitmap apply(Bitmap src);
}
