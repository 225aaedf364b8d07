/*
 * Draws an editable text sticker onto a Canvas under the sticker's matrix. measureText (run by the
 * constructor and again after style changes) fills the paint from textData, measures the widest
 * line into mBounds, works out the arc geometry when textData.curve is non-zero, and derives
 * touchRect and rectBackground from them. onDraw then paints the background, the text layers
 * (shadow, border, then fill as plain, gradient, palette, per-character colours or an image
 * clipped to the glyphs) and finally the background outline. Flat text is laid out line by line,
 * each line aligned against mBounds. Curved text follows a cached circular path. All text passes
 * share mPaint, so each pass resets the style, colour, mask filter and alpha it needs. The
 * isImageTextChange and isCurveTextChange flags tell drawing to rebuild cached bitmaps and the
 * path.
 */
package com.solvalor.app.sticker.text;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BlurMaskFilter;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.LinearGradient;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.PorterDuff;
import android.graphics.PorterDuffXfermode;
import android.graphics.RectF;
import android.graphics.Shader;
import android.graphics.drawable.Drawable;
import android.os.Build;
import android.util.TypedValue;
import android.view.MotionEvent;

import com.solvalor.app.sticker.Sticker;
import com.solvalor.app.sticker.StickerUtils;

import java.util.ArrayList;
import java.util.List;

public class TextSticker extends Sticker {
    /**
     * Content and style model; every measure and draw pass reads it, so changes only show after
     * measureText and a redraw.
     */
    public TextData textData;
    /**
     * Ink bounds of the widest line with its baseline at y=0, so top is negative. For curved text
     * measureText widens it to the arc's extent.
     */
    private RectF mBounds = new RectF(); // bound text
    /**
     * Hit and background area: mBounds grown by the background padding and stretched to cover all
     * lines.
     */
    private RectF touchRect = new RectF();
    /**
     * touchRect grown by one dp on screen; the margin is divided by the current scale so it stays
     * the same size whatever the zoom.
     */
    private RectF touchRect2 = new RectF();
    /**
     * Copy of the flat single-line bounds taken before the curve expansion, so later code can
     * still use the glyph height and ascent.
     */
    protected RectF textBound = new RectF();
    private Paint gradientPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private Paint gradientBackgroundPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    /**
     * Fills the solid-colour background, and also the rounded mask inside the cached
     * image-background bitmap.
     */
    private Paint backgroundPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private Paint borderBackgroundPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private Paint paintBitmap = new Paint(Paint.ANTI_ALIAS_FLAG);
    /**
     * Set to SRC_IN in the constructor: the image-text bitmap shows only where the destination
     * already has coverage.
     */
    private Paint paintSRC_INBitmap;
    /**
     * Set to SRC_OUT: keeps the source only where the destination is transparent, used to cut the
     * fill out of the shadow and border layer.
     */
    private Paint paintSRC_OUTBitmap;
    /**
     * Set to SRC_ATOP: draws the background image only over the rounded rectangle already in the
     * bitmap.
     */
    private Paint paintSRC_ATOP;

    /**
     * One paint shared by every text pass and by measuring; its flags, skew, spacing and typeface
     * come from setUpPainValues.
     */
    private Paint mPaint = new Paint();
    private float padding;
    private Context context;
    /**
     * Character count of the widest line (or of the whole text when it has one line);
     * calculateTextParams uses it as the measured range.
     */
    private int textLength;
    /**
     * Circle path for curved text. drawCurveText rebuilds it only while isCurveTextChange is set.
     */
    private Path curvePath = new Path();

    /**
     * Sticker matrix followed by the scale that stretches textData.imageText over the text area;
     * rebuilt every frame.
     */
    private Matrix matrixImageText;
    private Canvas imageBackgroundCanvas;
    private Bitmap imageBackgroundBitmap;

    /**
     * Shifts drawing inside the offscreen shadow and border bitmaps. The shift is undone when
     * those bitmaps are drawn back.
     */
    private Matrix matrixShadowBorderBitmap;
    private Bitmap borderBitmap;
    private Canvas borderCanvas;
    private Bitmap shadowBitmap;
    private Canvas shadowCanvas;

    /**
     * Positions that cycle through the palette and word-colour lists. Each is reset at the start
     * of its draw pass and carries over from one line to the next.
     */
    private int indexPalette = 0;
    /**
     * Number of text lines returned by calculateTextParams; it sizes touchRect and the gradient
     * span.
     */
    private int lineText = 0;
    private int indexColorWord = 0;

    /**
     * Image-text scale factors. They are recomputed only when isImageTextChange is set and reused
     * on later frames.
     */
    private float ratioImageTextX = 1;
    private float ratioImageTextY = 1;
    private float defaultScale = 1;

    /**
     * Background rectangle in sticker-local coordinates. It is a fresh copy of touchRect made by
     * each measureText, and the size reported by getWidth and getHeight.
     */
    private RectF rectBackground;
    /**
     * Curve geometry from measureText: the arc radius, the curve strength as a percentage, and the
     * rotation in degrees that centres the text on the arc.
     */
    private float radiusCurve;
    private float percentCuver;
    private double offsetAngel;

    /**
     * Set by measureText so the next draw rebuilds the cached bitmaps and scale factors. onDraw
     * clears isImageTextChange once they are rebuilt.
     */
    public boolean isImageTextChange = true;
    public boolean isCurveTextChange = true;


    /**
     * measureText must run before anything else, because rectBackground only exists after it;
     * getWidth and getHeight would fail on a null rect otherwise.
     */
    public TextSticker(Context context, TextData textData) {
        this.context = context;

        this.textData = textData;
        measureText();
        mPaint.setAntiAlias(true);
        gradientPaint.setXfermode(new PorterDuffXfermode(PorterDuff.Mode.SRC_IN));

        gradientBackgroundPaint.setFilterBitmap(true);

        borderBackgroundPaint.setFilterBitmap(true);

        backgroundPaint.setFilterBitmap(true);

        borderBackgroundPaint.setStyle(Paint.Style.STROKE);

        paintSRC_INBitmap = new Paint();
        paintSRC_INBitmap.setXfermode(new PorterDuffXfermode(PorterDuff.Mode.SRC_IN));
        paintSRC_INBitmap.setAntiAlias(true);
        paintSRC_INBitmap.setFilterBitmap(true);

        paintSRC_OUTBitmap = new Paint();
        paintSRC_OUTBitmap.setXfermode(new PorterDuffXfermode(PorterDuff.Mode.SRC_OUT));
        paintSRC_OUTBitmap.setAntiAlias(true);
        paintSRC_OUTBitmap.setFilterBitmap(true);

        paintSRC_ATOP = new Paint();
        paintSRC_ATOP.setAntiAlias(true);
        paintSRC_ATOP.setFilterBitmap(true);
        paintSRC_ATOP.setXfermode(new PorterDuffXfermode(PorterDuff.Mode.SRC_ATOP));

    }

    /**
     * Measures the text into mBounds and returns the line count, never less than 1. With several
     * lines, each line's outline is measured and the widest by ink width becomes the line whose
     * bounds stand for every line, e.g. "Hi\nWelcome" measures "Welcome" and returns 2. A single
     * line returns 1, because listString stays empty when there is no newline.
     */
    private int calculateTextParams() {

        String strContent = textData.content;
        // Curved text is drawn on a single path, so newlines become spaces and the text is
        // measured as one line.
        if (textData.curve != 0) {
            strContent = strContent.replace("\n", " ");
        }

        int my = 0;

        List<String> listString = new ArrayList<>();

        String longestLine = "";
        RectF longestLineBound = new RectF(0, 0, 0, 0);

        if (strContent != null && strContent.contains("\n")) {
            String[] arrContent = strContent.split("\n");

            for (int i = 0; i < arrContent.length; i++) {
                String line = arrContent[i];

                // split never yields null elements, so every line is measured, empty middle lines
                // included. Trailing empty lines are dropped by split.
                if (line != null) {
                    RectF rectBorder;

                    listString.add(line);

                    rectBorder = new RectF();
                    mPaint.setTextSize(textData.sizePx);
                    Path p1 = new Path();
                    mPaint.getTextPath(line, 0, line.length(), 0, 0, p1);
                    p1.computeBounds(rectBorder, true);

                    // Strictly greater, so with ties the first of the equally wide lines wins.
                    if ((rectBorder.right - rectBorder.left) > (longestLineBound.right - longestLineBound.left)) {
                        longestLineBound.set(rectBorder);
                        longestLine = line;
                    }
                }
            }
            my = longestLine.length();
            strContent = longestLine;
        } else if (strContent != null) {
            my = strContent.length();
        } else {
            strContent = "";
            my = 0;
        }

        textLength = my;
        String strHeight = "";
        // The measured copy swaps each ',' for '.', so a comma's tail below the baseline does not
        // enlarge the bounds; e.g. "1,5" is measured as "1.5". The length is unchanged, so my
        // still covers the whole string.
        if (strContent != null && strContent.contains(",")) {
            for (int i = 0; i < strContent.length(); i++) {
                char c = strContent.charAt(i);
                if (c == ',') {
                    c = '.';
                }
                strHeight += c;
            }
        }

        if (strHeight.equals("")) {
            strHeight = strContent;
        }

        mPaint.setTextSize(textData.sizePx);
        Path p = new Path();
        mPaint.getTextPath(strHeight, 0, my, 0, 0, p);
        p.computeBounds(mBounds, true);

        // An empty string has no outline; forcing right to left guarantees zero width.
        if (textLength == 0) {
            mBounds.right = mBounds.left;
        }

        if (listString.size() == 0) {
            return 1;
        }
        return listString.size();
    }

    /**
     * Truncates toward zero, e.g. 1 dp at density 2.75 gives 2 px.
     */
    public static int dpToPx(Context context, float dp) {
        return (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, dp, context.getResources().getDisplayMetrics());
    }

    /**
     * Picks exactly one style, in priority order: background image, then gradient, then solid
     * colour. A solid colour of 0 counts as no background.
     */
    private void drawBackground(Canvas canvas) {
        if (textData.imageBackground != null) {

            // The offscreen bitmap matches the background size, so it is reallocated whenever
            // measureText has flagged a change.
            if (imageBackgroundBitmap == null || isImageTextChange) {
                imageBackgroundBitmap = Bitmap.createBitmap((int) rectBackground.width(), (int) rectBackground.height(), Bitmap.Config.ARGB_8888);
                imageBackgroundCanvas = new Canvas(imageBackgroundBitmap);
            }

            RectF rect = new RectF(0, 0, rectBackground.width(), rectBackground.height());

            // Paints the rounded shape first, so the SRC_ATOP image below shows only inside the
            // rounded corners.
            imageBackgroundCanvas.drawRoundRect(rect, textData.roundBackground,
                    textData.roundBackground, backgroundPaint);

            RectF oldBound = new RectF(rectBackground);

            Matrix matrixImageBackground = new Matrix();
            // Stretches the source image independently on each axis to fill the background, e.g. a
            // 100x50 image on a 300x100 background scales by 3 and 2.
            float ratioBackgroundX = oldBound.width() / textData.imageBackground.getWidth();
            float ratioBackgroundY = oldBound.height() / textData.imageBackground.getHeight();
            matrixImageBackground.reset();
            matrixImageBackground.postScale(ratioBackgroundX, ratioBackgroundY);

            imageBackgroundCanvas.setMatrix(matrixImageBackground);
            imageBackgroundCanvas.drawBitmap(textData.imageBackground, 0, 0, paintSRC_ATOP);
            // paintBitmap is shared with the shadow compositing, so its alpha is saved and
            // restored around the opacity change.
            int alpha = paintBitmap.getAlpha();
            paintBitmap.setAlpha(textData.backgroundOpacity);
            canvas.drawBitmap(imageBackgroundBitmap, rectBackground.left, rectBackground.top, paintBitmap);
            paintBitmap.setAlpha(alpha);

        } else if (textData.getGradientBackground() != null) {
            // The gradient runs from (0,0) along the angle, scaled by the background size. Angle 0
            // gives (width, 0), a horizontal ramp; 90 gives (0, height). MIRROR repeats it back
            // and forth beyond that span.
            double radian = Math.toRadians(textData.angleGradientBackground);
            double x1 = Math.cos(radian) * rectBackground.width();
            double y1 = Math.sin(radian) * rectBackground.height();

            gradientBackgroundPaint.setAlpha(textData.backgroundOpacity);

            Shader gradient = new LinearGradient(0, 0, (float) x1, (float) y1,
                    textData.getGradientBackground().startColor, textData.getGradientBackground().endColor, Shader.TileMode.MIRROR);
            gradientBackgroundPaint.setShader(gradient);

            canvas.drawRoundRect(rectBackground, textData.roundBackground,
                    textData.roundBackground, gradientBackgroundPaint);

        } else if (textData.getColorBackground() != 0) {
            backgroundPaint.setColor(textData.getColorBackground());
            backgroundPaint.setAlpha(textData.backgroundOpacity);

            canvas.drawRoundRect(rectBackground, textData.roundBackground,
                    textData.roundBackground, backgroundPaint);
        }
    }

    /**
     * Outlines each line, using the same alignment and line stepping as drawNormal so the outline
     * lands exactly on the fill.
     */
    private void drawBorder(Canvas canvas, String strText, int offsetY) {
        if (strText == null || strText.length() == 0) {
            return;
        }

        String[] arrContent = strText.split("\n");
        RectF rect = mBounds;

        for (int i = 0; i < arrContent.length; i++) {
            String line = arrContent[i];
            RectF rectBorder = new RectF();

            Path p = new Path();
            mPaint.getTextPath(line, 0, line.length(), 0, 0, p);
            p.computeBounds(rectBorder, true);

            // Alignment against the widest line's right edge: left uses 0, centre uses half the
            // gap and right uses the whole gap. E.g. mBounds.right 200 and line right 120 give 40
            // for centre and 80 for right.
            float paddingLeft =
                    textData.alignment == TextData.ALIGN_LEFT_FLAG
                            ? 0
                            : (textData.alignment == TextData.ALIGN_CENTER_FLAG
                            ? ((rect.right - rectBorder.right) / 2)
                            : rect.right - rectBorder.right);
            drawBorder(line, canvas, paddingLeft, offsetY, mPaint);
            // offsetY is an int, so the float step is truncated each line; e.g. height 38.6 plus
            // lineHeight 10 adds 48.
            offsetY += mBounds.height() + textData.lineHeight;
        }
    }

    private void drawBorder(String text, Canvas canvas, float x, int y, Paint wordOutline) {
        if (text != null && text.length() > 0) {
            // Clears any blur left by a shadow pass, since the same paint is reused.
            wordOutline.setMaskFilter(null);
            wordOutline.setColor(textData.colorBorder);
            wordOutline.setStyle(Paint.Style.STROKE);
            wordOutline.setStrokeWidth(textData.sizeBorder);
            canvas.drawText(text, x, y, wordOutline);
        }
    }

    /**
     * A border colour of 0 means no outline. Called after the text so the outline sits on top of
     * everything.
     */
    private void drawBorderBackground(Canvas canvas) {
        if (textData.colorBorderBackground == 0) {
            return;
        }

        borderBackgroundPaint.setColor(textData.colorBorderBackground);
        borderBackgroundPaint.setStrokeWidth(textData.sizeBorderBackground);
        borderBackgroundPaint.setStyle(Paint.Style.STROKE);
        borderBackgroundPaint.setAlpha(textData.borderBackgroundOpacity);
        canvas.drawRoundRect(rectBackground, textData.roundBackground,
                textData.roundBackground, borderBackgroundPaint);
    }

    /**
     * Restarting at colour 0 makes each frame colour the same characters alike. The index then
     * keeps running across lines instead of restarting on each line.
     */
    private void drawColorWord(Canvas canvas, String text, int offsetY) {
        if (text == null || text.length() <= 0) {
            return;
        }

        indexColorWord = 0;
        mPaint.setMaskFilter(null);
        mPaint.setStyle(Paint.Style.FILL);

        String[] strings = text.split("\n");
        for (String line : strings) {
            RectF rect = mBounds;
            RectF rectBorder;
            rectBorder = new RectF();

            Path p1 = new Path();
            mPaint.getTextPath(line, 0, line.length(), 0, 0, p1);
            p1.computeBounds(rectBorder, true);

            float paddingLeft =
                    textData.alignment == TextData.ALIGN_LEFT_FLAG
                            ? 0
                            : (textData.alignment == TextData.ALIGN_CENTER_FLAG
                            ? ((rect.right - rectBorder.right) / 2)
                            : rect.right - rectBorder.right);

            drawLineColorWord(canvas, line, paddingLeft, offsetY, mPaint);
            offsetY += mBounds.height() + textData.lineHeight;
        }
    }

    /**
     * While isCurveTextChange is set, rebuilds curvePath as a circle of radiusCurve centred on
     * touchRect. The start is rotated by offsetAngel so the middle of the text lands on the top of
     * the circle (bottom for negative curve). With width 300 and radius 501.3, the text spans
     * about 34.3 degrees, offsetAngel is about -72.9, and the rotation moves the 180-degree start
     * to about 252.9 degrees, half the span before 270.
     */
    private void drawCurveText(Canvas canvas) {
        if (isCurveTextChange) {

            Matrix m = new Matrix();

            // Quarter of the height difference between the widened bounds and the flat glyph
            // bounds; it trims how far the circle is shifted.
            float off = mBounds.height() / 4 - textBound.height() / 4;

            if (textData.curve > 0) {
                m.postRotate((float) -(offsetAngel), touchRect.centerX(), touchRect.centerY());
                m.postTranslate(0, (radiusCurve - off));
            } else {
                m.postRotate((float) (offsetAngel), touchRect.centerX(), touchRect.centerY());
                m.postTranslate(0, -(radiusCurve - off));
            }

            Path p1 = new Path();

            RectF rectCircle = new RectF(touchRect.centerX() - (radiusCurve), touchRect.centerY() - (radiusCurve),
                    touchRect.centerX() + (radiusCurve), touchRect.centerY() + (radiusCurve));

            // Sweep is just short of a full turn and starts at 180 degrees (the left point). Its
            // sign sets the direction: clockwise over the top for a positive curve, anticlockwise
            // for a negative one.
            p1.addArc(rectCircle, 180, textData.curve > 0 ? 359.9999f : -359.9999f);

            curvePath.reset();
            curvePath.addPath(p1, m);
        }

        if (textData.imageText != null) {

            // For a negative curve the vertical offset is -textBound.top, the ascent; e.g. top -30
            // and bottom 8 give 38 - 8 = 30. This pushes the glyphs onto the other side of the
            // reversed path.
            if (textData.curve > 0) {
                drawCurveText(textData.content, canvas, 0);
            } else {
                drawCurveText(textData.content, canvas, textBound.height() - textBound.bottom);
            }

            paintSRC_INBitmap.setAlpha(textData.textOpacity);

            // Scale factors stretch the image over touchRect, e.g. touchRect 400 wide and image
            // 200 wide gives 2.
            if (isImageTextChange) {
                RectF oldBound = new RectF(touchRect);
                matrixImageText = new Matrix();
                ratioImageTextX = oldBound.width() / textData.imageText.getWidth();
                ratioImageTextY = oldBound.height() / textData.imageText.getHeight();

                matrixShadowBorderBitmap = new Matrix();
                matrixShadowBorderBitmap.postTranslate(textData.paddingBackgroundX / 2, textData.paddingBackgroundY / 2);
            }

            // The scale pivots on touchRect's top-left corner after the sticker matrix, so the
            // image grows from the corner where it is drawn.
            float[] p = new float[]{touchRect.left, touchRect.top};

            getMatrix().mapPoints(p);

            matrixImageText.reset();
            matrixImageText.postConcat(getMatrix());
            matrixImageText.postScale(ratioImageTextX, ratioImageTextY, p[0], p[1]);

            canvas.setMatrix(matrixImageText);

            // Drawn after the text so SRC_IN limits the image to pixels already painted.
            canvas.drawBitmap(textData.imageText, touchRect.left, touchRect.top, paintSRC_INBitmap);

            canvas.setMatrix(getMatrix());

            // Shadow and outline are built offscreen and added on top without covering the
            // image-filled glyphs.
            if (textData.colorShadow != 0 || textData.colorBorder != 0) {

                if (shadowBitmap == null) {
                    shadowBitmap = Bitmap.createBitmap((int) touchRect.width(), (int) touchRect.height(), Bitmap.Config.ARGB_8888);
                    shadowCanvas = new Canvas(shadowBitmap);
                    shadowCanvas.setMatrix(matrixShadowBorderBitmap);

                    borderBitmap = Bitmap.createBitmap((int) touchRect.width(), (int) touchRect.height(), Bitmap.Config.ARGB_8888);
                    borderCanvas = new Canvas(borderBitmap);
                    borderCanvas.setMatrix(matrixShadowBorderBitmap);
                }

                // Both layers are cleared each frame, because the bitmaps are reused.
                shadowCanvas.drawColor(Color.TRANSPARENT, PorterDuff.Mode.CLEAR);
                borderCanvas.drawColor(Color.TRANSPARENT, PorterDuff.Mode.CLEAR);

                // The border layer gets the full shadow, outline and fill; the shadow layer gets
                // only the fill, as a mask.
                if (textData.curve > 0) {
                    drawCurveText(textData.content, borderCanvas, 0);
                    drawNormalCurve(textData.content, shadowCanvas, 0);
                } else {
                    drawCurveText(textData.content, borderCanvas, textBound.height() - textBound.bottom);
                    float maskY = textBound.height() - textBound.bottom;
                    // drawNormalCurve reverses its text again whenever y is non-zero. With maskY
                    // non-zero the two reversals cancel, so the mask is drawn in normal order.
                    drawNormalCurve(maskY != 0 ? new StringBuilder(textData.content).reverse().toString() : textData.content, shadowCanvas, maskY);
                }

                // SRC_OUT keeps the border layer only where the fill mask is empty. What remains
                // is the shadow and outline outside the glyphs.
                shadowCanvas.drawBitmap(borderBitmap, -textData.paddingBackgroundX / 2, -textData.paddingBackgroundY / 2, paintSRC_OUTBitmap);

                canvas.drawBitmap(shadowBitmap, -textData.paddingBackgroundX / 2, -textData.paddingBackgroundY / 2, paintBitmap);
            }

        } else if (textData.curve > 0) {
            drawCurveText(textData.content, canvas, 0);
        } else {
            drawCurveText(textData.content, canvas, textBound.height() - textBound.bottom);
        }
    }

    /**
     * Draws up to three layers along curvePath in order: shadow, outline, fill. Later layers cover
     * earlier ones. The y argument is the vertical offset from the path.
     */
    private void drawCurveText(String text, Canvas canvas, float y) {
        if (textData.colorShadow != 0) {
            mPaint.setStyle(Paint.Style.FILL);
            mPaint.setColor(textData.colorShadow);
            mPaint.setStrokeWidth(textData.blurShadow);
            // Blur is applied only for strengths strictly between 0 and 100. The radius is
            // blur*(100-blur)*1.8/200, which peaks at 50 and falls toward both ends: 10 gives 8.1,
            // 50 gives 22.5, 90 gives 8.1.
            if (textData.blurShadow < 100 && textData.blurShadow > 0) {
                if (textData.blurShadow <= 0) {
                    mPaint.setMaskFilter(new BlurMaskFilter(textData.blurShadow * 1.8f / 2, BlurMaskFilter.Blur.NORMAL));
                } else {
                    mPaint.setMaskFilter(new BlurMaskFilter(textData.blurShadow * (100 - textData.blurShadow) * 1.8f / 200, BlurMaskFilter.Blur.NORMAL));
                }
            } else {
                mPaint.setMaskFilter(null);
            }

            Path path = new Path();
            // The shadow follows a copy of the path moved by the shadow offset; the shared path
            // itself stays in place.
            Matrix mtx = new Matrix();
            mtx.postTranslate(textData.offsetX, textData.offsetY);
            path.addPath(curvePath, mtx);
            canvas.drawTextOnPath(text, path, 0, y, mPaint);
        }

        if (textData.colorBorder != 0) {
            mPaint.setMaskFilter(null);
            mPaint.setColor(textData.colorBorder);
            mPaint.setStyle(Paint.Style.STROKE);
            mPaint.setStrokeWidth(textData.sizeBorder);
            canvas.drawTextOnPath(text, curvePath, 0, y, mPaint);

        }

        if (textData.getGradientText() != null) {
            // The gradient span covers from the top of the first line to the bottom of the last
            // line, with a 1 px margin. Its size scales the angle vector as in drawBackground.
            RectF textBound = new RectF(mBounds.left,
                    (mBounds.top) + mBounds.height() - 1,
                    mBounds.right,
                    (mBounds.bottom) + mBounds.height() * lineText + textData.lineHeight * (lineText - 1) + 1);
            double radian = Math.toRadians(textData.angleGradientText);
            double x1 = Math.cos(radian) * textBound.width();
            double y1 = Math.sin(radian) * textBound.height();

            Shader gradient = new LinearGradient(0, 0,
                    (float) x1,
                    (float) y1,
                    textData.getGradientText().startColor, textData.getGradientText().endColor, Shader.TileMode.MIRROR);
            mPaint.setShader(gradient);
            mPaint.setMaskFilter(null);
        } else {
            mPaint.setShader(null);
            mPaint.setMaskFilter(null);
            mPaint.setColor(textData.getColorText());
        }

        mPaint.setStyle(Paint.Style.FILL);

        // The alpha is set after the colour because setColor also replaces the alpha.
        mPaint.setAlpha(textData.textOpacity);
        canvas.drawTextOnPath(text, curvePath, 0, y, mPaint);

    }

    /**
     * Draws one character at a time, each in the next colour of the list, wrapping back to the
     * first. E.g. three colours over five characters give 0,1,2,0,1.
     */
    private void drawLineColorWord(Canvas canvas, String text, float x, int y, Paint paint) {
        if (text != null && text.length() > 0) {

            for (int i = 0; i < text.length(); i++) {

                if (indexColorWord == textData.getListColorWord().size()) {
                    indexColorWord = 0;
                }

                char c = text.charAt(i);
                float wordWidth = 0;

                // A character's x offset is the ink width of the prefix up to and including it,
                // minus its own ink width, truncated. E.g. "AB" at 40 px and "B" at 18 px place B
                // at x+22.
                if (i == 0) {
                    wordWidth = 0;
                } else {
                    RectF rectLineOld = new RectF();
                    Path p1 = new Path();
                    String subStringOld = text.substring(0, i + 1);
                    paint.getTextPath(subStringOld, 0, subStringOld.length(), 0, 0, p1);
                    p1.computeBounds(rectLineOld, true);

                    RectF rectWordWidth = new RectF();
                    String subString = text.substring(i, i + 1);
                    paint.getTextPath(subString, 0, subString.length(), 0, 0, p1);
                    p1.computeBounds(rectWordWidth, true);

                    wordWidth = (int) (rectLineOld.width() - rectWordWidth.width());
                }

                // The list element is cast to Integer, so it must hold ARGB colour ints.
                paint.setColor((Integer) textData.getListColorWord().get(indexColorWord));
                paint.setAlpha(textData.textOpacity);
                canvas.drawText(String.valueOf(c), x + wordWidth, y, paint);
                indexColorWord++;
            }

        }
    }

    /**
     * Same per-character walk as drawLineColorWord, but the colours come from the palette's
     * listColor.
     */
    private void drawLinePalette(Canvas canvas, String text, float x, int y, Paint paint) {
        if (text != null && text.length() > 0) {

            for (int i = 0; i < text.length(); i++) {

                if (indexPalette == textData.getPalette().listColor.size()) {
                    indexPalette = 0;
                }

                char c = text.charAt(i);
                float wordWidth = 0;

                if (i == 0) {
                    wordWidth = 0;
                } else {
                    RectF rectLineOld = new RectF();
                    Path p1 = new Path();
                    String subStringOld = text.substring(0, i + 1);
                    paint.getTextPath(subStringOld, 0, subStringOld.length(), 0, 0, p1);
                    p1.computeBounds(rectLineOld, true);

                    RectF rectWordWidth = new RectF();
                    String subString = text.substring(i, i + 1);
                    paint.getTextPath(subString, 0, subString.length(), 0, 0, p1);
                    p1.computeBounds(rectWordWidth, true);

                    wordWidth = (int) (rectLineOld.width() - rectWordWidth.width());
                }

                paint.setColor(textData.getPalette().listColor.get(indexPalette));
                paint.setAlpha(textData.textOpacity);
                canvas.drawText(String.valueOf(c), x + wordWidth, y, paint);
                indexPalette++;
            }

        }
    }

    /**
     * Fills each line at its aligned x. The first baseline sits at offsetY, and each later
     * baseline steps by line height plus lineHeight.
     */
    private void drawNormal(Canvas canvas, String strText, int offsetY) {
        if (strText == null || strText.length() == 0) {
            return;
        }

        String[] arrContent = strText.split("\n");
        RectF rect = mBounds;

        for (int i = 0; i < arrContent.length; i++) {
            String line = arrContent[i];
            RectF rectBorder = new RectF();

            Path p = new Path();
            mPaint.getTextPath(line, 0, line.length(), 0, 0, p);
            p.computeBounds(rectBorder, true);

            float x =
                    textData.alignment == TextData.ALIGN_LEFT_FLAG
                            ? 0
                            : (textData.alignment == TextData.ALIGN_CENTER_FLAG
                            ? ((rect.right - rectBorder.right) / 2)
                            : rect.right - rectBorder.right);
            drawNormalText(line, canvas, x, offsetY, mPaint);

            offsetY += mBounds.height() + textData.lineHeight;
        }
    }

    /**
     * Draws a plain fill along curvePath, used as the mask layer for curved image text. A non-zero
     * y reverses the characters first.
     */
    private void drawNormalCurve(String text, Canvas canvas, float y) {
        if (y != 0) {
            StringBuilder sb = new StringBuilder(text);
            sb.reverse();
            text = sb.toString();
        }

        mPaint.setColor(textData.getColorText());
        mPaint.setStyle(Paint.Style.FILL);
        mPaint.setAlpha(textData.textOpacity);
        canvas.drawTextOnPath(text, curvePath, 0, y, mPaint);
    }

    private void drawNormalText(String text, Canvas canvas, float x, int y, Paint wordFill) {
        if (text != null && text.length() > 0) {

            // With a gradient the shader overrides the colour. Otherwise the shader is cleared so
            // a gradient from an earlier pass does not leak in.
            if (textData.getGradientText() != null) {
                RectF textBound = new RectF(mBounds.left,
                        (mBounds.top) + mBounds.height() - 1,
                        mBounds.right,
                        (mBounds.bottom) + mBounds.height() * lineText + textData.lineHeight * (lineText - 1) + 1);
                double radian = Math.toRadians(textData.angleGradientText);
                double x1 = Math.cos(radian) * textBound.width();
                double y1 = Math.sin(radian) * textBound.height();

                Shader gradient = new LinearGradient(0, 0,
                        (float) x1,
                        (float) y1,
                        textData.getGradientText().startColor, textData.getGradientText().endColor, Shader.TileMode.MIRROR);
                wordFill.setShader(gradient);
                wordFill.setMaskFilter(null);
            } else {
                wordFill.setShader(null);
                wordFill.setMaskFilter(null);
                wordFill.setColor(textData.getColorText());
            }

            wordFill.setStyle(Paint.Style.FILL);

            wordFill.setAlpha(textData.textOpacity);
            canvas.drawText(text, x, y, wordFill);
        }
    }

    /**
     * Restarts the palette at its first colour for each draw. The index then carries across lines.
     */
    private void drawPalette(Canvas canvas, String text, int offsetY) {
        if (text == null || text.length() <= 0) {
            return;
        }

        indexPalette = 0;
        mPaint.setMaskFilter(null);
        mPaint.setStyle(Paint.Style.FILL);

        String[] strings = text.split("\n");
        for (String line : strings) {
            RectF rect = mBounds;
            RectF rectBorder;

            rectBorder = new RectF();

            Path p1 = new Path();
            mPaint.getTextPath(line, 0, line.length(), 0, 0, p1);
            p1.computeBounds(rectBorder, true);

            float paddingLeft =
                    textData.alignment == TextData.ALIGN_LEFT_FLAG
                            ? 0
                            : (textData.alignment == TextData.ALIGN_CENTER_FLAG
                            ? ((rect.right - rectBorder.right) / 2)
                            : rect.right - rectBorder.right);

            drawLinePalette(canvas, line, paddingLeft, offsetY, mPaint);
            offsetY += mBounds.height() + textData.lineHeight;
        }
    }

    /**
     * Draws only the shadow for each line, at the same aligned positions as the fill.
     */
    private void drawShadow(Canvas canvas, String strText, int offsetY) {
        if (strText == null || strText.length() == 0) {
            return;
        }

        String[] arrContent = strText.split("\n");
        RectF rect = mBounds;

        for (int i = 0; i < arrContent.length; i++) {

            String line = arrContent[i];
            RectF rectBorder = new RectF();

            Path p = new Path();
            mPaint.getTextPath(line, 0, line.length(), 0, 0, p);
            p.computeBounds(rectBorder, true);

            float paddingLeft =
                    textData.alignment == TextData.ALIGN_LEFT_FLAG
                            ? 0
                            : (textData.alignment == TextData.ALIGN_CENTER_FLAG
                            ? ((rect.right - rectBorder.right) / 2)
                            : rect.right - rectBorder.right);

            drawShadow(line, canvas, paddingLeft, offsetY, mPaint);

            offsetY += mBounds.height() + textData.lineHeight;
        }
    }

    private void drawShadow(String text, Canvas canvas, float x, int y, Paint wordShadow) {
        if (text != null && text.length() > 0) {
            wordShadow.setStyle(Paint.Style.FILL);
            wordShadow.setColor(textData.colorShadow);
            wordShadow.setStrokeWidth(textData.blurShadow);

            // Same blur rule as drawCurveText: strengths between 0 and 100 exclusive, radius
            // blur*(100-blur)*1.8/200.
            if (textData.blurShadow < 100 && textData.blurShadow > 0) {
                if (textData.blurShadow <= 0) {
                    wordShadow.setMaskFilter(new BlurMaskFilter(textData.blurShadow * 1.8f / 2, BlurMaskFilter.Blur.NORMAL));
                } else {
                    wordShadow.setMaskFilter(new BlurMaskFilter(textData.blurShadow * (100 - textData.blurShadow) * 1.8f / 200, BlurMaskFilter.Blur.NORMAL));
                }
            } else {
                wordShadow.setMaskFilter(null);
            }

            // The shadow is the glyph fill moved by the shadow offset in sticker units.
            canvas.drawText(text, x + textData.offsetX, y + textData.offsetY, wordShadow);

        }
    }

    /**
     * Shadow then outline for each line, so the outline sits above the shadow. The fill is drawn
     * afterwards by the caller.
     */
    private void drawShadowBorder(Canvas canvas, String strText, int offsetY) {
        if (strText == null || strText.length() == 0) {
            return;
        }

        String[] arrContent = strText.split("\n");
        RectF rect = mBounds;
        for (int i = 0; i < arrContent.length; i++) {

            String line = arrContent[i];
            RectF rectBorder = new RectF();

            Path p = new Path();
            mPaint.getTextPath(line, 0, line.length(), 0, 0, p);
            p.computeBounds(rectBorder, true);

            float paddingLeft =
                    textData.alignment == TextData.ALIGN_LEFT_FLAG
                            ? 0
                            : (textData.alignment == TextData.ALIGN_CENTER_FLAG
                            ? ((rect.right - rectBorder.right) / 2)
                            : rect.right - rectBorder.right);
            drawShadow(line, canvas, paddingLeft, offsetY, mPaint);
            drawBorder(line, canvas, paddingLeft, offsetY, mPaint);
            offsetY += mBounds.height() + textData.lineHeight;
        }
    }

    /**
     * Linear interpolation by percentage, e.g. range(50, 10, 20) = 15. Values over 100 extrapolate
     * past end.
     */
    public static float range(int percentage, float start, float end) {
        return (end - start) * percentage / 100.0f + start;
    }

    protected void animationRect() {
    }

    @Override
    public void draw(Canvas canvas) {
        // save and restore undo the matrix changes onDraw makes, so they do not leak to other
        // stickers on the same canvas.
        canvas.save();
        onDraw(canvas);
        canvas.restore();
    }

    /**
     * Opacity lives in textData.textOpacity; setAlpha below ignores its argument.
     */
    public int getAlpha() {
        return textData.textOpacity;
    }

    @Override
    public Drawable getDrawable() {
        return null;
    }

    @Override
    public int getHeight() {
        return (int) (rectBackground.height());
    }

    @Override
    public RectF getMappedBound() {
        return StickerUtils.trapToRect(getMappedBoundPoints());
    }

    /**
     * src is given relative to the background's top-left corner. It is shifted into sticker
     * coordinates and then through the sticker matrix.
     */
    @Override
    public void getMappedPoints(float[] dst, float[] src) {
        Matrix m = new Matrix();
        m.postTranslate(rectBackground.left, rectBackground.top);
        m.postConcat(getMatrix());
        m.mapPoints(dst, src);
    }

    private float[] values = new float[9];

    /**
     * Length of the matrix's transformed x axis, so rotation does not change it; e.g. a 90-degree
     * turn at scale 2 has scaleX 0 and skewY 2 and gives 2.
     */
    public float getScale() {
        getMatrix().getValues(values);
        float x_scale = values[Matrix.MSCALE_X];
        float y_scale = values[Matrix.MSKEW_Y];
        return (float) Math.sqrt(x_scale * x_scale + y_scale * y_scale);
    }

    @Override
    public Bitmap getThumb() {
        return null;
    }

    @Override
    public int getWidth() {
        return (int) rectBackground.width();
    }

    /**
     * Order matters: the paint must be configured before measuring, and mBounds must exist before
     * the curve and rectangle maths. Both change flags are set at the end so the next draw
     * rebuilds caches.
     */
    public void measureText() {
        setUpPainValues();

        lineText = calculateTextParams();
        textBound.set(mBounds);

        if (textData.curve != 0) {
            // Curve strength as a percentage: |curve| * 2, e.g. curve -25 gives 50. Values above
            // 50 in magnitude exceed 100 and extrapolate in range.
            percentCuver = Math.abs((textData.curve / 50f) * 100);
            double circumferenceSupC = (1.f * (mBounds.width() * 10)) / (Math.PI);
            // The radius moves from width*10/pi (nearly flat) at 0% to width/(2*pi) at 100%, where
            // the text wraps the whole circle. Width 300 gives 954.9 down to 47.7, with 501.3 at
            // 50%.
            radiusCurve = range((int) percentCuver, (float) circumferenceSupC, (float) (mBounds.width() / (2 * Math.PI)));
            double perimeter = 2 * Math.PI * radiusCurve;
            // Half the difference between the text width and half the circumference, as arc
            // length; offsetAngel turns it into degrees. At 100% it is width/4, which gives 90
            // degrees.
            double degreesTotal = (mBounds.width() - (perimeter / 4.0) * 2.0) / 2.0;
            offsetAngel = degreesTotal * 360.0 / perimeter;

            // This equals half the angle the text covers on the circle, width*180/perimeter; e.g.
            // about 17.1 degrees for width 300 at radius 501.3.
            double degree = 90 + offsetAngel;

            // Half the chord across the outer edge of the glyphs, and the sag of the arc, give the
            // new bounds for the curved text.
            double needWidth = (radiusCurve + textBound.height() - textBound.left) * Math.sin(Math.toRadians(degree));
            double needHeight = (radiusCurve + textBound.height()) * (1 - Math.cos(Math.toRadians(degree)));

            // Near a full circle the sine shrinks toward zero, so the width is pinned to the
            // diameter instead.
            if (degree > 175) {
                needWidth = radiusCurve * 2;
            }
            if (textData.curve > 0) {
                double start = mBounds.centerX() - needWidth;
                double end = mBounds.top + needHeight;
                mBounds.set((float) start, mBounds.top - textBound.height(), (float) (mBounds.centerX() + needWidth), (float) end);
            } else {
                double start = mBounds.centerX() - needWidth;
                double end = mBounds.bottom - needHeight - textBound.height();
                mBounds.set((float) start, (float) end, (float) (mBounds.centerX() + needWidth), mBounds.bottom);
            }
        }

        // The top is offset by one glyph height because drawing puts the first baseline at
        // mBounds.height(). The bottom reaches the last line's ink at n*h + (n-1)*lineHeight. E.g.
        // top -30, bottom 8, two lines, lineHeight 10 and padding 20 give top -12 and bottom 114.
        touchRect.set(mBounds.left - textData.paddingBackgroundX - padding,
                mBounds.top + textBound.height() - textData.paddingBackgroundY - padding,
                mBounds.right + textData.paddingBackgroundX + padding,
                mBounds.bottom + textBound.height() * lineText + textData.paddingBackgroundY + textData.lineHeight * (lineText - 1) + padding);

        float size = dpToPx(context, 1) / getScale();
        touchRect2.set(touchRect.left - size, touchRect.top - size, touchRect.right + size, touchRect.bottom + size);

        rectBackground = new RectF(touchRect.left, touchRect.top, touchRect.right, touchRect.bottom);
        isImageTextChange = true;
        isCurveTextChange = true;

    }

    /**
     * Flat text uses per-line passes; curved text uses the arc path. Either way the background is
     * drawn first and its outline last.
     */
    protected void onDraw(Canvas canvas) {
        try {

            // The sizes are truncated ints, so a background narrower or shorter than 1 px draws
            // nothing.
            if (getWidth() == 0 || getHeight() == 0) return;
            if (textData.curve == 0) {
                canvas.setMatrix(getMatrix());
                drawBackground(canvas);
                mPaint.setShader(null);
                if (textData.imageText != null) {
                    // The plain fill goes first, so the image drawn next with SRC_IN has glyph
                    // coverage to fill.
                    drawNormal(canvas, textData.content, (int) (mBounds.height()));

                    paintSRC_INBitmap.setAlpha(textData.textOpacity);

                    // The flag is captured before it is cleared, so the bitmap reallocation
                    // further down still sees that a change happened.
                    boolean imageTextChanged = isImageTextChange;
                    if (isImageTextChange) {
                        RectF oldBound = new RectF(rectBackground);
                        matrixImageText = new Matrix();
                        ratioImageTextX = oldBound.width() / textData.imageText.getWidth();
                        ratioImageTextY = oldBound.height() / textData.imageText.getHeight();
                        isImageTextChange = false;

                        matrixShadowBorderBitmap = new Matrix();
                        // The offscreen bitmaps are 100 px larger, with a 50 px margin on each
                        // side, so shadow offsets and outline strokes beyond the background are
                        // not clipped.
                        matrixShadowBorderBitmap.postTranslate(50 + textData.paddingBackgroundX / 2, 50 + textData.paddingBackgroundY / 2);
                    }
                    float[] p = new float[]{0, 0};

                    getMatrix().mapPoints(p);

                    matrixImageText.reset();
                    matrixImageText.postConcat(getMatrix());
                    matrixImageText.postScale(ratioImageTextX, ratioImageTextY, p[0], p[1]);

                    canvas.setMatrix(matrixImageText);

                    canvas.drawBitmap(textData.imageText, 0, 0, paintSRC_INBitmap);

                    canvas.setMatrix(getMatrix());

                    if (textData.colorShadow != 0 || textData.colorBorder != 0) {

                        if (shadowBitmap == null || imageTextChanged) {
                            shadowBitmap = Bitmap.createBitmap((int) rectBackground.width() + 100, (int) rectBackground.height() + 100, Bitmap.Config.ARGB_8888);
                            shadowCanvas = new Canvas(shadowBitmap);
                            shadowCanvas.setMatrix(matrixShadowBorderBitmap);

                            borderBitmap = Bitmap.createBitmap((int) rectBackground.width() + 100, (int) rectBackground.height() + 100, Bitmap.Config.ARGB_8888);
                            borderCanvas = new Canvas(borderBitmap);
                            borderCanvas.setMatrix(matrixShadowBorderBitmap);
                        }

                        shadowCanvas.drawColor(Color.TRANSPARENT, PorterDuff.Mode.CLEAR);
                        borderCanvas.drawColor(Color.TRANSPARENT, PorterDuff.Mode.CLEAR);

                        // The border layer gets shadow and outline, the shadow layer only the
                        // fill. SRC_OUT then removes the fill area from the outline layer before
                        // it goes on screen.
                        drawShadowBorder(borderCanvas, textData.content, (int) (mBounds.height()));
                        drawNormal(shadowCanvas, textData.content, (int) (mBounds.height()));

                        shadowCanvas.drawBitmap(borderBitmap, -50 - textData.paddingBackgroundX / 2, -50 - textData.paddingBackgroundY / 2, paintSRC_OUTBitmap);

                        canvas.drawBitmap(shadowBitmap, -50 - textData.paddingBackgroundX / 2, -50 - textData.paddingBackgroundY / 2, paintBitmap);
                    }

                } else if (textData.getPalette() != null) {
                    drawShadowBorder(canvas, textData.content, (int) (mBounds.height()));
                    drawPalette(canvas, textData.content, (int) (mBounds.height()));
                } else if (textData.getListColorWord() != null) {
                    drawShadowBorder(canvas, textData.content, (int) (mBounds.height()));
                    drawColorWord(canvas, textData.content, (int) (mBounds.height()));
                } else {
                    drawShadowBorder(canvas, textData.content, (int) (mBounds.height()));
                    drawNormal(canvas, textData.content, (int) (mBounds.height()));
                }

                drawBorderBackground(canvas);
                // Passing null resets the canvas matrix so the next sticker does not inherit this
                // sticker's transform.
                canvas.setMatrix(null);
            } else {
                canvas.setMatrix(getMatrix());
                drawBackground(canvas);
                mPaint.setShader(null);
                drawCurveText(canvas);
                drawBorderBackground(canvas);
                canvas.setMatrix(null);
                // Both flags are cleared after drawing, so later frames reuse curvePath and the
                // cached image scale.
                isImageTextChange = false;
                isCurveTextChange = false;
            }
        } catch (OutOfMemoryError exception) {
        }
    }

    @Override
    public boolean onTouch(MotionEvent event) {
        return false;
    }

    @Override
    public Sticker setAlpha(int alpha) {
        return this;
    }

    @Override
    public Sticker setDrawable(Drawable drawable) {
        return this;
    }

    /**
     * setFlags replaces all flags, so underline is switched on or off on every call while
     * antialiasing stays on. Letter spacing is applied only on API 21 and later.
     */
    public void setUpPainValues() {
        if (textData.isUnderline) {
            mPaint.setFlags(Paint.UNDERLINE_TEXT_FLAG | Paint.ANTI_ALIAS_FLAG);
        } else {
            mPaint.setFlags(Paint.ANTI_ALIAS_FLAG);
        }

        if (textData.isItalic) {
            mPaint.setTextSkewX(-0.25f);
        } else {
            mPaint.setTextSkewX(0f);
        }


        if (textData.isBold) {
            mPaint.setFakeBoldText(true);
        } else {
            mPaint.setFakeBoldText(false);
        }

        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            mPaint.setLetterSpacing(textData.spacing);
        }

        mPaint.setTypeface(textData.typeface);
    }
}
