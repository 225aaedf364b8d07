package com.solvalor.puzzle.slant;

import com.solvalor.puzzle.GridPuzzleLayout;

/**
 * A layout whose lines may slant: each line starts and ends at its own ratio along the two edges
 * it crosses.
 */
public abstract class SlantPuzzleLayout extends GridPuzzleLayout {
    protected void addLine(int position, boolean horizontal, float startRatio, float endRatio) {
        cutArea(position, horizontal, startRatio, endRatio);
    }
}
