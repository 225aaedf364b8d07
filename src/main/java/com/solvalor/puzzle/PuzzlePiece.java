package com.solvalor.puzzle;

import android.graphics.Matrix;
import android.graphics.drawable.Drawable;

/**
 * A photo in an area of PuzzleView's layout. matrix places the drawable in collage coordinates.
 */
public class PuzzlePiece {
    Drawable drawable;
    Area area;
    private final Matrix matrix = new Matrix();
    private boolean lock, mustPicker;

    PuzzlePiece(Drawable drawable, Area area) {
        this.drawable = drawable;
        this.area = area;
    }

    public Drawable getDrawable() {
        return drawable;
    }

    public Matrix getMatrix() {
        return matrix;
    }

    public boolean isLock() {
        return lock;
    }

    public void setLock(boolean lock) {
        this.lock = lock;
    }

    /**
     * A placeholder that asks for a photo when tapped.
     */
    public boolean isMustPicker() {
        return mustPicker;
    }

    public void setMustPicker(boolean mustPicker) {
        this.mustPicker = mustPicker;
    }
}
