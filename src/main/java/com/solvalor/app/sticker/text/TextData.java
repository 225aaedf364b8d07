/*
 * Mutable style state for one text sticker, covering content, font, shadow, border and background,
 * plus a text fill that is a plain color, per-word colors, a gradient, a palette or an image. It
 * is built empty, from defaults, or from a deserialized GsonTextData, and cloneTextData copies it.
 * The fill setters keep one text fill and one background fill active by nulling or zeroing the
 * others and resetting their position indices. Writing the private fill fields through these
 * setters is what keeps that rule; direct field copies in the constructor and clone bypass it.
 */
package com.solvalor.app.sticker.text;

import android.app.Activity;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.Typeface;

import java.util.ArrayList;
import java.util.List;

public class TextData {
    public static int ALIGN_LEFT_FLAG = 1;
    public static int ALIGN_CENTER_FLAG = 2;
    public static int ALIGN_RIGHT_FLAG = 3;

    public int widthParent = 0;
    public int heightParent = 0;

    /**
     * Starts empty, so toggleUpper works on a fresh instance; the GsonTextData constructor may
     * replace it with null.
     */
    public String content = "";
    public float sizePx;
    /**
     * Not present in GsonTextData, so it stays null after the GsonTextData constructor;
     * cloneTextData shares the same reference.
     */
    public Typeface typeface;

    public int alignment = ALIGN_CENTER_FLAG;
    public boolean isLower = true;
    public boolean isBold = false;
    public boolean isUnderline = false;
    public boolean isItalic = false;

    public float spacing = 0;
    public float lineHeight = 20;
    public int textOpacity = 255;

    public int fontPosition = -1;
    public String fontName = "";

    public int colorShadow = 0;
    public int blurShadow = 80;
    public int offsetX = 10;
    public int offsetY = 5;
    public int shadowPosition = 0;

    public int borderPosition = 0;
    public int colorBorder = 0;
    public float sizeBorder = 5;

    public int backgroundOpacity = 255;
    /**
     * Zero here, while GsonTextData defaults these to 10.
     */
    public int paddingBackgroundX = 0;
    public int paddingBackgroundY = 0;
    public float roundBackground = 0;
    public int curve = 0;

    /**
     * Private so that it changes through the setters below, each of which clears the competing
     * background fills.
     */
    private GradientModel gradientBackground = null;
    public int gradientPosition = 0;
    public float angleGradientText = 0;

    private PaletteModel palette = null;
    public int palettePosition = 0;

    /**
     * Black by default; every setter for another text fill sets this to 0.
     */
    public int colorText = Color.BLACK;
    public int colorPosition = 0;
    private List<Integer> listColorWord;

    public int colorBackgroundPosition = 0;
    public int colorBackground = 0;

    private GradientModel gradientText = null;
    public int gradientBackgroundPosition = 0;
    public float angleGradientBackground = 90;

    public int colorBorderBackground = 0;
    public int colorBorderBackgroundPosition = 0;
    public int borderBackgroundOpacity = 255;
    public float sizeBorderBackground = 3;

    public Bitmap imageText = null;
    public String pathImageText = "";
    public Bitmap imageBackground = null;
    public String pathImageBackground = "";

    public TextData() {
    }

    /**
     * Copies every field except typeface, which stays null. Gradient, palette, word-color list and
     * bitmaps are taken by reference, so later changes to those objects show in both.
     */
    public TextData(GsonTextData data) {
        widthParent = data.widthParent;
        heightParent = data.heightParent;

        content = data.content;
        sizePx = data.sizePx;

        alignment = data.alignment;
        isLower = data.isLower;
        isBold = data.isBold;
        isUnderline = data.isUnderline;
        isItalic = data.isItalic;

        spacing = data.spacing;
        lineHeight = data.lineHeight;
        textOpacity = data.textOpacity;

        fontPosition = data.fontPosition;
        fontName = data.fontName;

        colorShadow = data.colorShadow;
        blurShadow = data.blurShadow;
        offsetX = data.offsetX;
        offsetY = data.offsetY;
        shadowPosition = data.shadowPosition;

        borderPosition = data.borderPosition;
        colorBorder = data.colorBorder;
        sizeBorder = data.sizeBorder;

        backgroundOpacity = data.backgroundOpacity;
        paddingBackgroundX = data.paddingBackgroundX;
        paddingBackgroundY = data.paddingBackgroundY;
        roundBackground = data.roundBackground;
        curve = data.curve;

        gradientPosition = data.gradientPosition;
        angleGradientText = data.angleGradientText;

        palettePosition = data.palettePosition;

        colorText = data.colorText;
        colorPosition = data.colorPosition;

        colorBackgroundPosition = data.colorBackgroundPosition;
        colorBackground = data.colorBackground;

        gradientBackgroundPosition = data.gradientBackgroundPosition;
        angleGradientBackground = data.angleGradientBackground;

        colorBorderBackground = data.colorBorderBackground;
        colorBorderBackgroundPosition = data.colorBorderBackgroundPosition;
        borderBackgroundOpacity = data.borderBackgroundOpacity;
        sizeBorderBackground = data.sizeBorderBackground;

        // On a fresh instance these fields are already null, so the guards only skip the
        // assignment when the source is null as well.
        if (data.gradientText != null) {
            gradientText = data.gradientText;
        }
        if (data.palette != null) {
            palette = data.palette;
        }
        if (data.gradientBackground != null) {
            gradientBackground = data.gradientBackground;
        }
        if (data.listColorWord != null) {
            listColorWord = data.listColorWord;
        }

        imageText = data.imageText;
        pathImageText = data.pathImageText;
        imageBackground = data.imageBackground;
        pathImageBackground = data.pathImageBackground;
    }

    /**
     * Mostly a shallow copy: gradients, palette and typeface are shared, so changing startColor on
     * the clone's gradient also changes the original's. imageText, imageBackground and both image
     * paths are not copied, so the clone keeps null bitmaps and empty paths.
     */
    public static TextData cloneTextData(TextData textData) {
        TextData ret = new TextData();

        ret.widthParent = textData.widthParent;
        ret.heightParent = textData.heightParent;

        ret.content = textData.content;
        ret.sizePx = textData.sizePx;
        ret.typeface = textData.typeface;

        ret.alignment = textData.alignment;
        ret.isLower = textData.isLower;
        ret.isBold = textData.isBold;
        ret.isUnderline = textData.isUnderline;
        ret.isItalic = textData.isItalic;

        ret.spacing = textData.spacing;
        ret.lineHeight = textData.lineHeight;
        ret.textOpacity = textData.textOpacity;

        ret.fontPosition = textData.fontPosition;
        ret.fontName = textData.fontName;

        ret.colorShadow = textData.colorShadow;
        ret.blurShadow = textData.blurShadow;
        ret.offsetX = textData.offsetX;
        ret.offsetY = textData.offsetY;
        ret.shadowPosition = textData.shadowPosition;

        ret.borderPosition = textData.borderPosition;
        ret.colorBorder = textData.colorBorder;
        ret.sizeBorder = textData.sizeBorder;

        ret.backgroundOpacity = textData.backgroundOpacity;
        ret.paddingBackgroundX = textData.paddingBackgroundX;
        ret.paddingBackgroundY = textData.paddingBackgroundY;
        ret.roundBackground = textData.roundBackground;
        ret.curve = textData.curve;

        // Plain assignments here bypass the fill setters, so the clone keeps exactly the same mix
        // of fills as the source.
        ret.gradientText = textData.gradientText;
        ret.gradientPosition = textData.gradientPosition;
        ret.angleGradientText = textData.angleGradientText;

        ret.palette = textData.palette;
        ret.palettePosition = textData.palettePosition;

        ret.colorText = textData.colorText;
        ret.colorPosition = textData.colorPosition;

        ret.colorBackgroundPosition = textData.colorBackgroundPosition;
        ret.colorBackground = textData.colorBackground;

        ret.gradientBackgroundPosition = textData.gradientBackgroundPosition;
        ret.gradientBackground = textData.gradientBackground;
        ret.angleGradientBackground = textData.angleGradientBackground;

        ret.colorBorderBackground = textData.colorBorderBackground;
        ret.colorBorderBackgroundPosition = textData.colorBorderBackgroundPosition;
        ret.borderBackgroundOpacity = textData.borderBackgroundOpacity;
        ret.sizeBorderBackground = textData.sizeBorderBackground;

        // The word colors get a new list holding the same Integer values, so adding to or removing
        // from the clone's list leaves the source's list unchanged; a null list stays null.
        if (textData.listColorWord != null) {
            ret.listColorWord = new ArrayList<>();
            for (int i = 0; i < textData.listColorWord.size(); i++) {
                ret.listColorWord.add(textData.listColorWord.get(i));
            }
        }

        return ret;
    }

    /**
     * Returns a new instance with size 60, centered and black; every other field keeps its
     * initializer, for example lineHeight 20 and textOpacity 255.
     */
    public static TextData getDefaultTextData(Activity activity) {
        TextData ret = new TextData();
        ret.content = "";
        ret.sizePx = 60;
        ret.alignment = ALIGN_CENTER_FLAG;
        ret.colorText = Color.BLACK;

        return ret;
    }

    public int getColorBackground() {
        return colorBackground;
    }

    public int getColorText() {
        return colorText;
    }

    public GradientModel getGradientBackground() {
        return gradientBackground;
    }

    public GradientModel getGradientText() {
        return gradientText;
    }

    /**
     * Returns the live list, so edits through it change this object's per-word colors without
     * clearing the other fills.
     */
    public List<Integer> getListColorWord() {
        return listColorWord;
    }

    public PaletteModel getPalette() {
        return palette;
    }

    /**
     * Clears the gradient and image backgrounds and resets only the gradient's position;
     * colorBackgroundPosition is left for the caller to set.
     */
    public void setColorBackground(int colorBackground) {
        this.gradientBackground = null;
        this.gradientBackgroundPosition = 0;
        this.imageBackground = null;

        this.colorBackground = colorBackground;
    }

    /**
     * Clears the gradient, palette, per-word and image text fills and resets their positions, but
     * leaves colorPosition and all background fills as they were.
     */
    public void setColorText(int colorText) {
        this.colorText = colorText;

        this.gradientText = null;
        this.gradientPosition = 0;
        this.palette = null;
        this.palettePosition = 0;
        this.listColorWord = null;
        this.imageText = null;
    }

    /**
     * Zeroes colorText and colorPosition along with the gradient, palette and image fills; the
     * list is stored by reference.
     */
    public void setColorWord(List<Integer> listColorWord) {
        this.listColorWord = listColorWord;

        this.gradientText = null;
        this.gradientPosition = 0;
        this.palette = null;
        this.palettePosition = 0;
        this.colorText = 0;
        this.colorPosition = 0;
        this.imageText = null;
    }

    /**
     * Zeroes the plain color background and drops the image background; gradientBackgroundPosition
     * is left unchanged.
     */
    public void setGradientBackground(GradientModel gradientBackground) {
        this.colorBackground = 0;
        this.colorBackgroundPosition = 0;
        this.imageBackground = null;

        this.gradientBackground = gradientBackground;
    }

    /**
     * Clears the palette, plain color, per-word and image fills; gradientPosition is kept as it
     * was.
     */
    public void setGradientText(GradientModel gradientText) {
        this.gradientText = gradientText;

        this.palette = null;
        this.palettePosition = 0;
        this.colorText = 0;
        this.colorPosition = 0;
        this.listColorWord = null;
        this.imageText = null;
    }

    /**
     * pathImageBackground is not touched, so the caller keeps it in step with the bitmap.
     */
    public void setImageBackground(Bitmap imageBackground) {
        this.imageBackground = imageBackground;

        this.gradientBackground = null;
        this.gradientBackgroundPosition = 0;
        this.colorBackground = 0;
        this.colorBackgroundPosition = 0;

    }

    /**
     * Clears every other text fill, resetting both position indices.
     */
    public void setImageText(Bitmap imageText) {
        this.imageText = imageText;

        this.gradientText = null;
        this.gradientPosition = 0;
        this.palette = null;
        this.palettePosition = 0;
        this.colorText = 0;
        this.colorPosition = 0;
        this.listColorWord = null;

        // An image text also clears every background fill
        this.imageBackground = null;
        this.gradientBackground = null;
        this.gradientBackgroundPosition = 0;
        this.colorBackground = 0;
        this.colorBackgroundPosition = 0;
    }

    /**
     * Clears the gradient, plain color, per-word and image text fills; palettePosition is not
     * reset here.
     */
    public void setPalette(PaletteModel palette) {
        this.palette = palette;

        this.gradientText = null;
        this.gradientPosition = 0;
        this.colorText = 0;
        this.colorPosition = 0;
        this.listColorWord = null;
        this.imageText = null;
    }

    public void toggleBold() {
        isBold = !isBold;
    }

    public void toggleItalic() {
        isItalic = !isItalic;
    }

    public void toggleUnderline() {
        isUnderline = !isUnderline;
    }

    /**
     * Rewrites the whole content each time using the default locale, and isLower records which
     * case was last applied. A fresh instance has isLower true, so the first call turns "Hi" into
     * "HI" and the next turns it into "hi", losing the original mixed case. A null content throws
     * a NullPointerException.
     */
    public void toggleUpper() {
        if (isLower) {
            isLower = false;
            content = content.toUpperCase();
        } else {
            isLower = true;
            content = content.toLowerCase();
        }
    }
}
