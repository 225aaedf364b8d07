/*
 * Wraps a list of color ints, keeping the given reference without copying.
 */
package com.solvalor.app.sticker.text;

import java.util.List;

public class PaletteModel {
    public List<Integer> listColor;

    public PaletteModel(List<Integer> listColor) {
        this.listColor = listColor;
    }
}
