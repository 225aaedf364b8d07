/*
 * Builds a fixed poster layout from parallel lists. The bitmap, rectangle and path at each index
 * are wrapped into one mask area, and the areas are served by index. The area count is taken as
 * passed, not from the lists. Padding, rotation, size and colour all read as zero.
 */
package com.solvalor.puzzle.poster;

import android.graphics.Bitmap;
import android.graphics.Path;
import android.graphics.Rect;
import android.graphics.RectF;

import com.solvalor.puzzle.Area;
import com.solvalor.puzzle.Line;
import com.solvalor.puzzle.PuzzleLayout;

import java.util.ArrayList;
import java.util.List;

public class PosterLayout implements PuzzleLayout {
    /**
     * getAreaCount reports this value, which can differ from the number of areas built, since that
     * number follows the rectangle list.
     */
    int count = 0;
    List<MaskPosterArea> maskPosterAreas;
    public PosterLayout(int areaCount, List<Bitmap> bitmaps, List<Rect> rects, List<Path> pathList) {
        this.count = areaCount;
        maskPosterAreas = new ArrayList<MaskPosterArea>();
        // The loop length comes from rects. bitmaps and pathList must hold at least as many
        // entries, or get throws IndexOutOfBoundsException, and any extra entries in them are
        // ignored.
        for (int i=0;i<rects.size();i++){
            MaskPosterArea maskPosterArea = new MaskPosterArea(bitmaps.get(i),rects.get(i),pathList.get(i));
            maskPosterAreas.add(maskPosterArea);
        }
    }

    public void layout() {

    }


    public float getPadding() {
        return 0.0f;
    }


    public float getRadian() {
        return 0.0f;
    }


    public int getAreaCount() {
        return count;
    }


    public void setColor(int color) {

    }


    public int getColor() {
        return 0;
    }


    public void setPadding(float padding) {

    }


    public void setRadian(float radian) {

    }


    public float width() {
        return 0.0f;
    }

    public float height() {
        return 0.0f;
    }


    public void setOuterBounds(RectF bounds) {

    }

    @Override
    public void reset() {

    }

    @Override
    public void update() {

    }

    @Override
    public void sortAreas() {

    }

    @Override
    public Area getArea(int index) {
        // Indices follow the list order from the constructor. An index outside zero to the
        // rectangle count minus one throws, whatever count says.
        return maskPosterAreas.get(index);
    }

    @Override
    public List<Line> getLines() {
        return null;
    }

    @Override
    public List<Line> getOuterLines() {
        return null;
    }

    @Override
    public Area getOuterArea() {
        return null;
    }

    @Override
    public Info generateInfo() {
        return null;
    }
}
