package com.solvalor.puzzle;

import android.graphics.Path;
import android.graphics.PointF;
import android.graphics.RectF;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.List;

/**
 * The outer bounds cut into four-sided areas by lines. A line is the whole line through two
 * points, and an area is bounded by four lines (left, top, right, bottom) whose crossings are its
 * corners, so a moved line reshapes every area it bounds. Subclasses make their cuts in
 * layoutLines(), and an area cut keeps its index for the left or top part while the other part
 * goes to the end.
 */
public abstract class GridPuzzleLayout implements PuzzleLayout {
    public int countPhoto;
    private final RectF bounds = new RectF();
    private final List<GridArea> areas = new ArrayList<>();
    private final List<Line> lines = new ArrayList<>();
    private final List<Line> outerLines = new ArrayList<>();
    private GridArea outerArea;
    private float padding, radian;

    protected abstract void layoutLines();

    /**
     * Cuts area position by a line from start to end, fractions along its two edges across the
     * cut: top and bottom for an up-down line, left and right for a left-right one.
     */
    protected void cutArea(int position, boolean horizontal, float start, float end) {
        GridArea area = areas.get(position);
        PointF[] corners = area.corners;
        GridLine line = horizontal
                ? new GridLine(true, between(corners[0], corners[3], start), between(corners[1], corners[2], end))
                : new GridLine(false, between(corners[0], corners[1], start), between(corners[3], corners[2], end));
        GridLine[] sides = area.lines;
        lines.add(line);
        areas.set(position, horizontal ? new GridArea(sides[0], sides[1], sides[2], line) : new GridArea(sides[0], sides[1], line, sides[3]));
        areas.add(horizontal ? new GridArea(sides[0], line, sides[2], sides[3]) : new GridArea(line, sides[1], sides[2], sides[3]));
    }

    public void setOuterBounds(RectF bounds) {
        this.bounds.set(bounds);
    }

    public void layout() {
        reset();
        PointF topLeft = new PointF(bounds.left, bounds.top), topRight = new PointF(bounds.right, bounds.top);
        PointF bottomLeft = new PointF(bounds.left, bounds.bottom), bottomRight = new PointF(bounds.right, bounds.bottom);
        GridLine left = new GridLine(false, topLeft, bottomLeft), top = new GridLine(true, topLeft, topRight);
        GridLine right = new GridLine(false, topRight, bottomRight), bottom = new GridLine(true, bottomLeft, bottomRight);
        outerLines.addAll(Arrays.asList(left, top, right, bottom));
        outerArea = new GridArea(left, top, right, bottom);
        areas.add(outerArea);
        layoutLines();
        sortAreas();
    }

    @Override
    public void reset() {
        areas.clear();
        lines.clear();
        outerLines.clear();
    }

    @Override
    public void update() {
        for (GridArea area : areas) {
            area.update();
        }
    }

    /**
     * Reading order: by the top left corner, rows first. Corners less than a quarter of an area's
     * height apart count as one row, so a slanted row stays together.
     */
    @Override
    public void sortAreas() {
        Collections.sort(areas, (a, b) -> Math.abs(a.corners[0].y - b.corners[0].y) < Math.min(a.height(), b.height()) / 4
                ? Float.compare(a.corners[0].x, b.corners[0].x) : Float.compare(a.corners[0].y, b.corners[0].y));
    }

    public int getAreaCount() {
        return areas.size();
    }

    @Override
    public Area getArea(int index) {
        return areas.get(index);
    }

    @Override
    public List<Line> getLines() {
        return lines;
    }

    @Override
    public List<Line> getOuterLines() {
        return outerLines;
    }

    @Override
    public Area getOuterArea() {
        return outerArea;
    }

    public void setPadding(float padding) {
        this.padding = padding;
    }

    public void setRadian(float radian) {
        this.radian = radian;
    }

    /**
     * No info is kept: a layout is made again from its type, count and theme
     * (PuzzleUtils.getPuzzleLayout).
     */
    @Override
    public Info generateInfo() {
        return null;
    }

    private static PointF between(PointF a, PointF b, float fraction) {
        return new PointF(a.x + (b.x - a.x) * fraction, a.y + (b.y - a.y) * fraction);
    }

    /**
     * Where the line through a and b crosses the line through c and d.
     */
    private static PointF intersect(PointF a, PointF b, PointF c, PointF d) {
        float abX = b.x - a.x, abY = b.y - a.y, cdX = d.x - c.x, cdY = d.y - c.y;
        float t = ((c.x - a.x) * cdY - (c.y - a.y) * cdX) / (abX * cdY - abY * cdX);
        return new PointF(a.x + t * abX, a.y + t * abY);
    }

    private static class GridLine implements Line {
        final boolean horizontal;
        final PointF start, end;

        GridLine(boolean horizontal, PointF start, PointF end) {
            this.horizontal = horizontal;
            this.start = start;
            this.end = end;
        }

        @Override
        public void move(float dx, float dy) {
            start.offset(horizontal ? 0 : dx, horizontal ? dy : 0);
            end.offset(horizontal ? 0 : dx, horizontal ? dy : 0);
        }
    }

    /**
     * lines are left, top, right, bottom; corners are top left, top right, bottom right, bottom
     * left, corner i where lines i and i + 1 cross. Edge i, on line i, runs from corner i - 1 to
     * corner i, clockwise, so the area lies on its right.
     */
    private class GridArea implements Area {
        final GridLine[] lines;
        final PointF[] corners = new PointF[4];

        GridArea(GridLine left, GridLine top, GridLine right, GridLine bottom) {
            lines = new GridLine[]{left, top, right, bottom};
            update();
        }

        void update() {
            for (int i = 0; i < 4; i++) {
                GridLine line = lines[i], next = lines[(i + 1) % 4];
                corners[i] = intersect(line.start, line.end, next.start, next.end);
            }
        }

        public float width() {
            return Math.min(corners[1].x - corners[0].x, corners[2].x - corners[3].x);
        }

        public float height() {
            return Math.min(corners[3].y - corners[0].y, corners[2].y - corners[1].y);
        }

        public RectF getAreaRect() {
            RectF rect = new RectF(corners[0].x, corners[0].y, corners[0].x, corners[0].y);
            for (PointF corner : corners) {
                rect.union(corner.x, corner.y);
            }
            return rect;
        }

        /**
         * Each edge moved in by the padding, then each corner cut from the radius (at most half
         * of either edge) along both edges and rounded.
         */
        public Path getAreaPath() {
            PointF[] inner = new PointF[4];
            for (int i = 0; i < 4; i++) {
                PointF[] edge = inset(corners[(i + 3) % 4], corners[i]), next = inset(corners[i], corners[(i + 1) % 4]);
                inner[i] = intersect(edge[0], edge[1], next[0], next[1]);
            }
            Path path = new Path();
            for (int i = 0; i < 4; i++) {
                PointF corner = inner[i], before = toward(corner, inner[(i + 3) % 4]), after = toward(corner, inner[(i + 1) % 4]);
                if (i == 0) {
                    path.moveTo(before.x, before.y);
                } else {
                    path.lineTo(before.x, before.y);
                }
                path.quadTo(corner.x, corner.y, after.x, after.y);
            }
            path.close();
            return path;
        }

        private PointF[] inset(PointF a, PointF b) {
            float length = (float) Math.hypot(b.x - a.x, b.y - a.y);
            float dx = -(b.y - a.y) / length * padding, dy = (b.x - a.x) / length * padding;
            return new PointF[]{new PointF(a.x + dx, a.y + dy), new PointF(b.x + dx, b.y + dy)};
        }

        private PointF toward(PointF corner, PointF other) {
            float length = (float) Math.hypot(other.x - corner.x, other.y - corner.y);
            return between(corner, other, Math.min(radian, length / 2) / length);
        }

        @Override
        public boolean contains(float x, float y) {
            for (int i = 0; i < 4; i++) {
                PointF a = corners[(i + 3) % 4], b = corners[i];
                if ((b.x - a.x) * (y - a.y) - (b.y - a.y) * (x - a.x) < 0) {
                    return false;
                }
            }
            return true;
        }

        @Override
        public boolean contains(Line line) {
            return getLines().contains(line);
        }

        @Override
        public List<Line> getLines() {
            return Arrays.<Line>asList(lines);
        }

        @Override
        public PointF[] getHandleBarPoints(Line line) {
            int i = getLines().indexOf(line);
            return i < 0 ? new PointF[0] : new PointF[]{corners[(i + 3) % 4], corners[i]};
        }
    }
}
