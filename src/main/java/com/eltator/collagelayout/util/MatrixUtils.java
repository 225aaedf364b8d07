/*
 * Reads, serializes and builds android.graphics.Matrix values for fitting bitmaps or rectangles to
 * target sizes. Each reader copies all nine entries into a fresh array, then picks one of them or
 * derives a rotation or scale from them. convertMatrixToString and convertStringToMatrix turn the
 * nine entries into comma-separated text and back. The fit methods choose a scale that makes the
 * whole source fit inside a width and height, either centered or at the origin. The crop methods
 * choose a scale that makes the source cover a rectangle, then place it at the rectangle's corner
 * or center the overflow. Each builder starts from a new identity matrix and post-concatenates a
 * scale, then a translation where one is used.
 */
package com.eltator.collagelayout.util;

import android.graphics.Bitmap;
import android.graphics.Matrix;
import android.graphics.Rect;
import android.graphics.RectF;
import android.util.Log;

import java.util.ArrayList;
import java.util.List;

public class MatrixUtils {

    public static void logMatrix(String tag, Matrix matrix) {
        Log.i(tag, tag + ": matrix: { x: " + getMatrixValue(matrix, Matrix.MTRANS_X)
                + ", y: " + getMatrixValue(matrix, Matrix.MTRANS_Y)
                + ", scale: " + getScale(matrix)
                + ", angle: " + getRotate(matrix) + " }");
    }

    /**
     * valueIndex is one of the Matrix index constants, 0 to 8; anything else throws
     * ArrayIndexOutOfBoundsException.
     */
    public static float getMatrixValue(Matrix matrix, int valueIndex) {
        float[] values = new float[9];
        matrix.getValues(values);
        return values[valueIndex];
    }

    public static float getRotate(Matrix matrix) {
        // For a rotation by angle t with scale s, MSCALE_X is s cos t and MSKEW_X is -s sin t, so
        // negating the atan2 result gives t back. Example: a 90 degree rotation has MSCALE_X 0 and
        // MSKEW_X -1; atan2 gives -90, and negating it gives 90. Results fall in (-180, 180].
        return (float) -(Math.atan2(getMatrixValue(matrix, Matrix.MSKEW_X), getMatrixValue(matrix, Matrix.MSCALE_X)) * (180 / Math.PI));
    }

    public static float getScale(Matrix matrix) {
        float[] values = new float[9];
        matrix.getValues(values);
        // Combines entries 0 (MSCALE_X) and 3 (MSKEW_Y), so the value holds under rotation. Scale
        // 2 rotated 90 degrees gives sqrt(0 + 4) = 2. This assumes a uniform scale without skew.
        return (float) Math.sqrt(values[0] * values[0] + values[3] * values[3]);
    }

    public static float getScaleX(Matrix matrix) {
        float[] values = new float[9];
        matrix.getValues(values);
        // This is the raw entry and includes the cosine of any rotation, so scale 2 rotated 90
        // degrees returns 0 here but 2 from getScale.
        return values[0];
    }

    public static float getScaleY(Matrix matrix) {
        float[] values = new float[9];
        matrix.getValues(values);
        return values[4];

    }

    public static float getTranslateX(Matrix matrix) {
        float[] values = new float[9];
        matrix.getValues(values);
        return values[Matrix.MTRANS_X];

    }

    public static float getTranslateY(Matrix matrix) {
        float[] values = new float[9];
        matrix.getValues(values);
        return values[Matrix.MTRANS_Y];
    }

    /**
     * Row-major, with Float.toString for each value, so the identity matrix becomes
     * "1.0,0.0,0.0,0.0,1.0,0.0,0.0,0.0,1.0". convertStringToMatrix reads this format back.
     */
    public static String convertMatrixToString(Matrix matrix) {
        String s = "";
        float[] values = new float[9];
        matrix.getValues(values);
        for (int i = 0; i < 9; i++) {
            s += values[i];
            if (i != 8) {
                s += ",";
            }

        }
        return s;
    }

    /**
     * Splits on commas by hand and parses the first nine fields into row-major entries; extra
     * fields are ignored. Fewer than nine fields throws IndexOutOfBoundsException, and a
     * non-numeric field throws NumberFormatException.
     */
    public static Matrix convertStringToMatrix(String s) {
        List<String> listScale = new ArrayList<>();
        String s1 = "";
        for (int i = 0; i < s.length(); i++) {
            char temp = s.charAt(i);
            if (temp == ',') {
                listScale.add(s1);
                s1 = "";
            } else {
                s1 += temp;
                // The last field has no comma after it, so it is added when the final character is
                // read. With a trailing comma, nothing is added after that comma.
                if (i == s.length() - 1) {
                    listScale.add(s1);
                    break;
                }
            }
        }
        float[] values = new float[9];
        for (int j = 0; j < 9; j++) {
            values[j] = Float.parseFloat(listScale.get(j));
        }
        Matrix matrix = new Matrix();
        matrix.setValues(values);
        return matrix;
    }

    /**
     * Each branch picks the axis that limits, so in effect scale = min(width / w, height / h) and
     * the scaled bitmap is centered. Example: a 400x200 bitmap into 300x600 has ratio 0.5 < 1 and
     * w > h, so scale = 300 / 400 = 0.75. That gives 300x150, with translation (0, 225).
     */
    public static Matrix getFitCenter(Bitmap bitmap, int width, int height) {

        Matrix matrix = new Matrix();

        int w = bitmap.getWidth();
        int h = bitmap.getHeight();

        float ratio = ((float) width) / ((float) height);
        float bitmapRatio = ((float) w) / ((float) h);
        // A target taller than wide: a landscape bitmap always hits the width first, while a
        // portrait bitmap needs the ratio comparison.
        if (ratio < 1) {
            if (w > h) {
                float scale = width / ((float) w);
                matrix.postScale(scale, scale);

                // The cast truncates the leftover space before integer division by 2, so offsets
                // are whole pixels; a leftover of 451 gives 225.
                int translateX = (int) (width - (float) w * scale) / 2;
                int translateY = (int) (height - (float) h * scale) / 2;
                matrix.postTranslate(translateX, translateY);
            } else {
                // If the target is relatively wider than the bitmap, height limits. Equal ratios
                // take the width branch, which gives the same scale.
                if (ratio > bitmapRatio) {
                    float scale = height / (float) h;
                    matrix.postScale(scale, scale);

                    int translateX = (int) (width - (float) w * scale) / 2;
                    int translateY = (int) (height - (float) h * scale) / 2;
                    matrix.postTranslate(translateX, translateY);
                } else {
                    float scale = width / ((float) w);
                    matrix.postScale(scale, scale);

                    int translateX = (int) (width - (float) w * scale) / 2;
                    int translateY = (int) (height - (float) h * scale) / 2;
                    matrix.postTranslate(translateX, translateY);
                }
            }

        } else {
            if (w > h) {
                if (ratio > bitmapRatio) {
                    float scale = height / (float) h;
                    matrix.postScale(scale, scale);

                    int translateX = (int) (width - (float) w * scale) / 2;
                    int translateY = (int) (height - (float) h * scale) / 2;
                    matrix.postTranslate(translateX, translateY);
                } else {
                    float scale = width / ((float) w);
                    matrix.postScale(scale, scale);

                    int translateX = (int) (width - (float) w * scale) / 2;
                    int translateY = (int) (height - (float) h * scale) / 2;
                    matrix.postTranslate(translateX, translateY);
                }
            } else {
                // A portrait or square bitmap in a square or landscape target has bitmapRatio <= 1
                // <= ratio, so height always limits here.
                float scale = height / (float) h;
                matrix.postScale(scale, scale);

                int translateX = (int) (width - (float) w * scale) / 2;
                int translateY = (int) (height - (float) h * scale) / 2;
                matrix.postTranslate(translateX, translateY);
            }

        }
        return matrix;
    }


    /**
     * Same branch logic as the Bitmap version, using the rectangle's width and height as the
     * source size. Its left and top are not used.
     */
    public static Matrix getFitCenter(Rect rect, int width, int height) {

        Matrix matrix = new Matrix();

        int w = rect.width();
        int h = rect.height();

        float ratio = ((float) width) / ((float) height);
        float bitmapRatio = ((float) w) / ((float) h);
        if (ratio < 1) {
            if (w > h) {
                float scale = width / ((float) w);
                matrix.postScale(scale, scale);

                int translateX = (int) (width - (float) w * scale) / 2;
                int translateY = (int) (height - (float) h * scale) / 2;
                matrix.postTranslate(translateX, translateY);
            } else {
                if (ratio > bitmapRatio) {
                    float scale = height / (float) h;
                    matrix.postScale(scale, scale);

                    int translateX = (int) (width - (float) w * scale) / 2;
                    int translateY = (int) (height - (float) h * scale) / 2;
                    matrix.postTranslate(translateX, translateY);
                } else {
                    float scale = width / ((float) w);
                    matrix.postScale(scale, scale);

                    int translateX = (int) (width - (float) w * scale) / 2;
                    int translateY = (int) (height - (float) h * scale) / 2;
                    matrix.postTranslate(translateX, translateY);
                }
            }

        } else {
            if (w > h) {
                if (ratio > bitmapRatio) {
                    float scale = height / (float) h;
                    matrix.postScale(scale, scale);

                    int translateX = (int) (width - (float) w * scale) / 2;
                    int translateY = (int) (height - (float) h * scale) / 2;
                    matrix.postTranslate(translateX, translateY);
                } else {
                    float scale = width / ((float) w);
                    matrix.postScale(scale, scale);

                    int translateX = (int) (width - (float) w * scale) / 2;
                    int translateY = (int) (height - (float) h * scale) / 2;
                    matrix.postTranslate(translateX, translateY);
                }
            } else {
                float scale = height / (float) h;
                matrix.postScale(scale, scale);

                int translateX = (int) (width - (float) w * scale) / 2;
                int translateY = (int) (height - (float) h * scale) / 2;
                matrix.postTranslate(translateX, translateY);
            }

        }
        return matrix;
    }

    /**
     * Picks the same containing scale as getFitCenter but adds no translation, so the scaled
     * bitmap sits at (0, 0) and the leftover space falls to its right or bottom. Example: 400x200
     * into 300x600 gives 300x150 at the top-left, with 450 px empty below.
     */
    public static Matrix getFitTop(Bitmap bitmap, int width, int height) {

        Matrix matrix = new Matrix();

        int w = bitmap.getWidth();
        int h = bitmap.getHeight();

        float ratio = ((float) width) / ((float) height);
        float bitmapRatio = ((float) w) / ((float) h);
        if (ratio < 1) {
            if (w > h) {
                float scale = width / ((float) w);
                matrix.postScale(scale, scale);

            } else {
                if (ratio > bitmapRatio) {
                    float scale = height / (float) h;
                    matrix.postScale(scale, scale);


                } else {
                    float scale = width / ((float) w);
                    matrix.postScale(scale, scale);

                }
            }

        } else {
            if (w > h) {
                if (ratio > bitmapRatio) {
                    float scale = height / (float) h;
                    matrix.postScale(scale, scale);

                } else {
                    float scale = width / ((float) w);
                    matrix.postScale(scale, scale);

                }
            } else {
                float scale = height / (float) h;
                matrix.postScale(scale, scale);
            }

        }
        return matrix;
    }


    /**
     * Each branch picks the axis that lets the bitmap cover the rectangle, so in effect scale =
     * max(rW / w, rH / h). The top-left corner is then moved to (left, top). Example: rectangle
     * (10, 20, 110, 320) is 100x300; a 200x100 bitmap gets scale 300 / 100 = 3, becomes 600x300 at
     * (10, 20), and overflows 500 px to the right.
     */
    public static Matrix getCropStart(Rect rect, Bitmap bitmap) {
        Matrix matrix = new Matrix();
        int left = rect.left;
        int top = rect.top;
        int right = rect.right;
        int bottom = rect.bottom;
        int w = bitmap.getWidth();
        int h = bitmap.getHeight();
        int rW = right - left;
        int rH = bottom - top;

        float bitmapRatio = ((float) w) / ((float) h);
        float ratio = ((float) rW) / ((float) rH);
        // A portrait rectangle: a landscape bitmap must fill the height to cover. A portrait
        // bitmap compares ratios, filling the width when the rectangle is relatively wider.
        if (rW < rH) {
            if (w > h) {
                float scale = rH / (float) h;
                matrix.postScale(scale, scale);
                matrix.postTranslate(left, top);
            } else {
                if (ratio > bitmapRatio) {
                    float scale = rW / ((float) w);
                    matrix.postScale(scale, scale);

                    matrix.postTranslate(left, top);
                } else {
                    float scale = rH / (float) h;
                    matrix.postScale(scale, scale);

                    matrix.postTranslate(left, top);

                }
            }
        } else {
            if (w > h) {
                if (ratio > bitmapRatio) {
                    float scale = rW / ((float) w);
                    matrix.postScale(scale, scale);
                    matrix.postTranslate(left, top);

                } else {
                    float scale = rH / (float) h;
                    matrix.postScale(scale, scale);
                    matrix.postTranslate(left, top);

                }
            } else {
                // A square or landscape rectangle with a portrait or square bitmap always covers
                // when the width is filled.
                float scale = rW / ((float) w);
                matrix.postScale(scale, scale);
                matrix.postTranslate(left, top);
            }
        }
        return matrix;
    }

    /**
     * Uses the same covering scale as getCropStart, then shifts back by half the overflow on each
     * axis. The offset is relative to the origin, and only the rectangle's size is used. Example:
     * a 100x300 rectangle with a 200x100 bitmap gives scale 3 and a 600x300 image, translated by
     * (-250, 0).
     */
    public static Matrix getCropCenter(Rect rect, Bitmap bitmap) {
        Matrix matrix = new Matrix();
        int left = rect.left;
        int top = rect.top;
        int right = rect.right;
        int bottom = rect.bottom;
        int w = bitmap.getWidth();
        int h = bitmap.getHeight();
        int rW = right - left;
        int rH = bottom - top;

        float bitmapRatio = ((float) w) / ((float) h);
        float ratio = ((float) rW) / ((float) rH);
        if (rW < rH) {
            if (w > h) {
                float scale = rH / (float) h;
                matrix.postScale(scale, scale);

                RectF r = new RectF(rect);
                RectF i = new RectF(0, 0, bitmap.getWidth(), bitmap.getHeight());
                // At this point the matrix holds only the scale, so mapping the bitmap bounds
                // gives the scaled size, 600x300 in the example above.
                matrix.mapRect(i);

                // Moves by minus half the excess on each axis; an axis that fits exactly moves by
                // 0.
                matrix.postTranslate(-(i.width() - r.width()) / 2, -(i.height() - r.height()) / 2);
            } else {
                if (ratio > bitmapRatio) {
                    float scale = rW / ((float) w);
                    matrix.postScale(scale, scale);
                    RectF r = new RectF(rect);
                    RectF i = new RectF(0, 0, bitmap.getWidth(), bitmap.getHeight());
                    matrix.mapRect(i);

                    matrix.postTranslate(-(i.width() - r.width()) / 2, -(i.height() - r.height()) / 2);
                } else {
                    float scale = rH / (float) h;
                    matrix.postScale(scale, scale);
                    RectF r = new RectF(rect);
                    RectF i = new RectF(0, 0, bitmap.getWidth(), bitmap.getHeight());
                    matrix.mapRect(i);

                    matrix.postTranslate(-(i.width() - r.width()) / 2, -(i.height() - r.height()) / 2);

                }
            }
        } else {
            if (w > h) {
                if (ratio > bitmapRatio) {
                    float scale = rW / ((float) w);
                    matrix.postScale(scale, scale);
                    RectF r = new RectF(rect);
                    RectF i = new RectF(0, 0, bitmap.getWidth(), bitmap.getHeight());
                    matrix.mapRect(i);

                    matrix.postTranslate(-(i.width() - r.width()) / 2, -(i.height() - r.height()) / 2);

                } else {
                    float scale = rH / (float) h;
                    matrix.postScale(scale, scale);
                    RectF r = new RectF(rect);
                    RectF i = new RectF(0, 0, bitmap.getWidth(), bitmap.getHeight());
                    matrix.mapRect(i);

                    matrix.postTranslate(-(i.width() - r.width()) / 2, -(i.height() - r.height()) / 2);

                }
            } else {
                float scale = rW / ((float) w);
                matrix.postScale(scale, scale);
                RectF r = new RectF(rect);
                RectF i = new RectF(0, 0, bitmap.getWidth(), bitmap.getHeight());
                matrix.mapRect(i);

                matrix.postTranslate(-(i.width() - r.width()) / 2, -(i.height() - r.height()) / 2);
            }
        }
        return matrix;
    }
}
