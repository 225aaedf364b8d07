package com.solvalor.puzzle;

import com.solvalor.puzzle.layout.slant.NumberSlantLayout;
import com.solvalor.puzzle.layout.straight.NumberStraightLayout;

import java.util.ArrayList;
import java.util.List;

public class PuzzleUtils {
    private static final int MAX_COUNT = 9;

    /**
     * New layouts on each call, in a fixed order: for 1 to 9 photos, the straight themes, then the
     * slant ones.
     */
    public static List<PuzzleLayout> getAllPuzzleLayouts() {
        List<PuzzleLayout> puzzleLayouts = new ArrayList<>();
        for (int count = 1; count <= MAX_COUNT; count++) {
            for (int theme = 0; theme < NumberStraightLayout.getThemeCount(count); theme++) {
                puzzleLayouts.add(new NumberStraightLayout(count, theme));
            }
            for (int theme = 0; theme < NumberSlantLayout.getThemeCount(count); theme++) {
                puzzleLayouts.add(new NumberSlantLayout(count, theme));
            }
        }
        return puzzleLayouts;
    }

    /**
     * type as drafts store it: 0 for a slant layout, 1 for a straight one.
     */
    public static PuzzleLayout getPuzzleLayout(int type, int count, int theme) {
        return type == 0 ? new NumberSlantLayout(count, theme) : new NumberStraightLayout(count, theme);
    }
}
