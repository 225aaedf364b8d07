package com.solvalor.puzzle.straight;

import com.solvalor.puzzle.GridPuzzleLayout;

/**
 * A layout cut by straight lines only, so every area is a rectangle.
 */
public abstract class StraightPuzzleLayout extends GridPuzzleLayout {
    /**
     * Cuts area position at ratio of its width (up-down line) or height (left-right line).
     */
    protected void addLine(int position, boolean horizontal, float ratio) {
        cutArea(position, horizontal, ratio, ratio);
    }
}
