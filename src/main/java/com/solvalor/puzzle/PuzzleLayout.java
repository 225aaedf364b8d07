package com.solvalor.puzzle;

import android.graphics.RectF;

import java.util.List;

/**
 * Areas laid out in outer bounds, one photo to each. PuzzleView sets the bounds and calls
 * layout().
 */
public interface PuzzleLayout {
    void setOuterBounds(RectF bounds);

    /**
     * Builds the areas in the outer bounds.
     */
    void layout();

    void reset();

    /**
     * Brings the areas up to date after a line moved.
     */
    void update();

    void sortAreas();

    int getAreaCount();

    Area getArea(int index);

    /**
     * The lines between areas, which a drag can move.
     */
    List<Line> getLines();

    List<Line> getOuterLines();

    Area getOuterArea();

    void setPadding(float padding);

    void setRadian(float radian);

    Info generateInfo();

    class Info {
    }
}
