package com.solvalor.puzzle;

/**
 * A line between areas of a PuzzleLayout. Moving it reshapes every area it bounds.
 */
public interface Line {
    /**
     * Moves the line by the part of (dx, dy) across it: dx for an up-down line, dy for a
     * left-right one.
     */
    void move(float dx, float dy);
}
