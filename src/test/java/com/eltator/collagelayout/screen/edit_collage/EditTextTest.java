/*
 * Robolectric tests of the editor's text tools, each driven through the editor's own buttons,
 * dialogs, lists, seek bars and size fields. Every test starts from a one-photo editor that
 * `setUp` opens after copying a font into the app's font folder, so the font list has a local
 * entry. The helpers tap views, pick list rows, move seek bars, drag custom bars and type into
 * fields, and most of them idle the main looper afterwards so animations and posted work finish.
 * Results are checked against the sticker's `TextData` fields, its size and bounds, and pixels
 * drawn by `render`, which paints one sticker alone on a transparent bitmap.
 */
package com.eltator.collagelayout.screen.edit_collage;

import static com.eltator.collagelayout.screen.edit_collage.EditCollageActivityTest.count;
import static com.eltator.collagelayout.screen.edit_collage.EditCollageActivityTest.open;
import static com.eltator.collagelayout.screen.edit_collage.EditCollageActivityTest.photo;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.RectF;
import android.os.Looper;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.widget.EditText;
import android.widget.SeekBar;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.eltator.collagelayout.R;
import com.eltator.collagelayout.Touch;
import com.eltator.collagelayout.util.DataExtension;
import com.solvalor.app.sticker.StickerView;
import com.solvalor.app.sticker.text.TextData;
import com.solvalor.app.sticker.text.TextSticker;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowDialog;

import java.io.File;
import java.nio.file.Files;
import java.time.Duration;
import java.util.List;

/**
 * Text jobs of the editor (jobs 12-17), driven through its own buttons, dialogs, lists and bars.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(qualifiers = "w360dp-h800dp")
public class EditTextTest {
    /**
     * The editor under test, opened again for each test by `setUp`.
     */
    private EditCollageActivity a;
    /**
     * The sticker view that holds the photo and every added text; `add` and `select` work on it.
     */
    private StickerView sv;

    @Before
    public void setUp() throws Exception {
        // The font is copied as Arvo.ttf into the app's font folder; the font test expects that
        // entry at row 1, with a `fontName` ending in font/Arvo.ttf.
        File fonts = new File(RuntimeEnvironment.getApplication().getFilesDir(), "font");
        fonts.mkdirs();
        Files.copy(new File("stubs/content/sample-owner/DevTeamData/master/fonts/Arvo-Serif-English.ttf").toPath(),
                new File(fonts, "Arvo.ttf").toPath());
        a = open(1, photo("a.png", Color.RED));
        sv = a.findViewById(R.id.stickerLayout);
        EditCollageActivityTest.draw(sv); // the screen's first frame
    }

    @Test
    public void addTextPickALocalFontThenEditTheText() {
        // `add` returns the last sticker in the view, which is the new one when a text was added.
        TextSticker text = add("Hello");
        assertEquals(1, sv.getStickerCount());
        assertEquals("Hello", text.textData.content);
        assertTrue(count(render(text), Color.BLACK) > 0);
        // Confirming an empty text adds nothing, so the count stays at one.
        add("");
        assertEquals(1, sv.getStickerCount());

        select(text);
        assertEquals(View.VISIBLE, a.findViewById(R.id.llOptionText).getVisibility());
        click(R.id.llFontMenuText);
        // The width is taken before the font change, because measuring with a different font must
        // change it.
        float width = text.getWidth();
        item(R.id.reFontText, 1);
        assertTrue(text.textData.fontName.endsWith("font/Arvo.ttf"));
        assertEquals(1, text.textData.fontPosition);
        assertTrue(text.getWidth() != width);

        // The edit dialog opens pre-filled with the current text and updates this sticker rather
        // than adding another, so the count stays at one.
        click(R.id.llEditText);
        Dialog dialog = ShadowDialog.getLatestDialog();
        EditText input = dialog.findViewById(R.id.edInputAddText);
        assertEquals("Hello", input.getText().toString());
        input.setText("Hi there");
        Touch.tap(dialog.findViewById(R.id.tvAddText));
        assertEquals(1, sv.getStickerCount());
        assertEquals("Hi there", text.textData.content);
    }

    @Test
    public void colourSolidGradientPaletteAndPerLetter() {
        // Two texts are used so the later seek bar checks can show that each sticker keeps its own
        // values.
        TextSticker[] two = addTwo();
        TextSticker text = two[0], other = two[1];
        // The colour list's row 0 is the picker tile, so row 3 shows default colour 2, called teal
        // here.
        int teal = DataExtension.listDefaultColor().get(2);
        select(text);
        click(R.id.llColorsMenuText);
        click(R.id.llColorTextColor);
        item(R.id.reColorText, 3);
        assertEquals(teal, text.textData.colorText);
        assertTrue(count(render(text), teal) > 0);
        item(R.id.reColorText, 0); // the picker tile opens the colour dialog
        Dialog picker = ShadowDialog.getLatestDialog();
        ((EditText) picker.findViewById(R.id.tvHexColor)).setText("#123456");
        Touch.tap(picker.findViewById(R.id.btnDone));
        assertEquals(0xFF123456, text.textData.colorText);

        click(R.id.imvDoneOptionText); // "previous": the open sub-panel lies over the headers
        click(R.id.llGradientTextColor);
        item(R.id.reGradientColorText, 1);
        assertEquals(DataExtension.listDefaultGradient().get(0).endColor, text.textData.getGradientText().endColor);
        // Progress 50 gives an angle of 45 degrees.
        slide(R.id.sbAngelGradientText, 50);
        assertEquals(45, text.textData.angleGradientText, 0);
        done();
        select(other);
        // The angle bar shows each selected sticker's own value: 0 for the untouched one and 50
        // again for the first.
        assertEquals(0, progress(R.id.sbAngelGradientText));
        done();
        select(text);
        assertEquals(50, progress(R.id.sbAngelGradientText));

        // Palette row 1 is default palette 0, and choosing a palette clears the gradient.
        click(R.id.llPaletteTextColor);
        item(R.id.rePaletteColorText, 1);
        List<Integer> palette = DataExtension.listDefaultPalette().get(0).listColor;
        assertEquals(palette, text.textData.getPalette().listColor);
        assertNull(text.textData.getGradientText());
        Bitmap drawn = render(text);
        assertTrue(count(drawn, palette.get(0)) > 0 && count(drawn, palette.get(1)) > 0);

        click(R.id.imvDoneOptionText);
        click(R.id.llCharacterTextColor);
        // Per-letter colouring first shows a tip dialog, and it is dismissed before the letter
        // list is used.
        Touch.tap(ShadowDialog.getLatestDialog().findViewById(R.id.tvUnderstand));
        RecyclerView letters = a.findViewById(R.id.reLetterText);
        // Only the first letter is recoloured, so the second keeps gray and the whole-text palette
        // is dropped.
        Touch.tap(letters.findViewHolderForAdapterPosition(0).itemView.findViewById(R.id.tvLetter));
        item(R.id.reColorTextWord, 3);
        assertEquals(teal, (int) text.textData.getListColorWord().get(0));
        assertEquals(Color.GRAY, (int) text.textData.getListColorWord().get(1));
        assertNull(text.textData.getPalette());
        drawn = render(text);
        assertTrue(count(drawn, teal) > 0 && count(drawn, Color.GRAY) > 0);
    }

    @Test
    public void shadowOutlineAndOpacity() {
        TextSticker text = add("Hello");
        int teal = DataExtension.listDefaultColor().get(2), blue = DataExtension.listDefaultColor().get(3);
        select(text);
        click(R.id.llShadowMenuText);
        // Row 4 of the shadow colours is teal (default colour 2).
        item(R.id.reShadowColorText, 4);
        // The blur bar is inverted: progress 0 stores a blur of 100.
        slide(R.id.sbBlurShadowText, 0);
        drag(R.id.sbXShadowText, 20);
        assertEquals(teal, text.textData.colorShadow);
        assertEquals(100, text.textData.blurShadow);
        assertEquals(20, text.textData.offsetX);
        assertTrue(count(render(text), teal) > 0);

        click(R.id.llBorderMenuText);
        // Row 5 of the border colours is default colour 3, called blue here, and progress 100 on
        // the size bar gives a border of 10.
        item(R.id.reBorderColorText, 5);
        slide(R.id.sbSizeBorderText, 100);
        assertEquals(blue, text.textData.colorBorder);
        assertEquals(10, text.textData.sizeBorder, 0);
        assertTrue(count(render(text), blue) > 0);

        assertTrue(count(render(text), Color.BLACK) > 0);
        click(R.id.llOpacityMenuText);
        // Progress 0 on the opacity bar stores 20, not 0; the text is still drawn, but blended it
        // no longer matches `Color.BLACK` exactly, so the count drops to 0.
        slide(R.id.sbOpacityText, 0);
        assertEquals(20, text.textData.textOpacity);
        assertEquals(0, count(render(text), Color.BLACK));
    }

    @Test
    public void spacingCurveAlignmentAndStyle() {
        // Two lines of different lengths, so alignment changes where the shorter line starts.
        TextSticker text = add("Hi\nHello");
        select(text);
        click(R.id.llControlsMenuText);
        click(R.id.btnAlignLeft);
        assertEquals(TextData.ALIGN_LEFT_FLAG, text.textData.alignment);
        Bitmap left = render(text);
        click(R.id.btnAlignRight);
        assertEquals(TextData.ALIGN_RIGHT_FLAG, text.textData.alignment);
        Bitmap right = render(text);
        RectF b = text.getMappedBound();
        // Rows a quarter of the way down and a quarter of the way up the bound cross the first and
        // the second line.
        int top = (int) (b.top + b.height() / 4), bottom = (int) (b.bottom - b.height() / 4);
        // Left-aligned lines share a left edge and right-aligned lines share a right edge, within
        // 4 px, and the short line's left edge moves more than 20 px when switching to right.
        assertEquals(firstBlack(left, top, true), firstBlack(left, bottom, true), 4);
        assertEquals(firstBlack(right, top, false), firstBlack(right, bottom, false), 4);
        assertTrue(firstBlack(right, top, true) > firstBlack(left, top, true) + 20);

        click(R.id.llSpacingMenuText);
        int width = text.getWidth(), height = text.getHeight();
        // Progress 100 gives a letter spacing of 0.6 and a line height of 100, and both make the
        // sticker larger.
        slide(R.id.sbSpacingText, 100);
        slide(R.id.sbLineHeightText, 100);
        assertEquals(0.6f, text.textData.spacing, 1e-6);
        assertEquals(100, text.textData.lineHeight, 0);
        assertTrue(text.getWidth() > width && text.getHeight() > height);

        click(R.id.llCurveMenuText);
        // The height is taken before curving, because removing the curve must bring it back
        // exactly.
        height = text.getHeight();
        drag(R.id.sbCurve, 30);
        assertEquals(30, text.textData.curve);
        assertTrue(text.getHeight() != height);
        click(R.id.imvNoneCurve);
        assertEquals(0, text.textData.curve);
        assertEquals(height, text.getHeight());

        click(R.id.llControlsMenuText);
        width = text.getWidth();
        click(R.id.btnBold);
        click(R.id.btnItalic);
        click(R.id.btnUnder);
        // Upper case rewrites the stored content itself, and bold makes the text wider.
        click(R.id.btnUpper);
        assertTrue(text.textData.isBold && text.textData.isItalic && text.textData.isUnderline);
        assertEquals("HI\nHELLO", text.textData.content);
        assertTrue(text.getWidth() > width);
    }

    @Test
    public void backgroundBoxColourGradientBorderPaddingRound() {
        TextSticker[] two = addTwo();
        TextSticker text = two[0], other = two[1];
        int teal = DataExtension.listDefaultColor().get(2), blue = DataExtension.listDefaultColor().get(3);
        select(text);
        click(R.id.llBackgroundMenuText);
        click(R.id.llColorBackgroundText);
        // Row 4 of the background colours is teal.
        item(R.id.reColorBackgroundText, 4);
        assertEquals(teal, text.textData.getColorBackground());
        int width = text.getWidth(), height = text.getHeight();
        slide(R.id.sbVerticalBackground, 50);
        slide(R.id.sbHorizontalBackground, 50);
        // Progress 50 on each padding bar adds 60 px to the width and to the height, within 1 px.
        assertEquals(width + 60, text.getWidth(), 1);
        assertEquals(height + 60, text.getHeight(), 1);
        RectF b = text.getMappedBound();
        // A pixel just inside the top-left corner shows the box colour; after rounding, progress
        // 100 gives a radius of 50, and the same pixel is clear.
        assertEquals(teal, render(text).getPixel((int) b.left + 2, (int) b.top + 2));
        slide(R.id.sbRoundBackgroundText, 100);
        assertEquals(50, text.textData.roundBackground, 0);
        assertEquals(0, Color.alpha(render(text).getPixel((int) b.left + 2, (int) b.top + 2)));
        // Progress 0 on the box opacity bar keeps an alpha of 20, checked on the left edge at mid
        // height, away from the rounded corner.
        slide(R.id.sbOpacityBackgroundText, 0);
        assertEquals(20, text.textData.backgroundOpacity);
        assertEquals(20, Color.alpha(render(text).getPixel((int) b.left + 2, (int) b.centerY())), 1);

        click(R.id.imvDoneOptionText); // "previous": the open sub-panel lies over the headers
        click(R.id.llGradientBackgroundText);
        // Row 2 is default gradient 0, which clears the solid colour to 0; row 1 then removes the
        // gradient altogether.
        item(R.id.reGradientBackgroundText, 2);
        assertEquals(DataExtension.listDefaultGradient().get(0).startColor, text.textData.getGradientBackground().startColor);
        assertEquals(0, text.textData.getColorBackground());
        slide(R.id.sbAngelGradientBackgroundText, 50);
        assertEquals(45, text.textData.angleGradientBackground, 0);
        item(R.id.reGradientBackgroundText, 1);
        assertNull(text.textData.getGradientBackground());

        click(R.id.imvDoneOptionText);
        click(R.id.llBorderBackgroundText);
        item(R.id.reColorBorderBackgroundText, 5);
        // Progress 40 gives a border width of 3.8, and progress 100 on its opacity bar gives 255.
        slide(R.id.sbSizeBorderBackgroundText, 40);
        slide(R.id.sbOpacityBorderBackgroundText, 100);
        assertEquals(blue, text.textData.colorBorderBackground);
        assertEquals(3.8f, text.textData.sizeBorderBackground, 1e-5);
        assertEquals(255, text.textData.borderBackgroundOpacity);
        assertTrue(count(render(text), blue) > 0);

        done();
        select(other);
        // The other sticker shows 28 on this bar, its untouched border width, while the first
        // keeps its 40.
        assertEquals(28, progress(R.id.sbSizeBorderBackgroundText));
        done();
        select(text);
        assertEquals(40, progress(R.id.sbSizeBorderBackgroundText));
    }

    @Test
    public void moveSizeLockCopyDelete() {
        TextSticker text = add("Hello");
        select(text);
        click(R.id.llControlsMenuText);
        RectF before = text.getMappedBound();
        tap(a.findViewById(R.id.btnRightText), 5, 5); // a short press of each arrow
        tap(a.findViewById(R.id.btnDownText), 5, 5);
        // Each short press of an arrow moves the text by one _1sdp dimension, in pixels.
        int step = a.getResources().getDimensionPixelSize(R.dimen._1sdp);
        assertEquals(before.left + step, text.getMappedBound().left, 0.01);
        assertEquals(before.top + step, text.getMappedBound().top, 0.01);

        click(R.id.llSizeMenuText);
        type(R.id.edLeftSizeText, 40);
        type(R.id.edTopSizeText, 50);
        type(R.id.edWidthSizeText, 200);
        type(R.id.edHeightSizeText, 80);
        // The fields show L, T, R and B, with R=L+W and B=T+H, so L40 T50 W200 H80 gives 40, 50,
        // 240 and 130.
        assertEquals("40 px 50 px 240 px 130 px", fields());
        type(R.id.edRightSizeText, 300);
        type(R.id.edBotSizeText, 400);
        // Setting R or B keeps the width and height and moves the other edge: R300-200 gives L100,
        // and B400-80 gives T320.
        assertEquals("100 px 320 px 300 px 400 px", fields());
        click(R.id.imvDoneOptionText); // the text options lie over the bottom bar
        click(R.id.llLayout);
        click(R.id.llRatioMenu);
        item(R.id.reRatio, 7); // 16:9 moves the canvas' left edge
        select(text);
        // The 16:9 ratio moves the canvas, so the same sticker reads 87, 436, 287 and 516; R250
        // then gives L50.
        assertEquals("87 px 436 px 287 px 516 px", fields());
        type(R.id.edRightSizeText, 250);
        assertEquals("50 px 436 px 250 px 516 px", fields());

        // While locked, the label offers unlock, and both a new width and Delete leave the sticker
        // as it was.
        click(R.id.llLockText);
        assertEquals(a.getString(R.string.unlock), ((TextView) a.findViewById(R.id.tvLockText)).getText().toString());
        before = text.getMappedBound();
        type(R.id.edWidthSizeText, 300);
        click(R.id.llDeleteText);
        assertEquals(1, sv.getStickerCount());
        assertEquals(before, text.getMappedBound());
        select(text); // Delete closed the options all the same
        click(R.id.llLockText);
        assertEquals(a.getString(R.string.lock), ((TextView) a.findViewById(R.id.tvLockText)).getText().toString());

        // The copy lands to the right of the original and becomes the selection, so Bold and the
        // next Delete act on the copy only.
        click(R.id.llCopyText);
        assertEquals(2, sv.getStickerCount());
        TextSticker copy = (TextSticker) sv.getStickers().get(1);
        assertEquals("Hello", copy.textData.content);
        assertTrue(copy.getMappedBound().left > text.getMappedBound().left);
        click(R.id.btnBold);
        assertTrue(copy.textData.isBold);
        assertFalse(text.textData.isBold);
        click(R.id.llDeleteText);
        assertEquals(1, sv.getStickerCount());
        assertEquals(text, sv.getStickers().get(0));
    }

    /** A size field emptied, or left at "-", and sent with the keyboard's Done leaves the text as it was. */
    @Test
    public void emptySizeFieldIsIgnored() {
        TextSticker text = add("Hello");
        select(text);
        click(R.id.llSizeMenuText);
        RectF before = text.getMappedBound();
        EditText width = a.findViewById(R.id.edWidthSizeText);
        for (String typed : new String[]{"", "-"}) {
            // Both "" and "-" are sent with Done; neither may move or resize the text.
            width.setText(typed);
            width.onEditorAction(EditorInfo.IME_ACTION_DONE);
            idle(100);
        }
        assertEquals(before, text.getMappedBound());
        type(R.id.edWidthSizeText, 200); // the field still works
        assertEquals("200 px", width.getText().toString());
        assertTrue(text.getMappedBound().width() != before.width());
    }

    /** Adds two texts; the second, larger and on top, is tapped, dragged off the first and let go. */
    private TextSticker[] addTwo() {
        // Moving the second text 200 px down in 20 px steps and letting go means that later taps
        // on either sticker select only that one.
        TextSticker text = add("Hello world"), other = add("Hi");
        select(other);
        RectF bound = other.getMappedBound();
        touch(sv, MotionEvent.ACTION_DOWN, bound.centerX(), bound.centerY());
        for (int dy = 20; dy <= 200; dy += 20) touch(sv, MotionEvent.ACTION_MOVE, bound.centerX(), bound.centerY() + dy);
        touch(sv, MotionEvent.ACTION_UP, bound.centerX(), bound.centerY() + 200);
        done();
        return new TextSticker[]{text, other};
    }

    /**
     * Opens the add-text dialog, confirms `content`, then idles so the sticker is added before the
     * last one is read back.
     */
    private TextSticker add(String content) {
        click(R.id.llAddText);
        Dialog dialog = ShadowDialog.getLatestDialog();
        ((EditText) dialog.findViewById(R.id.edInputAddText)).setText(content);
        Touch.tap(dialog.findViewById(R.id.tvAddText));
        idle(300);
        return (TextSticker) sv.getStickers().get(sv.getStickerCount() - 1);
    }

    /** A finger tap near the left end of the sticker, with no other sticker selected. */
    private void select(TextSticker text) {
        // Draws the sticker view first so it has a laid-out frame; the long idle then lets the
        // text options panel finish opening.
        EditCollageActivityTest.draw(sv);
        RectF bound = text.getMappedBound();
        tap(sv, bound.left + bound.width() / 10, bound.centerY());
        idle(1000);
    }

    /** The done button closes an open sub-panel, then the text options (dropping the selection). */
    private void done() {
        click(R.id.imvDoneOptionText);
        // A second tap is needed only while the options panel is still in place, i.e. when the
        // first tap just closed a sub-panel.
        if (a.findViewById(R.id.llOption).getTranslationY() == 0) click(R.id.imvDoneOptionText);
    }

    private void click(int id) {
        Touch.tap(a.findViewById(id));
        idle(500);
    }

    /** Taps the row of a list as the user would, after scrolling it into view. */
    private void item(int id, int position) {
        RecyclerView list = a.findViewById(id);
        // Rows that are not bound have no view holder, so the list is scrolled to `position`
        // before its row is looked up.
        list.scrollToPosition(position);
        idle(100);
        Touch.tap(list.findViewHolderForAdapterPosition(position).itemView);
        idle(500);
    }

    private void slide(int id, int progress) {
        SeekBar bar = a.findViewById(id);
        // Setting progress from code does not report a user change, so the listener is called
        // directly with fromUser true.
        bar.setProgress(progress);
        shadowOf(bar).getOnSeekBarChangeListener().onProgressChanged(bar, progress, true);
    }

    private int progress(int id) {
        return ((SeekBar) a.findViewById(id)).getProgress();
    }

    private Bitmap render(TextSticker text) {
        // The bitmap is the size of the sticker view and starts transparent, so any pixel the
        // sticker does not paint has alpha 0.
        Bitmap bitmap = Bitmap.createBitmap(sv.getWidth(), sv.getHeight(), Bitmap.Config.ARGB_8888);
        text.draw(new Canvas(bitmap));
        return bitmap;
    }

    /** A finger on a StartPointSeekBar at the value (-50..50). */
    private void drag(int id, int value) {
        View bar = a.findViewById(id);
        // The bar's ends are inset by 8 dp each, and -50..50 maps linearly onto the width between
        // them; for example a 300 px bar at density 2 has r=16, and value 20 taps at
        // 16+268*70/100=203.6.
        float r = 8 * a.getResources().getDisplayMetrics().density;
        tap(bar, r + (bar.getWidth() - 2 * r) * (value + 50) / 100, 5);
    }

    private static void tap(View view, float x, float y) {
        // A down and an up at the same point, with nothing in between, make a short tap.
        touch(view, MotionEvent.ACTION_DOWN, x, y);
        touch(view, MotionEvent.ACTION_UP, x, y);
    }

    private static void touch(View view, int action, float x, float y) {
        // Down time and event time are both now, and the meta state is 0.
        long now = SystemClock.uptimeMillis();
        view.dispatchTouchEvent(MotionEvent.obtain(now, now, action, x, y, 0));
    }

    /** Types a number into a size field and presses the keyboard's Done. */
    private void type(int id, int value) {
        EditText field = a.findViewById(id);
        field.setText(String.valueOf(value));
        // The value only takes effect once Done is sent, as on a keyboard.
        field.onEditorAction(EditorInfo.IME_ACTION_DONE);
    }

    /** The L, T, R and B fields of the size tab; W and H are kept at 200 and 80. */
    private String fields() {
        // Joins the L, T, R and B fields with spaces and trims the leading one; its checks hold
        // only after the width and height fields are set to 200 and 80.
        String shown = "";
        for (int id : new int[]{R.id.edLeftSizeText, R.id.edTopSizeText, R.id.edRightSizeText, R.id.edBotSizeText})
            shown += " " + ((EditText) a.findViewById(id)).getText();
        assertEquals("200 px80 px", "" + ((EditText) a.findViewById(R.id.edWidthSizeText)).getText() + ((EditText) a.findViewById(R.id.edHeightSizeText)).getText());
        return shown.trim();
    }

    /** The first black column met on row y, from the left or the right. */
    private static int firstBlack(Bitmap bitmap, int y, boolean fromLeft) {
        // Only an exact `Color.BLACK` pixel counts; -1 means the row has none.
        for (int i = 0; i < bitmap.getWidth(); i++) {
            int x = fromLeft ? i : bitmap.getWidth() - 1 - i;
            if (bitmap.getPixel(x, y) == Color.BLACK) return x;
        }
        return -1;
    }

    private static void idle(long ms) {
        // Moves the main looper's clock on by `ms` and runs whatever becomes due; no real time
        // passes.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(ms));
    }
}
