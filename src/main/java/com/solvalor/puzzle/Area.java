package com.solvalor.puzzle;

import android.graphics.Path;
import android.graphics.PointF;
import android.graphics.RectF;

import java.util.List;

/**
 * One place for a photo in a PuzzleLayout, in collage coordinates.
 */
public interface Area {
    /**
     * The narrowest width of the area.
     */
    float width();

    /**
     * The narrowest height of the area.
     */
    float height();

    /**
     * The bounding box, into which the photo is fitted.
     */
    RectF getAreaRect();

    /**
     * The outline the photo is clipped to, with padding and corner radius applied.
     */
    Path getAreaPath();

    boolean contains(float x, float y);

    boolean contains(Line line);

    List<Line> getLines();

    /**
     * The two ends of the area's edge on the line, or none if the line does not bound the area.
     */
    PointF[] getHandleBarPoints(Line line);
}
