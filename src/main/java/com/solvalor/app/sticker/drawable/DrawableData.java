/*
 * Holds a sticker's fill colour and colour position as plain ints; clone copies both into a new
 * instance.
 */
package com.solvalor.app.sticker.drawable;

public class DrawableData {

    public int colorFill = 0;
    public int positionColor = 0;

    public static DrawableData clone(DrawableData dd) {
        DrawableData result = new DrawableData();
        result.colorFill = dd.colorFill;
        result.positionColor = dd.positionColor;

        return result;
    }

}
