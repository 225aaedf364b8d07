/*
 * Maps a photo count and theme to a row of THEMES and, when SlantPuzzleLayout asks for its lines
 * through layoutLines, passes that row's cuts to addLine one by one, in table order. The
 * constructor only stores count and theme, so an out-of-range pair fails later, at the table
 * lookup.
 */
package com.solvalor.puzzle.layout.slant;

import com.solvalor.puzzle.slant.SlantPuzzleLayout;

/**
 * The slant layout for countPhoto photos (2 to 9) in one of a few themes. THEMES[count - 1][theme]
 * lists its cuts in order, four numbers each: the area cut, V (an up-down line) or H (a
 * left-right line), and the start and end ratios.
 */
public class NumberSlantLayout extends SlantPuzzleLayout {
    /**
     * V and H are floats so they can sit in the float table beside the ratios; layoutLines only
     * tests for H, so any other value reads as an up-down cut.
     */
    private static final float V = 0, H = 1;
    /**
     * The one-photo row is empty, so getThemeCount(1) is 0 and getAllPuzzleLayouts adds no slant
     * layout for one photo.
     */
    private static final float[][][] THEMES = {
            {},
            {{0, V, .6f, .4f}, {0, H, .6f, .4f}},
            {{0, V, .6f, .4f, 1, H, .6f, .4f}, {0, H, .6f, .4f, 1, V, .6f, .4f}, {0, V, .4f, .26f, 1, V, .5f, .46f}},
            {{0, V, .55f, .45f, 0, H, .55f, .45f, 1, H, .45f, .55f}, {0, H, .55f, .45f, 0, V, .6f, .4f, 1, V, .4f, .6f}},
            {{0, H, .55f, .45f, 0, V, .55f, .45f, 1, V, .35f, .3f, 3, V, .55f, .5f},
                    {0, V, .55f, .45f, 0, H, .55f, .45f, 1, H, .35f, .3f, 3, H, .55f, .5f}},
            {{0, H, .55f, .45f, 0, V, .35f, .3f, 2, V, .55f, .5f, 1, V, .35f, .3f, 4, V, .55f, .5f},
                    {0, V, .55f, .45f, 0, H, .35f, .3f, 2, H, .55f, .5f, 1, H, .35f, .3f, 4, H, .55f, .5f}},
            {{0, H, .36f, .3f, 1, H, .55f, .5f, 0, V, .55f, .45f, 1, V, .35f, .3f, 4, V, .55f, .5f, 2, V, .55f, .45f},
                    {0, V, .36f, .3f, 1, V, .55f, .5f, 0, H, .55f, .45f, 1, H, .35f, .3f, 4, H, .55f, .5f, 2, H, .55f, .45f}},
            {{0, H, .55f, .45f, 0, V, .3f, .2f, 2, V, .4f, .3f, 3, V, .55f, .45f, 1, V, .3f, .2f, 5, V, .4f, .3f, 6, V, .55f, .45f},
                    {0, V, .55f, .45f, 0, H, .3f, .2f, 2, H, .4f, .3f, 3, H, .55f, .45f, 1, H, .3f, .2f, 5, H, .4f, .3f, 6, H, .55f, .45f}},
            {{0, H, .36f, .3f, 1, H, .55f, .5f, 0, V, .36f, .3f, 3, V, .55f, .5f, 1, V, .36f, .3f, 5, V, .55f, .5f, 2, V, .36f, .3f, 7, V, .55f, .5f},
                    {0, V, .36f, .3f, 1, V, .55f, .5f, 0, H, .36f, .3f, 3, H, .55f, .5f, 1, H, .36f, .3f, 5, H, .55f, .5f, 2, H, .36f, .3f, 7, H, .55f, .5f}}
    };
    private final int theme;

    public NumberSlantLayout(int count, int theme) {
        // Not checked here: count must be 1 to 9 and theme below getThemeCount(count), or the
        // lookup in layoutLines throws ArrayIndexOutOfBoundsException.
        countPhoto = count;
        this.theme = theme;
    }

    public static int getThemeCount(int count) {
        return THEMES[count - 1].length;
    }

    public int getTheme() {
        return theme;
    }

    @Override
    protected void layoutLines() {
        // For 3 photos, theme 0, this row holds eight numbers, which make two cuts.
        float[] cuts = THEMES[countPhoto - 1][theme];
        for (int i = 0; i < cuts.length; i += 4) {
            // For that row this calls addLine(0, false, .6f, .4f), then addLine(1, true, .6f,
            // .4f); the cast turns the stored area index back into an int.
            addLine((int) cuts[i], cuts[i + 1] == H, cuts[i + 2], cuts[i + 3]);
        }
    }
}
