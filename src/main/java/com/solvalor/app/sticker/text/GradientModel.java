/*
 * Holds a start and end color pair as a mutable value; cloneModel returns an independent copy with
 * the same two colors.
 */
package com.solvalor.app.sticker.text;

public class GradientModel {
    public int startColor;
    public int endColor;

    public GradientModel(int startColor, int endColor) {
        this.startColor = startColor;
        this.endColor = endColor;
    }

    public GradientModel cloneModel() {
        return new GradientModel(this.startColor, this.endColor);
    }
}
