/*
 * Holds one palette's colors; a first color of FLAG_PICKER marks the picker entry.
 */
package com.eltator.collagelayout.screen.edit_collage.palette;

import java.util.List;

public class PaletteModel {
    public List<Integer> listColor;

    public PaletteModel(List<Integer> listColor) {
        this.listColor = listColor;
    }
}
