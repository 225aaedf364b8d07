package com.eltator.collagelayout.task.filter_task.filter;

import android.content.res.Resources;
import android.graphics.Bitmap;

import com.eltator.collagelayout.task.filter_task.lutimage.CoordinateToColor;

/**
 * Maps each pixel's colour through a LUT image, interpolating between the eight cube points
 * around it, so an identity LUT leaves the pixels as they were. Alpha is kept.
 */
public class LutFilterFromResource implements Filter {
    private final CoordinateToColor lut;

    private LutFilterFromResource(CoordinateToColor lut) {
        this.lut = lut;
    }

    @Override
    public Bitmap apply(Bitmap src) {
        int width = src.getWidth();
        int height = src.getHeight();
        int[] pixels = new int[width * height];
        src.getPixels(pixels, 0, width, 0, 0, width, height);
        int last = lut.side - 1;
        for (int i = 0; i < pixels.length; i++) {
            int pixel = pixels[i];
            float r = (pixel >> 16 & 0xFF) * last / 255f;
            float g = (pixel >> 8 & 0xFF) * last / 255f;
            float b = (pixel & 0xFF) * last / 255f;
            int r0 = (int) r, g0 = (int) g, b0 = (int) b;
            float red = 0, green = 0, blue = 0;
            for (int corner = 0; corner < 8; corner++) {
                int dr = corner & 1, dg = corner >> 1 & 1, db = corner >> 2;
                float weight = (dr == 0 ? 1 - r + r0 : r - r0) * (dg == 0 ? 1 - g + g0 : g - g0) * (db == 0 ? 1 - b + b0 : b - b0);
                int color = lut.color(Math.min(r0 + dr, last), Math.min(g0 + dg, last), Math.min(b0 + db, last));
                red += weight * (color >> 16 & 0xFF);
                green += weight * (color >> 8 & 0xFF);
                blue += weight * (color & 0xFF);
            }
            pixels[i] = pixel & 0xFF000000 | Math.round(red) << 16 | Math.round(green) << 8 | Math.round(blue);
        }
        return Bitmap.createBitmap(pixels, width, height, Bitmap.Config.ARGB_8888);
    }

    /**
     * One builder makes many filters: each createFilter reads the LUT bitmap given last.
     */
    public static class Builder {
        private CoordinateToColor.Type colorAxes;
        private Bitmap lutBitmap;

        public Builder withColorAxes(CoordinateToColor.Type colorAxes) {
            this.colorAxes = colorAxes;
            return this;
        }

        /**
         * The LUT comes as a bitmap (withLutBitmap), so nothing is read from the resources.
         */
        public Builder withResources(Resources resources) {
            return this;
        }

        public Builder withLutBitmap(Bitmap lutBitmap) {
            this.lutBitmap = lutBitmap;
            return this;
        }

        public Filter createFilter() {
            return new LutFilterFromResource(new CoordinateToColor(colorAxes, lutBitmap));
        }
    }
}
