/*
 * Represents one poster slot whose position, size, centre and hit tests all come from a single
 * integer rectangle. A mask bitmap and an outline path are stored alongside it and handed back
 * unchanged. Padding and rotation always read as zero, so the reported bounds always match the
 * rectangle that was passed in.
 */
package com.solvalor.puzzle.poster;

import android.graphics.Bitmap;
import android.graphics.Path;
import android.graphics.PointF;
import android.graphics.Rect;
import android.graphics.RectF;

import com.solvalor.puzzle.Area;
import com.solvalor.puzzle.Line;

import java.util.List;

public class MaskPosterArea implements Area {
    Path areaPath;
    Bitmap bitmapMask;
    /**
     * This is the slot's integer bounds, kept as the same object that was passed in rather than a
     * copy, so any later change to that Rect shows up here.
     */
    Rect rectMask;

    public MaskPosterArea(Bitmap bitmapMask, Rect rectMask, Path areaPath) {
        this.rectMask = rectMask;
        this.bitmapMask = bitmapMask;
        this.areaPath = areaPath;
    }


    public float left() {
        return rectMask.left;
    }

    public float top() {
        return rectMask.top;
    }

    public float right() {
        return rectMask.right;
    }

    public float bottom() {
        return rectMask.bottom;
    }

    public float width() {
        return rectMask.width();
    }

    public float height() {
        return rectMask.height();
    }

    /**
     * Rect.centerX halves with an integer shift, so a rectangle from 0 to 5 reports 2, not 2.5.
     */
    public float centerX() {
        return rectMask.centerX();
    }

    public float centerY() {
        return rectMask.centerY();
    }

    /**
     * A new point is built on each call, so callers may change it without touching this area.
     */
    public PointF getCenterPoint() {
        return new PointF(rectMask.centerX(), rectMask.centerY());
    }

    public void setPadding(float padding) {

    }

    public void setPadding(float left, float top, float right, float bottom) {

    }

    public float getPaddingTop() {
        return 0.0f;
    }

    public float getPaddingBottom() {
        return 0.0f;
    }

    public float getPaddingLeft() {
        return 0.0f;
    }

    public float getPaddingRight() {
        return 0.0f;
    }

    public void setRadian(float radian) {

    }

    public float radian() {
        return 0.0f;
    }

    @Override
    public PointF[] getHandleBarPoints(Line line) {
        return new PointF[0];
    }

    @Override
    public boolean contains(float x, float y) {
        // The coordinates are truncated toward zero before testing. Rect.contains includes the
        // left and top edges and excludes the right and bottom. With a rectangle from 0 to 100, x
        // = 99.9 becomes 99 and hits, while x = 100 misses.
        return rectMask.contains((int) x, (int) y);
    }

    public boolean contains(PointF pointF) {
        return rectMask.contains((int) pointF.x, (int) pointF.y);
    }

    @Override
    public boolean contains(Line line) {
        return false;
    }

    @Override
    public List<Line> getLines() {
        return null;
    }

    public Path getAreaPath() {
        return areaPath;
    }

    /**
     * This returns a fresh float copy, so changes to it do not reach the stored rectangle.
     */
    public RectF getAreaRect() {
        return new RectF(rectMask.left, rectMask.top, rectMask.right, rectMask.bottom);
    }

    public Bitmap getMaskBitmap() {
        return bitmapMask;
    }
}
