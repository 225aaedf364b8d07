package com.eltator.collagelayout.task.filter_task.lutimage;

import android.graphics.Bitmap;

/**
 * A LUT image read as a colour cube of side x side x side points: the pixel at the coordinates of
 * the point (r, g, b), each 0..side - 1, is the colour that point maps to. side is the cube root
 * of the pixel count, e.g. 64 for a 512x512 image or 16 for a 256x16 strip.
 */
public class CoordinateToColor {

    public enum Type {
        /**
         * Red runs along x and green along y inside a side x side tile; blue (z) picks the tile,
         * tiles laid row by row (8x8 tiles of 64 in a 512x512 image, one row of 16 in 256x16).
         */
        RGB_TO_XYZ {
            @Override
            int offset(int r, int g, int b, int side, int width) {
                int tilesPerRow = width / side;
                return (b / tilesPerRow * side + g) * width + b % tilesPerRow * side + r;
            }
        };

        abstract int offset(int r, int g, int b, int side, int width);
    }

    public final int side;
    private final Type type;
    private final int width;
    private final int[] pixels;

    public CoordinateToColor(Type type, Bitmap lut) {
        this.type = type;
        width = lut.getWidth();
        side = (int) Math.round(Math.cbrt(width * lut.getHeight()));
        pixels = new int[width * lut.getHeight()];
        lut.getPixels(pixels, 0, width, 0, 0, width, lut.getHeight());
    }

    public int color(int r, int g, int b) {
        return pixels[type.offset(r, g, b, side, width)];
    }
}
