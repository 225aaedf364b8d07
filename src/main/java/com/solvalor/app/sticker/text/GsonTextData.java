/*
 * Flat serialization form of text sticker styling, with JSON keys equal to the field names, turned
 * into a TextData by that class's constructor. Field initializers act as defaults for keys missing
 * from the JSON, because Gson creates the object through the implicit no-arg constructor before
 * filling in fields. Most fields mirror TextData one to one. This class has no typeface, and it
 * keeps the gradient, palette and per-word color objects as plain public fields rather than behind
 * setters that clear one another.
 */
package com.solvalor.app.sticker.text;

import android.graphics.Bitmap;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.util.List;

public class GsonTextData {
    /**
     * Alignment codes match TextData's, which copies alignment unchanged.
     */
    public static int ALIGN_LEFT_FLAG = 1;
    public static int ALIGN_CENTER_FLAG = 2;
    public static int ALIGN_RIGHT_FLAG = 3;
    @SerializedName("widthParent")
    @Expose
    public int widthParent = 0;
    @SerializedName("heightParent")
    @Expose
    public int heightParent = 0;
    @SerializedName("content")
    @Expose
    public String content;
    @SerializedName("sizePx")
    @Expose
    public float sizePx;
    @SerializedName("alignment")
    @Expose
    public int alignment = ALIGN_CENTER_FLAG;
    public boolean isLower = true;
    public boolean isBold = false;
    public boolean isUnderline = false;
    public boolean isItalic = false;
    @SerializedName("spacing")
    @Expose
    public float spacing = 0;
    @SerializedName("lineHeight")
    @Expose
    public float lineHeight = 20;
    @SerializedName("textOpacity")
    @Expose
    public int textOpacity = 255;
    @SerializedName("fontPosition")
    @Expose
    public int fontPosition = -1;
    @SerializedName("fontName")
    @Expose
    public String fontName = "";
    @SerializedName("colorShadow")
    @Expose
    public int colorShadow = 0;
    @SerializedName("blurShadow")
    @Expose
    public int blurShadow = 80;
    @SerializedName("offsetX")
    @Expose
    public int offsetX = 10;
    @SerializedName("offsetY")
    @Expose
    public int offsetY = 5;
    @SerializedName("shadowPosition")
    @Expose
    public int shadowPosition = 0;
    @SerializedName("borderPosition")
    @Expose
    public int borderPosition = 0;
    @SerializedName("colorBorder")
    @Expose
    public int colorBorder = 0;
    @SerializedName("sizeBorder")
    @Expose
    public float sizeBorder = 5;
    @SerializedName("backgroundOpacity")
    @Expose
    public int backgroundOpacity = 255;
    /**
     * Padding defaults to 10 here but to 0 in TextData, so text restored from JSON without these
     * keys gets a padding of 10, while a TextData built directly gets none.
     */
    @SerializedName("paddingBackgroundX")
    @Expose
    public int paddingBackgroundX = 10;
    @SerializedName("paddingBackgroundY")
    @Expose
    public int paddingBackgroundY = 10;
    @SerializedName("roundBackground")
    @Expose
    public float roundBackground = 0;
    @SerializedName("curve")
    @Expose
    public int curve = 0;
    /**
     * Gradient, palette and per-word color objects stay null when their keys are absent; TextData
     * takes them by reference, so both objects then share the same instance.
     */
    @SerializedName("gradientBackground")
    @Expose
    public GradientModel gradientBackground = null;
    @SerializedName("gradientPosition")
    @Expose
    public int gradientPosition = 0;
    @SerializedName("angleGradientText")
    @Expose
    public float angleGradientText = 0;
    @SerializedName("palette")
    @Expose
    public PaletteModel palette = null;
    @SerializedName("palettePosition")
    @Expose
    public int palettePosition = 0;
    /**
     * Has no initializer, so a missing key leaves 0, unlike TextData's default of Color.BLACK, and
     * that 0 is copied into TextData.
     */
    @SerializedName("colorText")
    @Expose
    public int colorText;
    @SerializedName("colorPosition")
    @Expose
    public int colorPosition = 0;
    @SerializedName("listColorWord")
    @Expose
    public List<Integer> listColorWord;
    @SerializedName("colorBackgroundPosition")
    @Expose
    public int colorBackgroundPosition = 0;
    @SerializedName("colorBackground")
    @Expose
    public int colorBackground = 0;
    @SerializedName("gradientText")
    @Expose
    public GradientModel gradientText = null;
    @SerializedName("gradientBackgroundPosition")
    @Expose
    public int gradientBackgroundPosition = 0;
    @SerializedName("angleGradientBackground")
    @Expose
    public float angleGradientBackground = 90;
    @SerializedName("colorBorderBackground")
    @Expose
    public int colorBorderBackground = 0;
    @SerializedName("colorBorderBackgroundPosition")
    @Expose
    public int colorBorderBackgroundPosition = 0;
    @SerializedName("borderBackgroundOpacity")
    @Expose
    public int borderBackgroundOpacity = 255;
    @SerializedName("sizeBorderBackground")
    @Expose
    public float sizeBorderBackground = 3;
    @SerializedName("pathImageText")
    @Expose
    public String pathImageText = "";
    Bitmap imageText;
    @SerializedName("pathImageBackground")
    @Expose
    public String pathImageBackground = "";
    Bitmap imageBackground;
}
