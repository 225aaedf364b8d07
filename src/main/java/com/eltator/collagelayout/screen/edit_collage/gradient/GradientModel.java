/*
 * Holds the two colors of a gradient entry, plus an angle field that defaults to 0.
 */
package com.eltator.collagelayout.screen.edit_collage.gradient;

public class GradientModel {
    public int startColor;
    public int endColor;
    public int angle = 0;

    public GradientModel(int startColor, int endColor) {
        this.startColor = startColor;
        this.endColor = endColor;
    }

    /**
     * The copy keeps both colors, but its angle starts at 0.
     */
    public GradientModel cloneModel() {
        return new GradientModel(startColor, endColor);
    }
}
