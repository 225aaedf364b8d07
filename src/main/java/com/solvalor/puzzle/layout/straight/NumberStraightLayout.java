/*
 * Maps a photo count and theme to a row of THEMES and, when StraightPuzzleLayout asks for its
 * lines through layoutLines, passes each cut of that row to addLine in table order. Nothing is
 * checked when the layout is made, so a bad count or theme only surfaces when layoutLines reads
 * the table.
 */
package com.solvalor.puzzle.layout.straight;

import com.solvalor.puzzle.straight.StraightPuzzleLayout;

/**
 * The straight layout for countPhoto photos in one of a few themes. THEMES[count - 1][theme]
 * lists its cuts in order, three numbers each: the area cut, V (an up-down line) or H (a
 * left-right line), and the ratio.
 */
public class NumberStraightLayout extends StraightPuzzleLayout {
    /**
     * Kept as floats to share the table with the ratios; layoutLines only compares against H, so
     * every other value is taken as an up-down cut.
     */
    private static final float V = 0, H = 1;
    /**
     * Unlike the slant table, the one-photo row holds a single empty theme: getThemeCount(1) is 1,
     * and that layout's layoutLines makes no addLine call.
     */
    private static final float[][][] THEMES = {
            {{}},
            {{0, V, .5f}, {0, H, .5f}, {0, V, 1 / 3f}},
            {{0, V, .5f, 1, H, .5f}, {0, H, .5f, 1, V, .5f}, {0, V, 1 / 3f, 1, V, .5f}, {0, H, 1 / 3f, 1, H, .5f}},
            {{0, V, .5f, 0, H, .5f, 1, H, .5f}, {0, H, .5f, 1, V, 1 / 3f, 2, V, .5f},
                    {0, V, .5f, 1, H, 1 / 3f, 2, H, .5f}, {0, V, .25f, 1, V, 1 / 3f, 2, V, .5f}},
            {{0, H, .5f, 0, V, .5f, 1, V, 1 / 3f, 3, V, .5f}, {0, V, .5f, 0, H, .5f, 1, H, 1 / 3f, 3, H, .5f},
                    {0, H, .6f, 1, V, .25f, 2, V, 1 / 3f, 3, V, .5f}},
            {{0, V, .5f, 0, H, 1 / 3f, 1, H, 1 / 3f, 2, H, .5f, 3, H, .5f},
                    {0, H, .5f, 0, V, 1 / 3f, 1, V, 1 / 3f, 2, V, .5f, 3, V, .5f},
                    {0, H, 2 / 3f, 0, V, 2 / 3f, 2, H, .5f, 1, V, 1 / 3f, 4, V, .5f}},
            {{0, H, .5f, 0, V, 1 / 3f, 2, V, .5f, 1, V, .25f, 4, V, 1 / 3f, 5, V, .5f},
                    {0, V, .5f, 0, H, 1 / 3f, 2, H, .5f, 1, H, .25f, 4, H, 1 / 3f, 5, H, .5f},
                    {0, H, .4f, 1, H, .5f, 1, V, 1 / 3f, 3, V, .5f, 2, V, 1 / 3f, 5, V, .5f}},
            {{0, V, .5f, 0, H, .25f, 1, H, .25f, 2, H, 1 / 3f, 3, H, 1 / 3f, 4, H, .5f, 5, H, .5f},
                    {0, H, .5f, 0, V, .25f, 1, V, .25f, 2, V, 1 / 3f, 3, V, 1 / 3f, 4, V, .5f, 5, V, .5f},
                    {0, H, 1 / 3f, 1, H, .5f, 0, V, 1 / 3f, 3, V, .5f, 1, V, .5f, 2, V, 1 / 3f, 6, V, .5f}},
            {{0, H, 1 / 3f, 1, H, .5f, 0, V, 1 / 3f, 3, V, .5f, 1, V, 1 / 3f, 5, V, .5f, 2, V, 1 / 3f, 7, V, .5f},
                    {0, H, .5f, 1, H, .5f, 1, V, .25f, 3, V, 1 / 3f, 4, V, .5f, 2, V, .25f, 6, V, 1 / 3f, 7, V, .5f}}
    };
    private final int theme;

    public NumberStraightLayout(int count, int theme) {
        // count is expected from 1 to 9 and theme below getThemeCount(count); neither is checked
        // here.
        countPhoto = count;
        this.theme = theme;
    }

    public static int getThemeCount(int count) {
        // Throws ArrayIndexOutOfBoundsException for a count of 0 or above 9.
        return THEMES[count - 1].length;
    }

    public int getTheme() {
        return theme;
    }

    @Override
    protected void layoutLines() {
        float[] cuts = THEMES[countPhoto - 1][theme];
        // The step is 3 to match the cut width; for 3 photos, theme 2, the row {0, V, 1/3f, 1, V,
        // .5f} gives two cuts.
        for (int i = 0; i < cuts.length; i += 3) {
            // That row becomes addLine(0, false, 1/3f) then addLine(1, false, .5f); false marks an
            // up-down line.
            addLine((int) cuts[i], cuts[i + 1] == H, cuts[i + 2]);
        }
    }
}
