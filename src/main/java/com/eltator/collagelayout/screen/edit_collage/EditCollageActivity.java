/*
 * Runs the collage editor. A PuzzleView of photo pieces sits under a StickerView of text, image
 * and frame stickers, and a GestureView pans and zooms both. onCreate waits 200 ms, binds the
 * views and builds the adapters and listeners. On the first layout pass setDefault reads the
 * "type_collage" extra and sets up grid, poster or free-style editing from photos, a draft or a
 * poster. Touch callbacks store one selected item in shared fields, and every option panel reads
 * and writes only that item. Saving merges both layers into a JPEG, records it, may show an
 * interstitial, then opens the share screen.
 */
package com.eltator.collagelayout.screen.edit_collage;

import android.animation.ValueAnimator;
import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.graphics.PorterDuff;
import android.graphics.RectF;
import android.graphics.Typeface;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.ColorDrawable;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Environment;
import android.os.Handler;
import android.os.Looper;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.Window;
import android.view.inputmethod.EditorInfo;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.SeekBar;
import android.widget.TextView;
import android.widget.Toast;

import androidx.annotation.ColorInt;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.cardview.widget.CardView;
import androidx.core.content.ContextCompat;
import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewpager.widget.ViewPager;

import butterknife.BindView;
import butterknife.ButterKnife;
import com.alexvasilkov.gestures.GestureController;
import com.alexvasilkov.gestures.views.interfaces.GestureView;
import com.bumptech.glide.Glide;
import com.google.android.gms.ads.AdError;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.FullScreenContentCallback;
import com.google.android.gms.ads.LoadAdError;
import com.google.android.gms.ads.MobileAds;
import com.google.android.gms.ads.initialization.InitializationStatus;
import com.google.android.gms.ads.initialization.OnInitializationCompleteListener;
import com.google.android.gms.ads.interstitial.InterstitialAd;
import com.google.android.gms.ads.interstitial.InterstitialAdLoadCallback;
import com.solvalor.app.sticker.Sticker;
import com.solvalor.app.sticker.StickerView;
import com.solvalor.app.sticker.drawable.DrawableSticker;
import com.solvalor.app.sticker.frame.FrameSticker;
import com.solvalor.app.sticker.text.TextData;
import com.solvalor.app.sticker.text.TextSticker;
import com.solvalor.puzzle.PuzzleLayout;
import com.solvalor.puzzle.PuzzlePiece;
import com.solvalor.puzzle.PuzzleUtils;
import com.solvalor.puzzle.PuzzleView;
import com.solvalor.puzzle.slant.SlantPuzzleLayout;
import com.solvalor.puzzle.straight.StraightPuzzleLayout;
import com.eltator.collagelayout.R;
import com.eltator.collagelayout.base.BaseActivity;
import com.eltator.collagelayout.data.background.BackgroundModel;
import com.eltator.collagelayout.data.font.FontModel;
import com.eltator.collagelayout.data.poster.PosterDetailsModel;
import com.eltator.collagelayout.data.resource_media.MediaModel;
import com.eltator.collagelayout.data.result.ResultCollageDAO;
import com.eltator.collagelayout.data.result.ResultCollageModel;
import com.eltator.collagelayout.data.sticker.StickerDetailsModel;
import com.eltator.collagelayout.data.sticker.StickerModel;
import com.eltator.collagelayout.navigation.CropNavigation;
import com.eltator.collagelayout.network.DataCallback;
import com.eltator.collagelayout.network.api.BackgroundApi;
import com.eltator.collagelayout.network.api.StickerApi;
import com.eltator.collagelayout.screen.add_fragment.AddElementFragment;
import com.eltator.collagelayout.screen.crop.CropActivity;
import com.eltator.collagelayout.screen.edit_collage.adapter.PuzzleAdapter;
import com.eltator.collagelayout.screen.edit_collage.adapter.RatioAdapter;
import com.eltator.collagelayout.screen.edit_collage.bg.BackgroundDetailsFragment;
import com.eltator.collagelayout.screen.edit_collage.bg.BackgroundHorizontalAdapter;
import com.eltator.collagelayout.screen.edit_collage.color.ColorAdapter;
import com.eltator.collagelayout.screen.edit_collage.font.FontAdapter;
import com.eltator.collagelayout.screen.edit_collage.gradient.GradientAdapter;
import com.eltator.collagelayout.screen.edit_collage.gradient.GradientModel;
import com.eltator.collagelayout.screen.edit_collage.layer.ItemMoveCallback;
import com.eltator.collagelayout.screen.edit_collage.layer.LayerAdapter;
import com.eltator.collagelayout.screen.edit_collage.layer.TTItemTouchHelper;
import com.eltator.collagelayout.screen.edit_collage.letter.LetterAdapter;
import com.eltator.collagelayout.screen.edit_collage.palette.PaletteAdapter;
import com.eltator.collagelayout.screen.edit_collage.palette.PaletteModel;
import com.eltator.collagelayout.screen.filter.FilterFragment;
import com.eltator.collagelayout.screen.font.FontFragment;
import com.eltator.collagelayout.screen.iap.CheckBuyIAP;
import com.eltator.collagelayout.screen.iap.IAPActivity;
import com.eltator.collagelayout.screen.iap.TTRewardAds;
import com.eltator.collagelayout.screen.share.ShareActivity;
import com.eltator.collagelayout.screen.sticker.StickerChildAdapter;
import com.eltator.collagelayout.screen.sticker.StickerChildFragment;
import com.eltator.collagelayout.screen.sticker.StickerChildPagerAdapter;
import com.eltator.collagelayout.screen.sticker.StickerTopicAdapter;
import com.eltator.collagelayout.task.BitmapTask;
import com.eltator.collagelayout.task.DraftProjectTask;
import com.eltator.collagelayout.task.MediaLocalTask;
import com.eltator.collagelayout.task.ProjectTask;
import com.eltator.collagelayout.task.TaskListener;
import com.eltator.collagelayout.task.WriteFile;
import com.eltator.collagelayout.util.AppPreference;
import com.eltator.collagelayout.util.AppUtils;
import com.eltator.collagelayout.util.Constant;
import com.eltator.collagelayout.util.DataExtension;
import com.eltator.collagelayout.util.DefValue;
import com.eltator.collagelayout.util.Logger;
import com.eltator.collagelayout.util.MatrixUtils;
import com.eltator.collagelayout.util.PrefUtil;
import com.eltator.collagelayout.util.RatioHelper;
import com.eltator.collagelayout.wiget.ButtonLongPress;
import com.eltator.collagelayout.wiget.LockableScrollView;
import com.eltator.collagelayout.wiget.StartPointSeekBar;
import com.eltator.collagelayout.wiget.dialog.DialogConfirm;
import com.eltator.collagelayout.wiget.dialog.DialogGradientPicker;
import com.eltator.collagelayout.wiget.dialog.DialogPickerColor;
import com.eltator.collagelayout.wiget.dialog.Loading;
import com.eltator.collagelayout.wiget.dialog.TPDialogPalettePicker;
import com.yalantis.ucrop.view.widget.HorizontalProgressWheelView;
import java.io.File;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;
import java.util.Random;

public class EditCollageActivity extends BaseActivity {
    /**
     * Log tag for this screen; enableZoom and disableZoomNow write the same text as a literal
     * rather than through this constant.
     */
    private static final String TAG = "EditCollageActivity";

    // Value ranges used by the seek bars of the editing options
    private static final float MAX_ANGLE = 90.0F;
    /**
     * Together with the MIN_ constants below, these mirror the literal bounds that the listeners
     * pass to AppUtils.range and checkValuesText passes to AppUtils.invertRange. For example, the
     * 0 and 90 of the gradient angle sliders match MIN_ANGLE and MAX_ANGLE.
     */
    private static final float MAX_BLUR_SHADOW = 70.0F;
    private static final float MAX_BORDER = 10.0F;
    private static final float MAX_HUE = 180.0F;
    private static final float MAX_LINE = 100.0F;
    private static final float MAX_OPACITY = 255.0F;
    private static final float MAX_PADDING_BACKGROUND = 60.0F;
    /**
     * Corner rounding for puzzle pieces: listenBorder maps the radius slider onto 0..360 before
     * calling setPieceRadian, and checkValuesBorderGridLayout inverts the same bounds.
     */
    private static final float MAX_RADIUS = 360.0F;
    private static final float MAX_ROUND = 50.0F;
    private static final float MAX_SIZE_BORDER_BACKGROUND = 8.0F;
    /**
     * Letter spacing can go negative: spacingTextClick maps the slider onto -0.2..0.6, so text can
     * be tightened as well as spread.
     */
    private static final float MAX_SPACING = 0.6F;
    private static final float MIN_ANGLE = 0.0F;
    /**
     * The blur bounds run downward, with minimum 100 above maximum 70. The blur listener passes
     * (100, 70) in that order to range, and checkValuesText passes the same order to invertRange,
     * so the pair still round-trips.
     */
    private static final float MIN_BLUR_SHADOW = 100.0F;
    private static final float MIN_BORDER = 2.0F;
    private static final float MIN_HUE = 0.0F;
    /**
     * Line height ranges from -20 to 100, so lines can overlap as well as spread apart.
     */
    private static final float MIN_LINE = -20.0F;
    /**
     * Text opacity and text-background opacity bottom out at 20 of 255. Sticker opacity in
     * setOpacitySticker goes down to 0 instead.
     */
    private static final float MIN_OPACITY = 20.0F;
    private static final float MIN_PADDING_BACKGROUND = 0.0F;
    private static final float MIN_RADIUS = 0.0F;
    private static final float MIN_ROUND = 0.0F;
    private static final float MIN_SIZE_BORDER_BACKGROUND = 1.0F;
    private static final float MIN_SPACING = -0.2F;

    /**
     * Decides what an incoming image does. ADD_PHOTO adds a new drawable sticker, and REPLACE
     * swaps the bitmap of the selected item. It is set just before the add-element fragment opens,
     * and downloadAddApplySticker reads it when the download finishes.
     */
    private RequestPickerImage requestPickerImage;

    /**
     * Main-looper handler created in initNeedValues. Worker threads post adapter and background
     * updates through it, and delayed hides use it, so it is null until the 200 ms layout delay in
     * onCreate has run.
     */
    private Handler handler;
    /**
     * Full layout list fetched separately from the one buildRePuzzle filters. A tap on the
     * filtered adapter looks up the entry here by the stored original index.
     */
    private List<PuzzleLayout> listPuzzleLayoutFinal;
    /**
     * Editing mode from the "type_collage" extra, default 1. setDefault treats 1 and 5 as grid (5
     * reads a draft), 2 and 4 as poster (4 reads a draft), and 3, 6 and 7 as layouts on the
     * sticker layer's own background (6 reads a draft, 7 a poster).
     */
    private int actionCollage;
    private PuzzleAdapter puzzleAdapter;
    private RatioAdapter ratioAdapter;

    //---------sticker
    private FrameSticker frameStickerSelected;
    private ColorAdapter colorStickerAdapter;
    /**
     * Holds one StickerChildFragment page per sticker topic. loadPagerChildSticker replaces its
     * pages whenever the topic list grows.
     */
    private StickerChildPagerAdapter childPagerAdapter;

    //-----------------------------------LayerSticker---------------------------------------------
    private LayerAdapter layerAdapter;

    //----------------------------------Background--------------------------------------
    private BackgroundHorizontalAdapter bgParentAdapter;
    /**
     * Second background row holding the children of the chosen topic (colors, gradients or
     * images). Its taps go to changeBg.
     */
    private BackgroundHorizontalAdapter bgChildAdapter;

    //------------------------------------------------Text--------------------------------------
    private FontAdapter fontAdapter;
    //---------------------------BackGroundText---------------------
    private ColorAdapter colorBackgroundTextAdapter;
    /**
     * Besides listing gradients, this adapter receives the background-gradient angle from its
     * slider, so its previews follow the chosen angle.
     */
    private GradientAdapter gradientBackgroundTextAdapter;
    //---------------------------BorderBackGroundText---------------------
    private ColorAdapter colorBorderBackgroundTextAdapter;
    //---------------------------TextColor---------------------
    private PaletteAdapter paletteTextColorAdapter;
    /**
     * Gradient swatches for text fill. Position 0 is a picker entry that opens
     * DialogGradientPicker with request 110.
     */
    private GradientAdapter gradientTextColorAdapter;
    private ColorAdapter colorTextAdapter;
    //---------------------------ShadowText---------------------
    private ColorAdapter colorShaDowAdapter;
    //---------------------------Border---------------------
    private ColorAdapter colorBorderAdapter;
    //---------------------------TextWord---------------------
    private ColorAdapter colorTextWordAdapter;
    //---------------------------letter---------------------
    private LetterAdapter letterAdapter;

    //---------------get data photo
    private List<String> listPhoto;
//------------------------------Add Text--------------------
    private EditText edInputAddText;
    /**
     * Add and edit text dialog, created on the first showAddText call and reused afterwards. Its
     * click listeners are set again on every show.
     */
    private Dialog addTextDialog;

    //----------------------------------Controls-------------------------------------------------
    @BindView(R.id.rooSticker)
    View rooSticker;
    @BindView(R.id.llBackgroundMenu)
    View llBackgroundMenu;
    @BindView(R.id.llBorderMenu)
    View llBorderMenu;
    @BindView(R.id.llRatioMenu)
    View llRatioMenu;
    @BindView(R.id.llGridMenu)
    View llGridMenu;
    @BindView(R.id.imvBackgroundMenu)
    ImageView imvBackgroundMenu;
    @BindView(R.id.imvBorderMenu)
    ImageView imvBorderMenu;
    @BindView(R.id.imvRatioMenu)
    ImageView imvRatioMenu;
    @BindView(R.id.imvGridMenu)
    ImageView imvGridMenu;
    @BindView(R.id.imvLayer)
    View imvLayer;
    @BindView(R.id.rePuzzle)
    RecyclerView rePuzzle;
    @BindView(R.id.sbRadiusBorder)
    SeekBar sbRadiusBorder;
    @BindView(R.id.sbBorder)
    SeekBar sbBorder;
    @BindView(R.id.sbHorizontalBackground)
    SeekBar sbHorizontalBackground;
    @BindView(R.id.sbPaddingBackground)
    SeekBar sbPaddingBackground;
    @BindView(R.id.reRatio)
    RecyclerView reRatio;
    @BindView(R.id.sbGridHor)
    SeekBar sbGridHor;
    @BindView(R.id.sbGridVer)
    SeekBar sbGridVer;
    /**
     * Grid-line switch in the info popup. Its state hides or shows maskCountGrid, and updateInfo
     * copies it to the sticker layer.
     */
    @BindView(R.id.cbGridLine)
    CheckBox cbGridLine;
    /**
     * Shows the Y grid count, the one the horizontal slider sets. edGridV shows the X count;
     * checkInfo, the two sliders and updateInfo all keep that pairing.
     */
    @BindView(R.id.edGridH)
    EditText edGridH;
    @BindView(R.id.edGridV)
    EditText edGridV;
    /**
     * Covers the grid-count controls while grid lines are off; infoClick toggles it from
     * cbGridLine.
     */
    @BindView(R.id.maskCountGrid)
    View maskCountGrid;
    @BindView(R.id.llSubBorder)
    View llSubBorder;
    @BindView(R.id.llSubBg)
    View llSubBg;
    @BindView(R.id.llSubRatio)
    View llSubRatio;
    @BindView(R.id.llSubGrid)
    View llSubGrid;
    //-------------Layer-----------------------
    @BindView(R.id.reLayer)
    RecyclerView reLayer;
    //----------------------------------Sticker--------------------------------------------------
    @BindView(R.id.llAddSticker)
    View llAddSticker;
    @BindView(R.id.imvDoneSticker)
    View imvDoneSticker;
    @BindView(R.id.img_control)
    ImageView imvControlSticker;
    @BindView(R.id.img_size_sticker)
    ImageView imvSizeSticker;
    @BindView(R.id.img_opacity)
    ImageView imvOpacitySticker;
    @BindView(R.id.img_color_sticker)
    ImageView imvColorMenuSticker;
    @BindView(R.id.img_flip)
    ImageView imvFlipSticker;
    @BindView(R.id.imvLockItemChildSticker)
    ImageView imvLockItemChildSticker;
    @BindView(R.id.reColorSticker)
    RecyclerView reColorSticker;
    @BindView(R.id.imvNoneCurve)
    View imvNoneCurve;
    @BindView(R.id.reBgParent)
    RecyclerView reBgParent;
    @BindView(R.id.reBgChild)
    RecyclerView reBgChild;
    @BindView(R.id.llChildBg)
    View llChildBg;
    @BindView(R.id.sbOpacitySticker)
    SeekBar sbOpacitySticker;
    @BindView(R.id.edTopSizeSticker)
    EditText edTopSizeSticker;
    /**
     * The wheel views report scroll deltas rather than positions. sizeStickerClick and
     * sizeTextClick halve each delta and apply it as a relative move or resize of the selected
     * sticker.
     */
    @BindView(R.id.sbBotSizeSticker)
    HorizontalProgressWheelView sbBotSizeSticker;
    @BindView(R.id.edBotSizeSticker)
    EditText edBotSizeSticker;
    @BindView(R.id.edLeftSizeSticker)
    EditText edLeftSizeSticker;
    @BindView(R.id.sbLeftSizeSticker)
    HorizontalProgressWheelView sbLeftSizeSticker;
    @BindView(R.id.sbRightSizeSticker)
    HorizontalProgressWheelView sbRightSizeSticker;
    @BindView(R.id.edRightSizeSticker)
    EditText edRightSizeSticker;
    @BindView(R.id.sbHeightSizeSticker)
    HorizontalProgressWheelView sbHeightSizeSticker;
    @BindView(R.id.edHeightSizeSticker)
    EditText edHeightSizeSticker;
    @BindView(R.id.edWidthSizeSticker)
    EditText edWidthSizeSticker;
    @BindView(R.id.layout_color_stk)
    View layoutColorStk;
    @BindView(R.id.llControlsChildSticker)
    View llControlsChildSticker;
    @BindView(R.id.llColorSubSticker)
    View llColorSubSticker;
    @BindView(R.id.llOptionSticker)
    View llOptionSticker;
    @BindView(R.id.imvDoneOptionSticker)
    View imvDoneOptionSticker;
    @BindView(R.id.layout_size_stk)
    View layoutSizeStk;
    @BindView(R.id.llEditText)
    View llEditText;
    @BindView(R.id.layout_opacity_stk)
    View layoutOpacityStk;
    @BindView(R.id.layout_control_stk)
    View layoutControlStk;
    @BindView(R.id.llOpacityChildSticker)
    View llOpacityChildSticker;
    @BindView(R.id.reTopicSticker)
    RecyclerView reTopicSticker;
    @BindView(R.id.llCropSticker)
    View llCropSticker;
    @BindView(R.id.layout_flip_stk)
    View layoutFlipStk;
    @BindView(R.id.llFlipChildSticker)
    View llFlipChildSticker;
    @BindView(R.id.llCropFrame)
    View llCropFrame;
    @BindView(R.id.gestureView)
    GestureView gestureView;
    @BindView(R.id.imvBack)
    View imvBack;
    @BindView(R.id.root)
    View root;
    @BindView(R.id.llPopup)
    View llPopup;
    @BindView(R.id.btnTopText)
    ButtonLongPress btnTopText;
    @BindView(R.id.btnLeftText)
    ButtonLongPress btnLeftText;
    @BindView(R.id.btnRightText)
    ButtonLongPress btnRightText;
    @BindView(R.id.btnDownText)
    ButtonLongPress btnDownText;
    @BindView(R.id.btnAlignLeft)
    ImageButton btnAlignLeft;
    @BindView(R.id.btnAlignCenter)
    ImageButton btnAlignCenter;
    @BindView(R.id.btnAlignRight)
    ImageButton btnAlignRight;
    @BindView(R.id.btnItalic)
    ImageButton btnItalicText;
    @BindView(R.id.btnBold)
    ImageButton btnBoldText;
    @BindView(R.id.btnUpper)
    ImageButton btnUpperText;
    @BindView(R.id.btnUnder)
    ImageButton btnUnderText;
    @BindView(R.id.edTopSizeText)
    EditText edTopSizeText;
    @BindView(R.id.sbBotSizeText)
    HorizontalProgressWheelView sbBotSizeText;
    @BindView(R.id.edBotSizeText)
    EditText edBotSizeText;
    @BindView(R.id.edLeftSizeText)
    EditText edLeftSizeText;
    @BindView(R.id.sbLeftSizeText)
    HorizontalProgressWheelView sbLeftSizeText;
    @BindView(R.id.sbRightSizeText)
    HorizontalProgressWheelView sbRightSizeText;
    @BindView(R.id.edRightSizeText)
    EditText edRightSizeText;
    @BindView(R.id.sbHeightSizeText)
    HorizontalProgressWheelView sbHeightSizeText;
    @BindView(R.id.edHeightSizeText)
    EditText edHeightSizeText;
    @BindView(R.id.edWidthSizeText)
    EditText edWidthSizeText;
    @BindView(R.id.sbOpacityText)
    SeekBar sbOpacityText;
    @BindView(R.id.imvDoneOptionText)
    ImageView imvDoneOptionText;
    @BindView(R.id.llColorSubText)
    View llColorSubText;
    @BindView(R.id.llCurveSubText)
    View llCurveSubText;
    /**
     * Curve slider for text stickers. curveTextClick stores its signed value as the curve, and
     * animationStartPoint moves it to the stored curve when text options open.
     */
    @BindView(R.id.sbCurve)
    StartPointSeekBar sbCurve;
    @BindView(R.id.llStickerTag)
    View llStickerTag;
    @BindView(R.id.reFontText)
    RecyclerView reFontText;
    @BindView(R.id.llSizeChildText)
    View llSizeChildText;
    @BindView(R.id.llColorTextColor)
    View llColorTextColor;
    @BindView(R.id.llCharacterTextColor)
    View llWordTextColor;
    @BindView(R.id.llImageTextColor)
    View llImageTextColor;
    @BindView(R.id.llGradientTextColor)
    View llGradientTextColor;
    @BindView(R.id.llPaletteTextColor)
    View llPaletteTextColor;
    @BindView(R.id.reGradientColorText)
    RecyclerView reGradientColorText;
    @BindView(R.id.imvDoneTextColorWord)
    View imvDoneTextColorWord;
    @BindView(R.id.reColorText)
    RecyclerView reColorText;
    @BindView(R.id.sbAngelGradientText)
    SeekBar sbAngelGradientText;
    @BindView(R.id.rePaletteColorText)
    RecyclerView rePaletteColorText;
    @BindView(R.id.reColorTextWord)
    RecyclerView reColorTextWord;
    @BindView(R.id.llBackgroundSubText)
    View llBackgroundSubText;
    @BindView(R.id.llBackgroundMenuText)
    View llBackgroundMenuText;
    @BindView(R.id.llColorBackgroundText)
    View llColorBackgroundText;
    @BindView(R.id.reColorBackgroundText)
    RecyclerView reColorBackgroundText;
    @BindView(R.id.llGradientBackgroundText)
    View llGradientBackgroundText;
    @BindView(R.id.imvBackgroundMenuText)
    ImageView imvBackgroundMenuText;
    @BindView(R.id.reGradientBackgroundText)
    RecyclerView reGradientBackgroundText;
    @BindView(R.id.sbAngelGradientBackgroundText)
    SeekBar sbAngelGradientBackgroundText;
    @BindView(R.id.sbRoundBackgroundText)
    SeekBar sbRoundBackgroundText;
    @BindView(R.id.sbOpacityBackgroundText)
    SeekBar sbOpacityBackgroundText;
    @BindView(R.id.llOpacityBackgroundText)
    View llOpacityBackgroundText;
    @BindView(R.id.llRoundBackgroundText)
    View llRoundBackgroundText;
    @BindView(R.id.llPaddingBackgroundText)
    View llPaddingBackgroundText;
    @BindView(R.id.llRoundSubBackgroundText)
    View llRoundSubBackgroundText;
    @BindView(R.id.llOpacitySubBackgroundText)
    View llOpacitySubBackgroundText;
    @BindView(R.id.llPaddingSubBackgroundText)
    View llPaddingSubBackgroundText;
    @BindView(R.id.llGradientSubBackgroundText)
    View llGradientSubBackgroundText;
    @BindView(R.id.sbSizeBorderBackgroundText)
    SeekBar sbSizeBorderBackgroundText;
    @BindView(R.id.sbOpacityBorderBackgroundText)
    SeekBar sbOpacityBorderBackgroundText;
    @BindView(R.id.llBorderSubBackgroundText)
    View llBorderSubBackgroundText;
    @BindView(R.id.llColorSubBackgroundText)
    View llColorSubBackgroundText;
    @BindView(R.id.llBorderBackgroundText)
    View llBorderBackgroundText;
    @BindView(R.id.reColorBorderBackgroundText)
    RecyclerView reColorBorderBackgroundText;
    @BindView(R.id.llControlsMenuText)
    View llControlsMenuText;
    @BindView(R.id.llControlsChildText)
    View llControlsChildText;
    @BindView(R.id.llPaletteSubText)
    View llPaletteSubText;
    @BindView(R.id.llGradientSubText)
    View llGradientSubText;
    @BindView(R.id.llOpacityMenuText)
    View llOpacityMenuText;
    @BindView(R.id.imvOpacityMenuText)
    ImageView imvOpacityMenuText;
    @BindView(R.id.llLockText)
    View llLockText;
    @BindView(R.id.imvLockText)
    ImageView imvLockText;
    @BindView(R.id.llOpacityChildText)
    View llOpacityChildText;
    @BindView(R.id.llLockSticker)
    View llLockSticker;

    @BindView(R.id.llSizeChildSticker)
    View llSizeChildSticker;
    @BindView(R.id.llAddText)
    View llAddText;
    /**
     * Covers the word-colour swatches until at least one letter is selected in reLetterText. It
     * goes back up after each colour is applied.
     */
    @BindView(R.id.maskReWordColorText)
    View maskReWordColorText;
    @BindView(R.id.reLetterText)
    RecyclerView reLetterText;
    @BindView(R.id.imvSizeMenuText)
    ImageView imvSizeMenuText;
    @BindView(R.id.llSizeMenuText)
    View llSizeMenuText;
    @BindView(R.id.imvCurveMenuText)
    ImageView imvCurveMenuText;
    @BindView(R.id.llCurveMenuText)
    View llCurveMenuText;
    @BindView(R.id.imvShadowMenuText)
    ImageView imvShadowMenuText;
    @BindView(R.id.llShadowMenuText)
    View llShadowMenuText;
    @BindView(R.id.sbBlurShadowText)
    SeekBar sbBlurShadowText;
    @BindView(R.id.reShadowColorText)
    RecyclerView reShadowColorText;
    @BindView(R.id.llShadowSubText)
    View llShadowSubText;
    @BindView(R.id.imvSpacingMenuText)
    ImageView imvSpacingMenuText;
    @BindView(R.id.llSpacingMenuText)
    View llSpacingMenuText;
    @BindView(R.id.llSpacingChildText)
    View llSpacingChildText;
    @BindView(R.id.sbLineHeightText)
    SeekBar sbLineHeightText;
    @BindView(R.id.imvBorderMenuText)
    ImageView imvBorderMenuText;
    @BindView(R.id.llBorderMenuText)
    View llBorderMenuText;
    @BindView(R.id.imvControlMenuText)
    ImageView imvControlMenuText;
    @BindView(R.id.imvColorMenuText)
    ImageView imvColorMenuText;
    @BindView(R.id.llColorsMenuText)
    View llColorMenuText;
    @BindView(R.id.llBorderSubText)
    View llBorderSubText;
    @BindView(R.id.llColorChildText)
    View llColorChildText;
    @BindView(R.id.reBorderColorText)
    RecyclerView reBorderColorText;
    @BindView(R.id.llFontMenuText)
    View llFontMenuText;
    @BindView(R.id.imvFontMenuText)
    ImageView imvFontMenuText;
    @BindView(R.id.llFontChildText)
    View llFontChildText;
    @BindView(R.id.llOption)
    View llOption;
    @BindView(R.id.llOptionText)
    View llOptionText;
    /**
     * Grid, ratio and background panel. It is parked heightMenuGrid pixels below its rest position
     * while hidden and slides to translation 0 when shown.
     */
    @BindView(R.id.llOptionGird)
    View llOptionGird;

    @BindView(R.id.imvDoneGrid)
    ImageView imvDoneGrid;

    @BindView(R.id.llCopyText)
    View llCopyText;
    @BindView(R.id.llDeleteText)
    View llDeleteText;
    @BindView(R.id.lLCopySticker)
    View llCopySticker;
    @BindView(R.id.llDeleteSticker)
    View llDeleteSticker;

    @BindView(R.id.llLayout)
    View llLayout;
    @BindView(R.id.llLayer)
    View llLayer;
    @BindView(R.id.llFrame)
    View llFrame;
    @BindView(R.id.llGird)
    View llGrid;
    /**
     * Photo layer. In grid and poster modes its bound matrix also defines the coordinate frame in
     * which the size fields show and accept pixel values.
     */
    @BindView(R.id.puzzleView)
    PuzzleView puzzleView;
    @BindView(R.id.llHead)
    View llHead;
    @BindView(R.id.llHorizontalSticker)
    View llHorizontalSticker;
    @BindView(R.id.llVerticalSticker)
    View llVerticalSticker;
    @BindView(R.id.llFilterSticker)
    View llFilterSticker;
    @BindView(R.id.llReplaceSticker)
    View llReplaceSticker;
    @BindView(R.id.llAddPhoto)
    View llAddPhoto;
    @BindView(R.id.llPixabay)
    View llPixabay;
    @BindView(R.id.llColorTextSubText)
    View llWordTextSubText;
    /**
     * Loaded interstitial. It is nulled after being dismissed or failing to show, so each loaded
     * ad is shown at most once.
     */
    private InterstitialAd mInterstitialAd;
    /**
     * True only between a successful load and the ad's dismissal or failure. saveImage checks it
     * before trying to show the ad.
     */
    private boolean checkInterstitialGoogleLoaded = false;
    /**
     * True between onResume and onStop. saveImage shows the interstitial only while it is true and
     * opens the share screen directly otherwise.
     */
    private boolean checkOnForegroundFullFB = false;

    private enum RequestPickerImage {
        ADD_PHOTO, REPLACE
    }

    @BindView(R.id.llInfo)
    CardView llInfo;
    @BindView(R.id.imvInfo)
    View imvInfo;

    /**
     * Full-screen fragments added once into R.id.fragmentFull by initFragment and later shown or
     * hidden. onBackPressed closes whichever is visible before anything else.
     */
    private AddElementFragment elementFragment;
    private FontFragment fontsFragment;
    private BackgroundDetailsFragment backgroundDetailsFragment;
    private FilterFragment filterFragment;

    /**
     * Selected text sticker. Every text option listener checks it for null, except
     * changeGradientText, changePaletteText, setFont and the edit branch of showAddText, which
     * rely on their callers.
     */
    private TextSticker textStickerSelected;

    /**
     * True while the add or edit text dialog is open. onBackPressed and onPieceUnSelect close the
     * dialog when it is set.
     */
    private boolean isAddTextShow = false;

    /**
     * Set when the share screen returns RESULT_OK; out() passes it back to the caller in the
     * "isFromShareBack" extra.
     */
    private boolean isFromShareBack = false;
    /**
     * The global layout listener stays registered and fires on every layout. This flag lets it run
     * setDefault only once.
     */
    private boolean wasSetDefault = false;

    /**
     * Mirrors whether GestureView panning and zooming is on, so enableZoom and disableZoom skip
     * redundant settings updates.
     */
    private boolean isEnableZoom = false;

    /**
     * Set when poster mode 2 starts without a "poster_model" extra, so no poster has been loaded.
     */
    private boolean requestSelectPoster = false;
    private boolean isOptionTextShow = false;
    private boolean isOptionStickerShow = false;
    private boolean isOptionGridShow = false;
    private boolean isStickerTagShow = false;
    private boolean isBackgroundChildShow = false;
    private boolean isInfoShow = false;
    private boolean isLayerShow = false;
    /**
     * Distance, from the _100sdp dimension, by which the grid panel is moved down to hide it.
     */
    private int heightMenuGrid = 0;
    private int heightToolbar = 0;
    /**
     * Layer index passed to setMatrixFreeStyle for each photo placed freely. loadPhotoSelected
     * resets it to 0, and addImageFree increments it after each photo.
     */
    private int indexAddPhoto = 0;
    /**
     * Decoded photos kept for the session, so setPuzzleLayout can refill a new layout without
     * decoding again once all countPhotoSelected bitmaps are present.
     */
    List<Bitmap> listBitmap = new ArrayList<>();
    private int prePosterSelectPos = 0;

    private StickerTopicAdapter stickerTopicAdapter;

    /**
     * Sticker waiting for a purchase or rewarded ad. onActivityResult and showReward apply it once
     * pendingSticker is set.
     */
    private StickerDetailsModel selectSticker;

    private TextView tvAddText;
    private TextView tvCancelText;

    @BindView(R.id.tvDoneCropFrame)
    View tvDoneCropFrame;
    @BindView(R.id.tvDone)
    View tvDone;

    @BindView(R.id.stickerLayout)
    StickerView stickerLayout;

    @BindView(R.id.sbVerticalBackground)
    SeekBar sbVerticalBackground;

    @BindView(R.id.tvWidthBackground)
    TextView tvWidthBackground;
    @BindView(R.id.tvHeightBackground)
    TextView tvHeightBackground;
    @BindView(R.id.tvPaddingBackground)
    TextView tvPaddingBackground;

    @BindView(R.id.sbSizeBorderText)
    SeekBar sbSizeBorderText;
    @BindView(R.id.sbSpacingText)
    SeekBar sbSpacingText;

    @BindView(R.id.sbTopSizeSticker)
    HorizontalProgressWheelView sbTopSizeSticker;
    @BindView(R.id.sbTopSizeText)
    HorizontalProgressWheelView sbTopSizeText;
    @BindView(R.id.sbWidthSizeSticker)
    HorizontalProgressWheelView sbWidthSizeSticker;
    @BindView(R.id.sbWidthSizeText)
    HorizontalProgressWheelView sbWidthSizeText;

    @BindView(R.id.sbXShadowText)
    StartPointSeekBar sbXShadowText;
    @BindView(R.id.sbYShadowText)
    StartPointSeekBar sbYShadowText;

    @BindView(R.id.scrollSubSizeSticker)
    LockableScrollView scrollSubSizeSticker;
    @BindView(R.id.scrollSubSizeText)
    LockableScrollView scrollSubSizeText;

    @BindView(R.id.tvBackgroundMenuText)
    TextView tvBackgroundMenuText;
    @BindView(R.id.tvBgMenu)
    TextView tvBgMenu;
    @BindView(R.id.tvBorderMenu)
    TextView tvBorderMenu;
    @BindView(R.id.tvBorderMenuText)
    TextView tvBorderMenuText;
    @BindView(R.id.tvColorMenuSticker)
    TextView tvColorMenuSticker;
    @BindView(R.id.tvColorMenuText)
    TextView tvColorMenuText;
    @BindView(R.id.tvControlsMenuSticker)
    TextView tvControlsMenuSticker;
    @BindView(R.id.tvControlsMenuText)
    TextView tvControlsMenuText;
    @BindView(R.id.tvCurveMenuText)
    TextView tvCurveMenuText;
    @BindView(R.id.tvFlipMenuSticker)
    TextView tvFlipMenuSticker;
    @BindView(R.id.tvFontMenuText)
    TextView tvFontMenuText;
    @BindView(R.id.tvGridsMenu)
    TextView tvGridMenu;
    @BindView(R.id.tvLayoutMenu)
    TextView tvLayoutMenu;
    @BindView(R.id.tvLockItemChildSticker)
    TextView tvLockItemChildSticker;
    @BindView(R.id.tvLockText)
    TextView tvLockText;
    @BindView(R.id.tvOpacityMenuSticker)
    TextView tvOpacityMenuSticker;
    @BindView(R.id.tvOpacityMenuText)
    TextView tvOpacityMenuText;
    @BindView(R.id.tvRatioMenu)
    TextView tvRatioMenu;
    @BindView(R.id.tvShadowMenuText)
    TextView tvShadowMenuText;
    @BindView(R.id.tvSizeMenuSticker)
    TextView tvSizeMenuSticker;
    @BindView(R.id.tvSizeMenuText)
    TextView tvSizeMenuText;
    @BindView(R.id.tvSpacingMenuText)
    TextView tvSpacingMenuText;

    /**
     * Pager of sticker topics. Swiping to a page selects the matching topic in reTopicSticker, and
     * a topic tap selects the page.
     */
    @BindView(R.id.viewpagerChildSticker)
    ViewPager viewpagerChildSticker;

    /**
     * Scans the font list on a worker thread for a font with the same path. A match is selected
     * and scrolled to on the UI thread, and only an unknown path is appended. This keeps repeated
     * downloads of one font from adding duplicate rows.
     */
    private void addFontToList(FontModel fontModel) {
        new Thread(() -> {
            for (int i = 0; i < fontAdapter.getItemCount(); i++) {
                FontModel fm = fontAdapter.getItem(i);
                if (fontModel.path.equals(fm.path)) {
                    final int index = i;
                    runOnUiThread(() -> selectFontIndex(index));
                    return;
                }
            }
            runOnUiThread(() -> fontAdapter.addFont(fontModel));
        }).start();
    }

    /**
     * Builds a frame sticker from the bundled default frame bitmap plus the chosen background and
     * mask. Double-tapping it later switches it into crop mode.
     */
    private void addFrame(Bitmap bitmapBackground, Bitmap bitmapMaskSquared) {
        Bitmap defaultFrameColor = BitmapFactory.decodeResource(getResources(), R.drawable.default_frame);
        FrameSticker frameSticker = new FrameSticker(defaultFrameColor, bitmapBackground, bitmapMaskSquared);
        stickerLayout.addSticker(frameSticker);
    }

    /**
     * Animates a seek bar from its current progress to the target over 200 ms. Each step calls
     * setProgress, which reports fromUser as false, so listeners guarded by fromUser do not write
     * the animated values back into the sticker.
     */
    private void aniSeekbar(SeekBar seekBar, int value) {
        ValueAnimator anim = ValueAnimator.ofInt(seekBar.getProgress(), value);
        anim.setDuration(200);
        anim.addUpdateListener(valueAnimator -> {
            int currentValue = (Integer) valueAnimator.getAnimatedValue();
            runOnUiThread(() -> seekBar.setProgress(currentValue));
        });
        anim.start();
    }

    /**
     * Same 200 ms animation for a StartPointSeekBar, setting progress directly from the animator
     * callback.
     */
    private void animationStartPoint(StartPointSeekBar startPointSeekBar, int value) {
        ValueAnimator anim = ValueAnimator.ofInt(startPointSeekBar.getProgress(), value);
        anim.setDuration(200);
        anim.addUpdateListener(valueAnimator -> startPointSeekBar.setProgress((Integer) valueAnimator.getAnimatedValue()));
        anim.start();
    }

    /**
     * Decodes the file at bg.path and fits it to the canvas: BG_FULL is center-cropped by
     * setBackground, and BG_TEXTURE is passed to setBackgroundTexture. Other types do nothing. It
     * runs on changeBg's worker thread as well as from purchase and ad callbacks, so a decode
     * error is reported through runOnUiThread.
     */
    private void applyBackground(BackgroundModel bg) {
        try {
            if (bg.type == BackgroundModel.Type.BG_FULL) {
                setBackground(BitmapFactory.decodeFile(bg.path));
            } else if (bg.type == BackgroundModel.Type.BG_TEXTURE) {
                setBackgroundTexture(BitmapFactory.decodeFile(bg.path));
            }
        } catch (Exception e) {
            runOnUiThread(() -> Toast.makeText(this, getString(R.string.error_apply_image), Toast.LENGTH_SHORT).show());
        }
    }

    /**
     * Loads the sticker image limited to the device width and adds it centred at 60% scale without
     * random rotation. A load failure is shown as a toast.
     */
    private void applySticker(StickerDetailsModel s) {
        BitmapTask.loadBitmap(this, s.path, DefValue.WIDTH_DEVICE, new TaskListener<Bitmap>() {
            @Override
            public void onSuccess(Bitmap object) {
                addImageFreeInCenter(object, false);
            }

            @Override
            public void onFail(String mess) {
                Toast.makeText(EditCollageActivity.this, mess, Toast.LENGTH_SHORT).show();
            }
        });
    }

    /**
     * Wires the text-background tabs, each opening its own sliding sub panel, and the six sliders
     * that write into the selected text's background settings. Every slider ignores changes not
     * made by the user, so programmatic updates from checkValuesText do not write back.
     */
    private void backgroundTextClick() {
        llGradientBackgroundText.setOnClickListener(v -> showAnimationSub(llGradientSubBackgroundText));
        llColorBackgroundText.setOnClickListener(v -> showAnimationSub(llColorSubBackgroundText));
        llOpacityBackgroundText.setOnClickListener(v -> showAnimationSub(llOpacitySubBackgroundText));
        llBorderBackgroundText.setOnClickListener(v -> showAnimationSub(llBorderSubBackgroundText));
        llPaddingBackgroundText.setOnClickListener(v -> showAnimationSub(llPaddingSubBackgroundText));
        llRoundBackgroundText.setOnClickListener(v -> showAnimationSub(llRoundSubBackgroundText));

        sbAngelGradientBackgroundText.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {
            @Override
            public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
                if (textStickerSelected != null && fromUser) {
                    // The 0..90 angle is stored on the text data and also sent, truncated to int,
                    // to the gradient adapter, so the swatches preview the same angle.
                    textStickerSelected.textData.angleGradientBackground = AppUtils.range(progress, 0.0F, 90.0F);
                    stickerLayout.refreshCurrentSticker();
                    gradientBackgroundTextAdapter.setAngle((int) AppUtils.range(progress, 0.0F, 90.0F));
                }
            }

            @Override
            public void onStartTrackingTouch(SeekBar seekBar) {

            }

            @Override
            public void onStopTrackingTouch(SeekBar seekBar) {

            }
        });

        sbOpacityBackgroundText.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {
            @Override
            public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
                if (textStickerSelected != null && fromUser) {
                    // Opacity is mapped onto 20..255 and truncated; the floor keeps a faint
                    // background visible at the slider's minimum.
                    textStickerSelected.textData.backgroundOpacity = (int) AppUtils.range(progress, 20.0F, 255.0F);
                    stickerLayout.refreshCurrentSticker();
                }
            }

            @Override
            public void onStartTrackingTouch(SeekBar seekBar) {

            }

            @Override
            public void onStopTrackingTouch(SeekBar seekBar) {

            }
        });

        sbSizeBorderBackgroundText.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {
            @Override
            public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
                if (fromUser && textStickerSelected != null) {
                    // Border thickness around the text background ranges from 1 to 8, matching
                    // MIN_ and MAX_SIZE_BORDER_BACKGROUND.
                    textStickerSelected.textData.sizeBorderBackground = AppUtils.range(progress, 1.0F, 8.0F);
                    stickerLayout.refreshCurrentSticker();
                }
            }

            @Override
            public void onStartTrackingTouch(SeekBar seekBar) {

            }

            @Override
            public void onStopTrackingTouch(SeekBar seekBar) {

            }
        });

        sbOpacityBorderBackgroundText.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {
            @Override
            public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
                if (fromUser && textStickerSelected != null) {
                    textStickerSelected.textData.borderBackgroundOpacity = (int) AppUtils.range(progress, 20.0F, 255.0F);
                    stickerLayout.refreshCurrentSticker();
                }
            }

            @Override
            public void onStartTrackingTouch(SeekBar seekBar) {

            }

            @Override
            public void onStopTrackingTouch(SeekBar seekBar) {

            }
        });

        sbVerticalBackground.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {
            @Override
            public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
                if (textStickerSelected != null && fromUser) {
                    // Padding changes the size of the text box, so measureText runs before the
                    // refresh, as it does for spacing, style and curve changes. Colour and opacity
                    // changes only refresh. This slider sets the X padding despite its vertical
                    // name.
                    textStickerSelected.textData.paddingBackgroundX = (int) AppUtils.range(progress, 0.0F, 60.0F);
                    textStickerSelected.measureText();
                    stickerLayout.refreshCurrentSticker();
                }
            }

            @Override
            public void onStartTrackingTouch(SeekBar seekBar) {

            }

            @Override
            public void onStopTrackingTouch(SeekBar seekBar) {

            }
        });

        sbHorizontalBackground.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {
            @Override
            public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
                if (textStickerSelected != null && fromUser) {
                    // The horizontal slider sets the Y padding, the mirror of the slider above.
                    // checkValuesText reads the two paddings back in the same crossed order.
                    textStickerSelected.textData.paddingBackgroundY = (int) AppUtils.range(progress, 0.0F, 60.0F);
                    textStickerSelected.measureText();
                    stickerLayout.refreshCurrentSticker();
                }
            }

            @Override
            public void onStartTrackingTouch(SeekBar seekBar) {

            }

            @Override
            public void onStopTrackingTouch(SeekBar seekBar) {

            }
        });

        sbRoundBackgroundText.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {
            @Override
            public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
                if (fromUser && textStickerSelected != null) {
                    // Background corner rounding ranges from 0 to 50, matching MIN_ROUND and
                    // MAX_ROUND.
                    textStickerSelected.textData.roundBackground = AppUtils.range(progress, 0.0F, 50.0F);
                    stickerLayout.refreshCurrentSticker();
                }
            }

            @Override
            public void onStartTrackingTouch(SeekBar seekBar) {

            }

            @Override
            public void onStopTrackingTouch(SeekBar seekBar) {

            }
        });

    }

    /**
     * Text outline width, mapped onto 2..10 and applied only for user drags on a selected text.
     */
    private void borderTextClick() {

        sbSizeBorderText.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {
            @Override
            public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
                if (textStickerSelected != null && fromUser) {
                    textStickerSelected.textData.sizeBorder = AppUtils.range(progress, 2.0F, 10.0F);
                    stickerLayout.refreshCurrentSticker();
                }
            }

            @Override
            public void onStartTrackingTouch(SeekBar seekBar) {

            }

            @Override
            public void onStopTrackingTouch(SeekBar seekBar) {

            }
        });
    }


    /**
     * Font grid with three columns. A tap selects the row and, when a text sticker is selected,
     * either opens the online font fragment for the "font_online_flag" row, shows a toast for
     * "font_import_flag", or applies the font file.
     */
    private void buildFont() {
        fontAdapter = new FontAdapter();
        fontAdapter.setListener((fontModel, index) -> {
            fontAdapter.setSelect(index);
            if (textStickerSelected != null) {
                if (fontModel.path.equals("font_online_flag")) {
                    openFontOnline();
                } else if (fontModel.path.equals("font_import_flag")) {
                    Toast.makeText(EditCollageActivity.this, "import font", Toast.LENGTH_SHORT).show();
                } else {
                    setFont(fontModel);
                }
                // fontPosition is stored for every row, flag rows included, so checkValuesText can
                // restore the highlighted row.
                textStickerSelected.textData.fontPosition = index;
            }
        });
        reFontText.setLayoutManager(new GridLayoutManager(this, 3, GridLayoutManager.VERTICAL, false));
        reFontText.setAdapter(fontAdapter);
    }

    /**
     * Background topic row, scrolling horizontally. A tap opens the topic's children through
     * showChildBg.
     */
    private void buildReBg() {
        bgParentAdapter = new BackgroundHorizontalAdapter();
        bgParentAdapter.setOnBgListener(bg -> showChildBg(bg));
        LinearLayoutManager linearLayoutManager = new LinearLayoutManager(this, LinearLayoutManager.HORIZONTAL, false);
        reBgParent.setLayoutManager(linearLayoutManager);
        reBgParent.setAdapter(bgParentAdapter);
    }

    /**
     * Border colour swatches in a two-row horizontal grid. Entry 0 is the picker (request 115),
     * entry 1 the "none" flag, and the rest are default colours.
     */
    private void buildReBorderColorText() {
        colorBorderAdapter = new ColorAdapter();
        colorBorderAdapter.setListener((colorPicker, index) -> {
            runOnUiThread(() -> {
                if (textStickerSelected != null) {
                    // Scrolls one cell past the tapped cell in the direction of travel. With
                    // stored position 3, tapping 5 scrolls to 6 and tapping 2 scrolls to 1;
                    // tapping 0 does not scroll. The new position is then stored for
                    // checkValuesText.
                    if (textStickerSelected.textData.borderPosition < index) {
                        reBorderColorText.smoothScrollToPosition(index + 1);
                    } else if (index > 0) reBorderColorText.smoothScrollToPosition(index - 1);
                    textStickerSelected.textData.borderPosition = index;
                }
            });

            // This runs on the listener's thread, while the scroll and store above are queued
            // through runOnUiThread. The picker row's position is therefore stored even though it
            // opens a dialog instead of applying a colour.
            if (colorPicker == Constant.FLAG_PICKER.intValue()) {
                showDialogPickerColor(115);
            } else {
                changeBorderColorText(colorPicker);
            }
        });
        reBorderColorText.setLayoutManager(new GridLayoutManager(this, 2, GridLayoutManager.HORIZONTAL, false));
        reBorderColorText.setAdapter(colorBorderAdapter);
        List<Integer> listData = DataExtension.listDefaultColor();
        // Inserting at index 0 twice puts the picker first and "none" second, ahead of the default
        // colours.
        listData.add(0, Constant.FLAG_NONE_COLOR);
        listData.add(0, Constant.FLAG_PICKER);
        colorBorderAdapter.setData(listData);
    }

    private void buildReChildBg() {
        bgChildAdapter = new BackgroundHorizontalAdapter();
        bgChildAdapter.setOnBgListener(bg -> changeBg(bg));
        LinearLayoutManager linearLayoutManager = new LinearLayoutManager(this, LinearLayoutManager.HORIZONTAL, false);
        reBgChild.setLayoutManager(linearLayoutManager);
        reBgChild.setAdapter(bgChildAdapter);
    }

    /**
     * Ratio strings from RatioHelper become a float. In modes 3, 6 and 7 the sticker layer is
     * resized to the device width by width × ratio; for example, 1080 px and ratio 0.75 give 1080
     * × 810. Otherwise the puzzle view applies the ratio itself.
     */
    private void buildReRatio() {
        ratioAdapter = new RatioAdapter();
        ratioAdapter.setData(RatioHelper.getListRatioDefault());
        ratioAdapter.setOnRatioListener(ratioString -> {
            float ratio = RatioHelper.convertToRatio(ratioString);
            if (checkIsFreeStyle()) {
                stickerLayout.updateSize(DefValue.WIDTH_DEVICE, (int) (DefValue.WIDTH_DEVICE * ratio));
            } else {
                puzzleView.setRatio(ratio);
            }
        });
        LinearLayoutManager layoutManager = new LinearLayoutManager(this, RecyclerView.HORIZONTAL, false);
        reRatio.setLayoutManager(layoutManager);
        reRatio.setAdapter(ratioAdapter);
    }

    /**
     * Lists only layouts whose photo count equals countPhotoSelected. Layouts that are neither
     * straight nor slant count as 0 photos and match only when no photos were selected.
     */
    private void buildRePuzzle() {
        puzzleAdapter = new PuzzleAdapter();
        List<PuzzleLayout> listPuzzles = PuzzleUtils.getAllPuzzleLayouts();
        listPuzzleLayoutFinal = PuzzleUtils.getAllPuzzleLayouts();

        List<PuzzleAdapter.PuzzleLayoutModel> listPuzzleLayout = new ArrayList<>();
        for (int i = 0; i < listPuzzles.size(); i++) {
            PuzzleLayout puzzle = listPuzzles.get(i);
            int count = 0;
            if (puzzle instanceof StraightPuzzleLayout) {
                count = ((StraightPuzzleLayout) puzzle).countPhoto;
            } else if (puzzle instanceof SlantPuzzleLayout) {
                count = ((SlantPuzzleLayout) puzzle).countPhoto;
            }
            // Each kept layout remembers its index in the full list, which listPuzzleLayoutFinal
            // shares, so the tap can find its counterpart there.
            if (count == countPhotoSelected) {
                PuzzleAdapter.PuzzleLayoutModel puzzleLayoutModel = new PuzzleAdapter.PuzzleLayoutModel(puzzle, i);
                listPuzzleLayout.add(puzzleLayoutModel);
            }
        }
        puzzleAdapter.refreshData(listPuzzleLayout, null);
        puzzleAdapter.setOnItemClickListener((puzzleLayout, position) -> {
            setPuzzleLayout(listPuzzleLayoutFinal.get(puzzleLayout.index));
        });
        LinearLayoutManager layoutManager = new LinearLayoutManager(this, RecyclerView.HORIZONTAL, false);
        rePuzzle.setLayoutManager(layoutManager);
        rePuzzle.setAdapter(puzzleAdapter);
        // Keeps up to 30 off-screen rows alive, so scrolling back through layouts does not rebind
        // their previews.
        rePuzzle.setItemViewCacheSize(30);
    }

    /**
     * Number of photos the collage holds: the size of listPhoto, or, for a grid draft, the number
     * of pieces read from the draft. Layout filtering and load completion compare against it.
     */
    int countPhotoSelected = 0;

    /**
     * Layer list over the sticker layer's own sticker list. Touching a row highlights that sticker
     * and hides the popup mask, so the canvas shows while a finger is down; releasing brings the
     * popup back.
     */
    private void buildReLayer() {
        layerAdapter = new LayerAdapter();
        layerAdapter.setData(stickerLayout.getStickers());
        layerAdapter.setLayerListener(new LayerAdapter.LayerListener() {
            @Override
            public void onDown(Sticker data) {
                stickerLayout.showBorderSticker(data);
                llPopup.setVisibility(View.INVISIBLE);
                isLayerShow = false;
            }

            @Override
            public void onUp() {
                llPopup.setVisibility(View.VISIBLE);
                isLayerShow = true;
            }
        });
        LinearLayoutManager layoutManager = new LinearLayoutManager(this, RecyclerView.VERTICAL, false);
        reLayer.setLayoutManager(layoutManager);
        reLayer.setAdapter(layerAdapter);
        // Long-press dragging reorders rows through ItemMoveCallback. hideLayer refreshes the
        // sticker layer afterwards.
        ItemMoveCallback callback = new ItemMoveCallback(layerAdapter);
        TTItemTouchHelper touchHelper = new TTItemTouchHelper(callback);
        touchHelper.attachToRecyclerView(reLayer);
    }


    /**
     * Text colour swatches: entry 0 is the picker (request 113), followed by the default colours
     * that loadColor fills in; there is no "none" entry.
     */
    private void buildReColorText() {
        colorTextAdapter = new ColorAdapter();
        colorTextAdapter.setListener((color, position) -> {
            if (color == Constant.FLAG_PICKER.intValue()) {
                showDialogPickerColor(113);
            } else {
                changeTextColor(color);
            }
            // The colour is applied first, then the scroll and stored position are queued on the
            // UI thread. They are skipped when no text is selected.
            runOnUiThread(() -> {
                if (textStickerSelected == null) return;
                if (textStickerSelected.textData.colorPosition < position) {
                    reColorText.smoothScrollToPosition(position + 1);
                } else if (position > 0) {
                    reColorText.smoothScrollToPosition(position - 1);
                }
                textStickerSelected.textData.colorPosition = position;
            });
        });
        GridLayoutManager gridLayoutManager = new GridLayoutManager(this, 2, RecyclerView.HORIZONTAL, false);
        reColorText.setLayoutManager(gridLayoutManager);
        reColorText.setAdapter(colorTextAdapter);
        loadColor();
    }

    /**
     * Letter grid with seven columns, used to colour single characters. It starts with empty
     * content, and checkLetterText or the word-colour tab fill it from the selected text.
     */
    private void buildReLetterWord() {
        letterAdapter = new LetterAdapter("");
        letterAdapter.setLetterListener(position -> {
            letterAdapter.setSelect(position);
            // The mask over the colour swatches is lifted only while at least one letter is
            // selected, so a colour tap always has letters to apply to.
            maskReWordColorText.setVisibility(letterAdapter.getListSelect().size() > 0 ? View.INVISIBLE : View.VISIBLE);
        });
        reLetterText.setLayoutManager(new GridLayoutManager(this, 7, RecyclerView.VERTICAL, false));
        reLetterText.setAdapter(letterAdapter);
    }

    /**
     * Word colour swatches in one horizontal row: picker (request 111) first, then the defaults.
     * No position is stored, because the colour list itself is saved on the text.
     */
    private void buildReColorWord() {
        colorTextWordAdapter = new ColorAdapter();
        colorTextWordAdapter.setListener((color, position) -> {
            if (color == Constant.FLAG_PICKER.intValue()) {
                showDialogPickerColor(111);
            } else {
                changeWordColor(color);
            }

        });
        LinearLayoutManager layoutManager = new LinearLayoutManager(this, RecyclerView.HORIZONTAL, false);
        reColorTextWord.setLayoutManager(layoutManager);
        reColorTextWord.setAdapter(colorTextWordAdapter);

        List<Integer> listColor = DataExtension.listDefaultColor();
        listColor.add(0, Constant.FLAG_PICKER);
        colorTextWordAdapter.setData(listColor);
    }

    /**
     * Text gradient swatches: the picker entry first (request 110), then the default gradients.
     */
    private void buildReGradientTextColor() {
        gradientTextColorAdapter = new GradientAdapter();
        GridLayoutManager gridLayoutManager = new GridLayoutManager(this, 2, RecyclerView.HORIZONTAL, false);
        reGradientColorText.setLayoutManager(gridLayoutManager);
        reGradientColorText.setAdapter(gradientTextColorAdapter);
        List<GradientModel> listDefaultGradient = DataExtension.listDefaultGradient();
        listDefaultGradient.add(0, new GradientModel(Constant.FLAG_PICKER.intValue(), Constant.FLAG_PICKER.intValue()));
        gradientTextColorAdapter.setData(listDefaultGradient);
        gradientTextColorAdapter.setOnGradientListener((gradient, position) -> {
            if (textStickerSelected != null) {
                runOnUiThread(() -> {
                    if (textStickerSelected.textData.gradientPosition < position) {
                        reGradientColorText.smoothScrollToPosition(position + 1);
                    } else if (position > 0) {
                        reGradientColorText.smoothScrollToPosition(position - 1);
                    }
                });
                // The stored position changes only for a real gradient. Choosing the picker entry
                // leaves the old position, so reopening the panel highlights the last applied
                // gradient.
                if (gradient.startColor == Constant.FLAG_PICKER.intValue()) {
                    showDialogPickerGradient(110);
                } else {
                    textStickerSelected.textData.gradientPosition = position;
                    changeGradientText(gradient);
                }
            }

        });
    }

    /**
     * Sticker fill colours: picker (request 119), "none", then the defaults. The whole tap
     * handling runs on the UI thread, and the position is stored on the drawable data by
     * changeColorFillSticker.
     */
    private void buildReColorSticker() {
        colorStickerAdapter = new ColorAdapter();
        colorStickerAdapter.setListener((color, position) -> {
            runOnUiThread(() -> {
                if (color == Constant.FLAG_PICKER.intValue()) {
                    showDialogPickerColor(119);
                } else {
                    changeColorFillSticker(color, position);
                }
            });
        });
        GridLayoutManager gridLayoutManager = new GridLayoutManager(this, 2, RecyclerView.HORIZONTAL, false);
        reColorSticker.setLayoutManager(gridLayoutManager);
        reColorSticker.setAdapter(colorStickerAdapter);
        List<Integer> listColor = DataExtension.listDefaultColor();
        listColor.add(0, Constant.FLAG_NONE_COLOR);
        listColor.add(0, Constant.FLAG_PICKER);
        colorStickerAdapter.setData(listColor);
    }

    /**
     * Background colour swatches for text: picker (request 117), "none", then defaults. The scroll
     * rule and position storing match the border list.
     */
    private void buildReColorBackgroundText() {
        colorBackgroundTextAdapter = new ColorAdapter();
        colorBackgroundTextAdapter.setListener((color, position) -> {
            runOnUiThread(() -> {
                if (textStickerSelected != null) {
                    if (textStickerSelected.textData.colorBackgroundPosition < position) {
                        reColorBackgroundText.smoothScrollToPosition(position + 1);
                    } else if (position > 0) {
                        reColorBackgroundText.smoothScrollToPosition(position - 1);
                    }
                    textStickerSelected.textData.colorBackgroundPosition = position;
                }
            });

            if (color == Constant.FLAG_PICKER.intValue()) {
                showDialogPickerColor(117);
            } else {
                changeColorBackgroundText(color);
            }

        });
        GridLayoutManager gridLayoutManager = new GridLayoutManager(this, 2, RecyclerView.HORIZONTAL, false);
        reColorBackgroundText.setLayoutManager(gridLayoutManager);
        reColorBackgroundText.setAdapter(colorBackgroundTextAdapter);

        List<Integer> listColor = DataExtension.listDefaultColor();
        listColor.add(0, Constant.FLAG_NONE_COLOR);
        listColor.add(0, Constant.FLAG_PICKER);
        colorBackgroundTextAdapter.setData(listColor);
    }

    /**
     * Shadow colour swatches for text: picker (request 114), "none", then defaults, with the same
     * scroll and store rule.
     */
    private void buildReShadowColorText() {
        colorShaDowAdapter = new ColorAdapter();
        colorShaDowAdapter.setListener((color, position) -> {
            runOnUiThread(() -> {
                if (textStickerSelected != null) {
                    if (textStickerSelected.textData.shadowPosition < position) {
                        reShadowColorText.smoothScrollToPosition(position + 1);
                    } else if (position > 0) {
                        reShadowColorText.smoothScrollToPosition(position - 1);
                    }
                    textStickerSelected.textData.shadowPosition = position;
                }
            });

            if (color == Constant.FLAG_PICKER.intValue()) {
                showDialogPickerColor(114);
            } else {
                changeShadowColorText(color);
            }
        });
        GridLayoutManager gridLayoutManager = new GridLayoutManager(this, 2, RecyclerView.HORIZONTAL, false);
        reShadowColorText.setLayoutManager(gridLayoutManager);
        reShadowColorText.setAdapter(colorShaDowAdapter);

        List<Integer> listColor = DataExtension.listDefaultColor();
        listColor.add(0, Constant.FLAG_NONE_COLOR);
        listColor.add(0, Constant.FLAG_PICKER);
        colorShaDowAdapter.setData(listColor);
    }

    /**
     * Colours for the border drawn around the text background: picker (request 118), "none", then
     * defaults.
     */
    private void buildReColorBorderBackgroundText() {
        colorBorderBackgroundTextAdapter = new ColorAdapter();
        colorBorderBackgroundTextAdapter.setListener((color, position) -> {
            runOnUiThread(() -> {
                if (textStickerSelected != null) {
                    if (textStickerSelected.textData.colorBorderBackgroundPosition < position) {
                        reColorBorderBackgroundText.smoothScrollToPosition(position + 1);
                    } else if (position > 0) {
                        reColorBorderBackgroundText.smoothScrollToPosition(position - 1);
                    }
                    textStickerSelected.textData.colorBorderBackgroundPosition = position;
                }
            });

            if (color == Constant.FLAG_PICKER.intValue()) {
                showDialogPickerColor(118);
            } else {
                changeColorBorderBackgroundText(color);
            }

        });
        GridLayoutManager gridLayoutManager = new GridLayoutManager(this, 2, RecyclerView.HORIZONTAL, false);
        reColorBorderBackgroundText.setLayoutManager(gridLayoutManager);
        reColorBorderBackgroundText.setAdapter(colorBorderBackgroundTextAdapter);

        List<Integer> listColor = DataExtension.listDefaultColor();
        listColor.add(0, Constant.FLAG_NONE_COLOR);
        listColor.add(0, Constant.FLAG_PICKER);
        colorBorderBackgroundTextAdapter.setData(listColor);
    }

    /**
     * Gradient swatches for the text background. Two flag entries come first: the picker at 0 and
     * "none" at 1.
     */
    private void buildReGradientBackgroundText() {
        gradientBackgroundTextAdapter = new GradientAdapter();
        gradientBackgroundTextAdapter.setOnGradientListener((gradient, position) -> {
            runOnUiThread(() -> {
                if (textStickerSelected != null) {
                    if (textStickerSelected.textData.gradientBackgroundPosition < position) {
                        reGradientBackgroundText.smoothScrollToPosition(position + 1);
                    } else if (position > 0) {
                        reGradientBackgroundText.smoothScrollToPosition(position - 1);
                    }
                    textStickerSelected.textData.gradientBackgroundPosition = position;
                }
            });
            // The "none" entry is recognised by its start colour and clears the gradient by
            // setting it to null.
            if (gradient.startColor == Constant.FLAG_NONE_COLOR.intValue()) {
                if (textStickerSelected != null) {
                    textStickerSelected.textData.setGradientBackground(null);
                    stickerLayout.refreshCurrentSticker();
                }
            } else if (gradient.startColor == Constant.FLAG_PICKER.intValue()) {
                showDialogPickerGradient(116);
            } else {
                changeGradientBackgroundText(gradient);
            }
        });
        GridLayoutManager gridLayoutManager = new GridLayoutManager(this, 2, RecyclerView.HORIZONTAL, false);
        reGradientBackgroundText.setLayoutManager(gridLayoutManager);
        reGradientBackgroundText.setAdapter(gradientBackgroundTextAdapter);
        List<GradientModel> listDefaultGradient = DataExtension.listDefaultGradient();
        listDefaultGradient.add(0, new GradientModel(Constant.FLAG_NONE_COLOR.intValue(), Constant.FLAG_NONE_COLOR.intValue()));
        listDefaultGradient.add(0, new GradientModel(Constant.FLAG_PICKER.intValue(), Constant.FLAG_PICKER.intValue()));
        gradientBackgroundTextAdapter.setData(listDefaultGradient);
    }


    /**
     * Stores the outline colour on the selected text and redraws; it does nothing when no text is
     * selected.
     */
    private void changeBorderColorText(int color) {
        if (textStickerSelected != null) {
            textStickerSelected.textData.colorBorder = color;
            stickerLayout.refreshCurrentSticker();
        }
    }


    private void changeColorBackgroundText(int color) {
        if (textStickerSelected != null) {
            textStickerSelected.textData.setColorBackground(color);
            stickerLayout.refreshCurrentSticker();
        }
    }

    private void changeColorBorderBackgroundText(int color) {
        if (textStickerSelected != null) {
            textStickerSelected.textData.colorBorderBackground = color;
            stickerLayout.refreshCurrentSticker();
        }
    }



    /**
     * Applies one background choice on a worker thread. The builders for colour, gradient and
     * image post their bitmaps to the main thread themselves, while the two picker entries must
     * open their dialogs on it, hence handler.post. A null model is ignored.
     */
    private void changeBg(BackgroundModel model) {
        if (model == null) return;
        new Thread(() -> {
            switch (model.type) {
                case COLOR:
                    setBackgroundColor(model.color);
                    break;
                case GRADIENT:
                    setBackgroundGradient(model.gradientModel);
                    break;
                case PICKER_COLOR:
                    handler.post(() -> showDialogPickerColor(112));
                    break;
                case PICKER_GRADIENT:
                    handler.post(() -> showDialogPickerGradient(109));
                    break;
                case BG_TEXTURE:
                case BG_FULL:
                    // Image backgrounds are remembered in selectBackground for the purchase and
                    // rewarded-ad paths, which apply it later.
                    selectBackground = model;
                    applyBackground(model);
                    break;
            }
        }).start();
    }




    /**
     * Creates the topic pager. Selecting a page highlights and scrolls the matching topic, keeping
     * both controls on the same index.
     */
    private void buildStickerChild() {
        childPagerAdapter = new StickerChildPagerAdapter(getSupportFragmentManager());
        viewpagerChildSticker.setAdapter(childPagerAdapter);
        viewpagerChildSticker.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

            }

            @Override
            public void onPageSelected(int position) {
                runOnUiThread(() -> selectStickerTopic(position));
            }

            @Override
            public void onPageScrollStateChanged(int state) {

            }
        });

    }

    /**
     * Horizontal topic list; a tap moves the pager and highlights the topic through
     * selectStickerTopic.
     */
    private void buildReStickerTopic() {
        stickerTopicAdapter = new StickerTopicAdapter();
        stickerTopicAdapter.setOnStickerListener((sticker, position) -> {
            selectStickerTopic(position);
        });
        LinearLayoutManager linearLayoutManager = new LinearLayoutManager(this, RecyclerView.HORIZONTAL, false);
        reTopicSticker.setLayoutManager(linearLayoutManager);
        reTopicSticker.setAdapter(stickerTopicAdapter);
    }



    /**
     * Palette swatches for text. A one-colour palette holding Constant.FLAG_PICKER is put at
     * position 0 to act as the picker.
     */
    private void buildRePaletteTextColor() {
        paletteTextColorAdapter = new PaletteAdapter();
        GridLayoutManager gridLayoutManager = new GridLayoutManager(this, 2, RecyclerView.HORIZONTAL, false);
        rePaletteColorText.setLayoutManager(gridLayoutManager);
        rePaletteColorText.setAdapter(paletteTextColorAdapter);
        List<PaletteModel> listDefaultPalette = DataExtension.listDefaultPalette();
        List<Integer> listColor = new ArrayList<>();
        listColor.add(Constant.FLAG_PICKER);
        listDefaultPalette.add(0, new PaletteModel(listColor));
        paletteTextColorAdapter.setData(listDefaultPalette);

        paletteTextColorAdapter.setOnPaletteListener((palette, position) -> {
            runOnUiThread(() -> {
                if (textStickerSelected == null) return;
                if (textStickerSelected.textData.palettePosition < position) {
                    rePaletteColorText.smoothScrollToPosition(position + 1);
                } else if (position > 0) {
                    rePaletteColorText.smoothScrollToPosition(position - 1);
                }
            });
            // The picker entry holds the very Constant.FLAG_PICKER instance added above
            if (palette.listColor.get(0) == Constant.FLAG_PICKER) {
                showDialogPickerPalette();
            } else {

                if (textStickerSelected != null) {
                    textStickerSelected.textData.palettePosition = position;
                    changePaletteText(palette);
                }
            }
        });
    }


    /**
     * Clears the typed text before dismissing, unlike the dialog's own cancel button, and hides
     * the soft keyboard.
     */
    private void cancelAddText() {
        edInputAddText.setText("");
        hideAddText();
        AppUtils.hideKeyboard(this, edInputAddText);
    }


    private void changeTextColor(@ColorInt int color) {
        if (textStickerSelected != null) {
            textStickerSelected.textData.setColorText(color);
            stickerLayout.refreshCurrentSticker();
        }
    }

    /**
     * Converts the app's gradient model into the sticker library's model. It does not check for a
     * selected text; the listener and the picker dialog with request 110 call it only when one is
     * selected.
     */
    private void changeGradientText(GradientModel mGradientModel) {
        textStickerSelected.textData.setGradientText(new com.solvalor.app.sticker.text.GradientModel(mGradientModel.startColor, mGradientModel.endColor));
        stickerLayout.refreshCurrentSticker();
    }

    private void changeGradientBackgroundText(GradientModel mGradientModel) {
        if (textStickerSelected != null) {
            textStickerSelected.textData.setGradientBackground(new com.solvalor.app.sticker.text.GradientModel(mGradientModel.startColor, mGradientModel.endColor));
            stickerLayout.refreshCurrentSticker();
        }
    }

    /**
     * Wraps the palette's colour list in the sticker library's palette model. Callers check that a
     * text is selected first.
     */
    private void changePaletteText(PaletteModel mPaletteModel) {
        textStickerSelected.textData.setPalette(new com.solvalor.app.sticker.text.PaletteModel(mPaletteModel.listColor));
        stickerLayout.refreshCurrentSticker();
    }

    private void changeShadowColorText(@ColorInt int colorFill) {
        if (textStickerSelected != null) {
            textStickerSelected.textData.colorShadow = colorFill;
            stickerLayout.refreshCurrentSticker();
        }
    }

    /**
     * Sets the fill colour of the selected drawable sticker and remembers its swatch position,
     * which checkValuesSticker restores. The dialog path passes position 0.
     */
    private void changeColorFillSticker(@ColorInt int colorFill, int position) {
        if (drawableStickerSelected != null) {
            drawableStickerSelected.getDrawableData().colorFill = colorFill;
            drawableStickerSelected.getDrawableData().positionColor = position;
            stickerLayout.refreshCurrentSticker();
        }
    }

    /**
     * Moves the first selected sticker horizontally by v view pixels. The ternary prefers a
     * drawable, then a text, then a frame sticker, and locked stickers are left alone. Afterwards
     * the size fields are refreshed.
     */
    private void changeLeftSize(float v) {
        // first selected of drawable, text, frame sticker
        Sticker item = drawableStickerSelected != null ? drawableStickerSelected :
                textStickerSelected != null ? textStickerSelected : frameStickerSelected;
        if (item == null) return;
        if (item.isLock()) return;
        item.getMatrix().postTranslate(v, 0);
        checkValuesSize();
        stickerLayout.refreshCurrentSticker();
    }

    /**
     * Stretches horizontally by v pixels measured in the puzzle view's frame. The mapped bound is
     * taken back through the inverse of the puzzle bound matrix to get width w, then scaled by (w
     * + v) / w about the sticker's mapped origin. For example, w = 200 and v = 10 give 1.05.
     */
    private void changeWidthSize(float v) {
        Sticker item = drawableStickerSelected != null ? drawableStickerSelected :
                textStickerSelected != null ? textStickerSelected : frameStickerSelected;
        if (item == null) return;
        if (item.isLock()) return;
        RectF bound = new RectF();
        item.getMatrix().mapRect(bound, item.getBound());
        Matrix matrixRoot = new Matrix();
        puzzleView.getBoundMatrix().invert(matrixRoot);
        matrixRoot.mapRect(bound);
        float w = bound.width();
        float[] pos = {0, 0};
        item.getMatrix().mapPoints(pos);
        float ratioW = (w + v) / w;
        item.getMatrix().postScale(ratioW, 1, pos[0], pos[1]);
        checkValuesSize();
        stickerLayout.refreshCurrentSticker();
    }

    /**
     * Moves the selected sticker vertically by v view pixels, subject to the same selection order
     * and lock rule as changeLeftSize.
     */
    private void changeTopSize(float v) {
        Sticker item = drawableStickerSelected != null ? drawableStickerSelected :
                textStickerSelected != null ? textStickerSelected : frameStickerSelected;
        if (item == null) return;
        if (item.isLock()) return;
        item.getMatrix().postTranslate(0, v);
        checkValuesSize();
        stickerLayout.refreshCurrentSticker();
    }

    /**
     * Vertical counterpart of changeWidthSize: the new height is h + v, so h = 400 and v = -20
     * scale by 0.95 about the mapped origin.
     */
    private void changeHeightSize(float v) {
        Sticker item = drawableStickerSelected != null ? drawableStickerSelected :
                textStickerSelected != null ? textStickerSelected : frameStickerSelected;
        if (item == null) return;
        if (item.isLock()) return;
        RectF bound = new RectF();
        item.getMatrix().mapRect(bound, item.getBound());
        Matrix matrixRoot = new Matrix();
        puzzleView.getBoundMatrix().invert(matrixRoot);
        matrixRoot.mapRect(bound);
        float h = bound.height();
        float[] pos = {0, 0};
        item.getMatrix().mapPoints(pos);
        float ratioH = (h + v) / h;
        item.getMatrix().postScale(1.0f, ratioH, pos[0], pos[1]);
        checkValuesSize();
        stickerLayout.refreshCurrentSticker();
    }

    /**
     * Puts the puzzle's current padding (2..10) and corner radius (0..360) back onto their
     * sliders. The border sliders have no fromUser guard, so these setProgress calls also reach
     * their listeners, which write the values back.
     */
    private void checkValuesBorderGridLayout() {
        int value = (int) AppUtils.invertRange(puzzleView.getPiecePadding(), 2.0f, 10.0f);
        sbBorder.setProgress(value);
        int valueR = (int) AppUtils.invertRange(puzzleView.getPieceRadian(), 0.0f, 360.0f);
        sbRadiusBorder.setProgress(valueR);
    }


    /**
     * Fills the left, top, right, bottom, width and height fields, for both the sticker and the
     * text panels, from the selected sticker's bound. The bound is mapped to view space and then
     * through the inverse puzzle bound matrix. Values are rounded and suffixed " px".
     */
    private void checkValuesSize() {
        Sticker item = drawableStickerSelected != null ? drawableStickerSelected :
                textStickerSelected != null ? textStickerSelected : frameStickerSelected;
        if (item == null) return;
        RectF bound = new RectF();
        item.getMatrix().mapRect(bound, item.getBound());
        Matrix matrixRoot = new Matrix();
        puzzleView.getBoundMatrix().invert(matrixRoot);
        // Converts to the puzzle frame: if the bound matrix only shifts by 40 px, a sticker whose
        // left edge is at 140 in the view shows as 100 px.
        matrixRoot.mapRect(bound);
        edLeftSizeSticker.setText(Math.round(bound.left) + " px");
        edTopSizeSticker.setText(Math.round(bound.top) + " px");
        edRightSizeSticker.setText(Math.round(bound.right) + " px");
        edBotSizeSticker.setText(Math.round(bound.bottom) + " px");
        edWidthSizeSticker.setText(Math.round(bound.width()) + " px");
        edHeightSizeSticker.setText(Math.round(bound.height()) + " px");

        edLeftSizeText.setText(Math.round(bound.left) + " px");
        edTopSizeText.setText(Math.round(bound.top) + " px");
        edRightSizeText.setText(Math.round(bound.right) + " px");
        edBotSizeText.setText(Math.round(bound.bottom) + " px");
        edWidthSizeText.setText(Math.round(bound.width()) + " px");
        edHeightSizeText.setText(Math.round(bound.height()) + " px");

    }

    /**
     * Refreshes the sticker option panel from the selected drawable sticker, puzzle piece or frame
     * sticker, checked in that order. It sets the lock label and icon, animates the opacity
     * slider, restores the colour swatch for drawables, and updates the size fields and visible
     * options.
     */
    private void checkValuesSticker() {
        boolean isLock = false;
        if (drawableStickerSelected != null) {
            isLock = stickerLayout.isLock(drawableStickerSelected);
        } else if (puzzlePieceSelect != null) {
            isLock = puzzleView.getLock(puzzlePieceSelect);
        } else if (frameStickerSelected != null) {
            isLock = stickerLayout.isLock(frameStickerSelected);
        }

        if (isLock) {
            tvLockItemChildSticker.setText(getString(R.string.unlock));
            imvLockItemChildSticker.setImageResource(R.drawable.ic_unlock);
        } else {
            tvLockItemChildSticker.setText(getString(R.string.lock));
            imvLockItemChildSticker.setImageResource(R.drawable.ic_lock);
        }

        int alpha = 255;
        if (drawableStickerSelected != null) {
            // Drawable.getAlpha exists only from API 19, so on older devices the slider falls back
            // to full opacity (255).
            if (Build.VERSION.SDK_INT >= 19) {
                alpha = drawableStickerSelected.getDrawable().getAlpha();
            }
        } else if (puzzlePieceSelect != null) {
            alpha = puzzleView.getAlpha(puzzlePieceSelect);
        } else if (frameStickerSelected != null) {
            alpha = frameStickerSelected.getAlpha();
        }
        // Opacity is read back through the same 0..255 bounds that setOpacitySticker uses.
        int value = (int) AppUtils.invertRange(alpha, 0.0f, 255.0f);
        aniSeekbar(sbOpacitySticker, value);
        if (drawableStickerSelected != null) {
            int position = drawableStickerSelected.getDrawableData().positionColor;
            reColorSticker.scrollToPosition(position);
            colorStickerAdapter.setSelect(position);
        }
        checkValuesSize();
        checkOptionPuzzleAndSticker();
    }

    /**
     * True when the background is free or the user has bought the in-app purchase.
     */
    private boolean checkCanDownloadBg(BackgroundModel backgroundModel) {
        return !backgroundModel.iap || CheckBuyIAP.getInstance().checkBuyPurchased(this);
    }

    /**
     * Loads the selected text's content into the letter grid along with a copy of its per-letter
     * colours. The copy keeps adapter edits from changing the text's own list until
     * changeWordColor saves them; null colours clear the grid's colours.
     */
    private void checkLetterText() {
        if (textStickerSelected != null) {
            letterAdapter.setContext(textStickerSelected.textData.content);
            if (textStickerSelected.textData.getListColorWord() != null) {
                List<Integer> list = new ArrayList<>();
                list.addAll(textStickerSelected.textData.getListColorWord());
                letterAdapter.setListColor(list);
            } else letterAdapter.setListColor(null);
        }
    }

    /**
     * Slides down every text sub panel that is currently visible (gradient, palette, colour, and
     * the six background panels) and returns whether any was open. The done button uses the result
     * to close a sub panel first and the whole option bar only on a later press.
     */
    private boolean checkSubMenu() {
        boolean check = false;
        if (llGradientSubText.getVisibility() == View.VISIBLE) {
            hideAnimationSub(llGradientSubText);
            check = true;
        }
        if (llPaletteSubText.getVisibility() == View.VISIBLE) {
            hideAnimationSub(llPaletteSubText);
            check = true;
        }
        if (llColorSubText.getVisibility() == View.VISIBLE) {
            hideAnimationSub(llColorSubText);
            check = true;
        }

        if (llGradientSubBackgroundText.getVisibility() == View.VISIBLE) {
            hideAnimationSub(llGradientSubBackgroundText);
            check = true;
        }
        if (llColorSubBackgroundText.getVisibility() == View.VISIBLE) {
            hideAnimationSub(llColorSubBackgroundText);
            check = true;
        }
        if (llOpacitySubBackgroundText.getVisibility() == View.VISIBLE) {
            hideAnimationSub(llOpacitySubBackgroundText);
            check = true;
        }
        if (llBorderSubBackgroundText.getVisibility() == View.VISIBLE) {
            hideAnimationSub(llBorderSubBackgroundText);
            check = true;
        }
        if (llPaddingSubBackgroundText.getVisibility() == View.VISIBLE) {
            hideAnimationSub(llPaddingSubBackgroundText);
            check = true;
        }
        if (llRoundSubBackgroundText.getVisibility() == View.VISIBLE) {
            hideAnimationSub(llRoundSubBackgroundText);
            check = true;
        }
        return check;
    }

    /**
     * Colours the selected letters in the grid, then saves a fresh copy of the full colour list on
     * the text. The mask comes back afterwards, so the next colour needs a new letter selection.
     */
    private void changeWordColor(int color) {
        letterAdapter.setColorForSelect(color);
        ArrayList<Integer> colors = new ArrayList<Integer>(letterAdapter.getListColor());
        if (textStickerSelected != null) {
            textStickerSelected.textData.setColorWord(colors);
            stickerLayout.refreshCurrentSticker();
            maskReWordColorText.setVisibility(View.VISIBLE);
        }
    }

    /**
     * Copies the sticker layer's background size, grid switch, grid counts and element padding
     * into the info popup. The grid sliders have no fromUser guard, so setting their progress here
     * also runs their listeners, which set the counts again and preview the grid.
     */
    private void checkInfo() {
        if (stickerLayout != null) {
            int width = stickerLayout.getWidthBackground();
            int height = stickerLayout.getHeightBackground();
            tvWidthBackground.setText(width + " px");
            tvHeightBackground.setText(height + " px");
            cbGridLine.setChecked(stickerLayout.isGridShow());

            final int h = stickerLayout.getCountGridX();
            final int v = stickerLayout.getCountGridY();
            edGridV.setText(h + "");
            edGridH.setText(v + "");
            // Counts from 1 to 10 go through invertRange with those bounds; the vertical slider
            // holds the X count and the horizontal one the Y count.
            sbGridVer.setProgress((int) AppUtils.invertRange(h, 1f, 10f));
            sbGridHor.setProgress((int) AppUtils.invertRange(v, 1f, 10f));
            int padding = stickerLayout.getPaddingElement();
            tvPaddingBackground.setText(padding + " px");

            // Padding bounds come from the sticker layer's current maximum, the same bound the
            // padding slider's listener uses.
            sbPaddingBackground.setProgress((int) AppUtils.invertRange(padding, 0f, stickerLayout.getMaxPadding()));
        } else {
            tvWidthBackground.setText("null");
            tvHeightBackground.setText("null");
            cbGridLine.setChecked(false);
        }
    }

    /**
     * Modes 3, 6 and 7 build the canvas on the sticker layer's background bitmap instead of the
     * puzzle view. Ratio, background, size and save code all branch on this test.
     */
    private boolean checkIsFreeStyle() {
        return actionCollage == 7
                || actionCollage == 3
                || actionCollage == 6;
    }

    /**
     * Colour options apply only to drawable stickers, and copying only to drawable and frame
     * stickers. Puzzle pieces get neither.
     */
    private void checkOptionPuzzleAndSticker() {
        if (drawableStickerSelected != null) {
            layoutColorStk.setVisibility(View.VISIBLE);
            llCopySticker.setVisibility(View.VISIBLE);
        } else if (frameStickerSelected != null) {
            llCopySticker.setVisibility(View.VISIBLE);
            layoutColorStk.setVisibility(View.GONE);
        } else {
            layoutColorStk.setVisibility(View.GONE);
            llCopySticker.setVisibility(View.GONE);
        }
    }

    /**
     * Shows a one-time dialog with an animated tutorial, loaded with Glide, the first time the
     * word colour tab opens. The preference is saved only when the user taps the confirm button,
     * so dismissing the dialog another way shows it again next time.
     */
    private void checkTutorialWordText() {
        if (!PrefUtil.getBoolean("showTutorialWordText", false)) {
            AlertDialog.Builder builder = new AlertDialog.Builder(this);
            LayoutInflater inflater = getLayoutInflater();
            View dialogLayout = inflater.inflate(R.layout.dialog_tutorial, null, false);
            builder.setView(dialogLayout);
            Dialog dialog = builder.create();
            dialog.show();
            View tvUnderstand = (View) dialogLayout.findViewById(R.id.tvUnderstand);
            ImageView imvTutorial = (ImageView) dialogLayout.findViewById(R.id.imvTutorial);
            Glide.with(this)
                    .asGif()
                    .load(Constant.host("https://collage-data.example/master/tutorial/word_color_text.gif"))
                    .into(imvTutorial);
            tvUnderstand.setOnClickListener(view -> {
                dialog.dismiss();
                PrefUtil.saveBoolean("showTutorialWordText", true);
            });
        }
    }

    /**
     * Increments the stored interstitial counter and loads an ad once the result reaches 1. With
     * the default stored value of 0 the result is 1, so the load starts; the counter is written
     * back only on the other branch. After an ad is dismissed, its callback resets the counter to
     * 0.
     */
    private void checkLoadAds() {
        int count = AppPreference.getInstance(this).getKeyShowAds("KEY_SHOW_INTERSTITIAL_AD", 0);
        count++;
        if (count >= 1) {
            loadAdsInterstitial();
        } else {
            AppPreference.getInstance(this).setKeyShowAds("KEY_SHOW_INTERSTITIAL_AD", count);
        }
    }


    /**
     * Brings every text control in line with the selected text. It highlights the alignment and
     * style buttons, restores each swatch list's selection and scroll, and animates each slider to
     * its stored value through the same bounds its listener uses. It then sets the lock label and
     * size fields.
     */
    private void checkValuesText() {
        if (textStickerSelected != null) {
            if (textStickerSelected.textData.alignment == TextData.ALIGN_LEFT_FLAG) {
                btnAlignLeft.setColorFilter(ContextCompat.getColor(this, R.color.blue_main), android.graphics.PorterDuff.Mode.MULTIPLY);
                btnAlignCenter.setColorFilter(ContextCompat.getColor(this, R.color.gray_icon), android.graphics.PorterDuff.Mode.MULTIPLY);
                btnAlignRight.setColorFilter(ContextCompat.getColor(this, R.color.gray_icon), android.graphics.PorterDuff.Mode.MULTIPLY);
            } else if (textStickerSelected.textData.alignment == TextData.ALIGN_CENTER_FLAG) {
                btnAlignCenter.setColorFilter(ContextCompat.getColor(this, R.color.blue_main), android.graphics.PorterDuff.Mode.MULTIPLY);
                btnAlignLeft.setColorFilter(ContextCompat.getColor(this, R.color.gray_icon), android.graphics.PorterDuff.Mode.MULTIPLY);
                btnAlignRight.setColorFilter(ContextCompat.getColor(this, R.color.gray_icon), android.graphics.PorterDuff.Mode.MULTIPLY);
            } else if (textStickerSelected.textData.alignment == TextData.ALIGN_RIGHT_FLAG) {
                btnAlignRight.setColorFilter(ContextCompat.getColor(this, R.color.blue_main), android.graphics.PorterDuff.Mode.MULTIPLY);
                btnAlignCenter.setColorFilter(ContextCompat.getColor(this, R.color.gray_icon), android.graphics.PorterDuff.Mode.MULTIPLY);
                btnAlignLeft.setColorFilter(ContextCompat.getColor(this, R.color.gray_icon), android.graphics.PorterDuff.Mode.MULTIPLY);

            }


            if (textStickerSelected.textData.isBold) {
                btnBoldText.setColorFilter(ContextCompat.getColor(this, R.color.blue_main), android.graphics.PorterDuff.Mode.MULTIPLY);
            } else {
                btnBoldText.setColorFilter(ContextCompat.getColor(this, R.color.gray_icon), android.graphics.PorterDuff.Mode.MULTIPLY);
            }

            if (textStickerSelected.textData.isUnderline) {
                btnUnderText.setColorFilter(ContextCompat.getColor(this, R.color.blue_main), android.graphics.PorterDuff.Mode.MULTIPLY);

            } else {
                btnUnderText.setColorFilter(ContextCompat.getColor(this, R.color.gray_icon), android.graphics.PorterDuff.Mode.MULTIPLY);

            }

            if (!textStickerSelected.textData.isLower) {
                btnUpperText.setColorFilter(ContextCompat.getColor(this, R.color.blue_main), android.graphics.PorterDuff.Mode.MULTIPLY);

            } else {
                btnUpperText.setColorFilter(ContextCompat.getColor(this, R.color.gray_icon), android.graphics.PorterDuff.Mode.MULTIPLY);

            }


            if (textStickerSelected.textData.isItalic) {
                btnItalicText.setColorFilter(ContextCompat.getColor(this, R.color.blue_main), android.graphics.PorterDuff.Mode.MULTIPLY);

            } else {
                btnItalicText.setColorFilter(ContextCompat.getColor(this, R.color.gray_icon), android.graphics.PorterDuff.Mode.MULTIPLY);

            }

            // The stored angle passes through invertRange with the same 0..90 bounds the angle
            // listener uses.
            float x = (float) textStickerSelected.textData.angleGradientText;
            aniSeekbar(sbAngelGradientText, (int) AppUtils.invertRange(x, 0, 90));


            int chooseColor = textStickerSelected.textData.gradientPosition;
            gradientTextColorAdapter.setSelect(chooseColor);
            reGradientColorText.smoothScrollToPosition(chooseColor);

            int chooseColorSampale = textStickerSelected.textData.palettePosition;
            paletteTextColorAdapter.setSelect(chooseColorSampale);
            rePaletteColorText.smoothScrollToPosition(chooseColorSampale);

            int chooseColorText = textStickerSelected.textData.colorPosition;
            colorTextAdapter.setSelect(chooseColorText);
            reColorText.smoothScrollToPosition(chooseColorText);

            checkLetterText();

            int chooseFont = textStickerSelected.textData.fontPosition;
            fontAdapter.setSelect(chooseFont);
            // The font list scrolls only for positions above 0; the first row is already at the
            // start of the list.
            if (chooseFont > 0)
                reFontText.smoothScrollToPosition(chooseFont);
            float opacity = textStickerSelected.textData.textOpacity;
            aniSeekbar(sbOpacityText, (int) AppUtils.invertRange(opacity, 20, 255));

            float spacing = textStickerSelected.textData.spacing;
            aniSeekbar(sbSpacingText, (int) AppUtils.invertRange(spacing, -0.2f, 0.6f));

            float lineHeight = textStickerSelected.textData.lineHeight;
            aniSeekbar(sbLineHeightText, (int) AppUtils.invertRange(lineHeight, -20, 100));

            int chooseShadowColor = textStickerSelected.textData.shadowPosition;
            colorShaDowAdapter.setSelect(chooseShadowColor);
            if (chooseShadowColor > 0) {
                reShadowColorText.smoothScrollToPosition(chooseShadowColor);
            }

            int xOSha = textStickerSelected.textData.offsetX;
            int yOSha = textStickerSelected.textData.offsetY;

            animationStartPoint(sbXShadowText, xOSha);
            animationStartPoint(sbYShadowText, yOSha);

            int blurShadow = textStickerSelected.textData.blurShadow;
            // The blur bounds are given in the same reversed order (100, 70) as in the blur
            // listener, so the slider returns to the position that produced the stored blur.
            aniSeekbar(sbBlurShadowText, (int) AppUtils.invertRange(blurShadow, 100, 70));

            int chooseBorderColor = textStickerSelected.textData.borderPosition;
            colorBorderAdapter.setSelect(chooseBorderColor);
            if (chooseBorderColor > 0) {
                reBorderColorText.smoothScrollToPosition(chooseBorderColor);
            }

            float sizeBorder = textStickerSelected.textData.sizeBorder;
            aniSeekbar(sbSizeBorderText, (int) AppUtils.invertRange(sizeBorder, 2, 10));


            int curve = textStickerSelected.textData.curve;
            animationStartPoint(sbCurve, curve);

            float angleBg = textStickerSelected.textData.angleGradientBackground;
            aniSeekbar(sbAngelGradientBackgroundText, (int) AppUtils.invertRange(angleBg, 0, 90));


            int chooseColorBg = textStickerSelected.textData.gradientBackgroundPosition;
            gradientBackgroundTextAdapter.setSelect(chooseColorBg);
            // Any position from 0 up is scrolled to, including the picker and "none" rows at the
            // start.
            if (chooseColorBg > -1)
                reGradientBackgroundText.smoothScrollToPosition(chooseColorBg);

            int chooseColorBackground = textStickerSelected.textData.colorBackgroundPosition;
            colorBackgroundTextAdapter.setSelect(chooseColorBackground);
            reColorBackgroundText.smoothScrollToPosition(chooseColorBackground);

            int opacityBg = textStickerSelected.textData.backgroundOpacity;
            aniSeekbar(sbOpacityBackgroundText, (int) AppUtils.invertRange(opacityBg, 20, 255));


            float borderBackGroundSize = textStickerSelected.textData.sizeBorderBackground;
            aniSeekbar(sbSizeBorderBackgroundText, (int) AppUtils.invertRange(borderBackGroundSize, 1, 8));

            float borderBackgroundOpacity = textStickerSelected.textData.borderBackgroundOpacity;
            aniSeekbar(sbOpacityBorderBackgroundText, (int) AppUtils.invertRange(borderBackgroundOpacity, 20, 255));


            int chooseColorBorderBackground = textStickerSelected.textData.colorBorderBackgroundPosition;
            colorBorderBackgroundTextAdapter.setSelect(chooseColorBorderBackground);
            reColorBorderBackgroundText.smoothScrollToPosition(chooseColorBorderBackground);

            float tmpVertical = textStickerSelected.textData.paddingBackgroundX;
            // X padding goes to the vertical slider and Y padding to the horizontal slider,
            // matching which field each listener writes.
            float horizontal = textStickerSelected.textData.paddingBackgroundY;
            aniSeekbar(sbVerticalBackground, (int) AppUtils.invertRange(tmpVertical, 0, 60));
            aniSeekbar(sbHorizontalBackground, (int) AppUtils.invertRange(horizontal, 0, 60));

            float round = textStickerSelected.textData.roundBackground;
            aniSeekbar(sbRoundBackgroundText, (int) AppUtils.invertRange(round, 0, 50));

            if (textStickerSelected != null) {
                if (stickerLayout.isLock(textStickerSelected)) {
                    tvLockText.setText(getString(R.string.unlock));
                    imvLockText.setImageResource(R.drawable.ic_unlock);
                } else {
                    tvLockText.setText(getString(R.string.lock));
                    imvLockText.setImageResource(R.drawable.ic_lock);
                }
            } else {
                tvLockText.setText(getString(R.string.lock));
                imvLockText.setImageResource(R.drawable.ic_lock);
            }



            checkValuesSize();
        }


    }

    /**
     * Highlights the ratio tab and shows its panel after resetting all tab colours, hiding the
     * other sub panels and sliding the background child row away. setDefault also calls it, so
     * modes 3 and 6 open with the ratio tab active.
     */
    private void clickOptionRatio() {
        resetColorTvMenuGrid();
        hideAllSubMenu();
        hideChildBg();
        tvRatioMenu.setTextColor(getResources().getColor(R.color.blue_main));
        imvRatioMenu.setColorFilter(ContextCompat.getColor(this, R.color.blue_main), android.graphics.PorterDuff.Mode.MULTIPLY);
        llRatioMenu.setBackgroundResource(R.drawable.bg_item_select_option);
        llSubRatio.setVisibility(View.VISIBLE);
    }



    /**
     * True while the per-letter colour panel is open. showOptionText only refreshes the letters
     * while it is set, and hideOption and showOptionSticker slide the panel away.
     */
    private boolean isWordTextColorShow = false;

    private void colorTextClick() {
        llGradientTextColor.setOnClickListener(v -> {
            showAnimationSub(llGradientSubText);

        });

        llPaletteTextColor.setOnClickListener(v -> {
            showAnimationSub(llPaletteSubText);
        });

        llColorTextColor.setOnClickListener(v -> {
            showAnimationSub(llColorSubText);
        });

        // Shows the tutorial on first use, loads the selected text into the letter grid, and
        // slides up the word-colour panel.
        llWordTextColor.setOnClickListener(v -> {
            checkTutorialWordText();
            if (textStickerSelected != null) {
                letterAdapter.setContext(textStickerSelected.textData.content);
                // Position values are read but not used yet
                Matrix m = textStickerSelected.getMatrix();
                float translateY = MatrixUtils.getTranslateY(m);
                int tmp = getResources().getDimensionPixelSize(R.dimen.height_tool_bar) + llWordTextSubText.getHeight();
                int heightDevice = DefValue.HEIGHT_DEVICE;
                int height = textStickerSelected.getHeight();
                float scale = MatrixUtils.getScale(m);
            }
            isWordTextColorShow = true;
            showAnimationSub(llWordTextSubText);

        });

        // The word-colour done button closes the whole option bar, which also slides the word
        // panel down.
        imvDoneTextColorWord.setOnClickListener(v -> {
            hideOption();
        });
        llImageTextColor.setOnClickListener(v -> {
            Toast.makeText(this, "image", Toast.LENGTH_SHORT).show();
        });


        sbAngelGradientText.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {
            @Override
            public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
                if (fromUser) {
                    // The progress goes through AppUtils.range with bounds 0 to 90, and the
                    // result is truncated to an int before it is stored.
                    float rx = AppUtils.range(progress, 0f, 90f);
                    int value = (int) rx;
                    if (textStickerSelected != null) {
                        textStickerSelected.textData.angleGradientText = value;
                        stickerLayout.refreshCurrentSticker();
                    }
                    gradientTextColorAdapter.setAngle(value);
                }
            }

            @Override
            public void onStartTrackingTouch(SeekBar seekBar) {

            }

            @Override
            public void onStopTrackingTouch(SeekBar seekBar) {

            }
        });
    }

    /**
     * Shared length in milliseconds of the panel slide animations. hideAnimationSub waits the same
     * time before marking the panel GONE.
     */
    private long duration = 200;   //  time of animation


    // event sticker
    private void frameStickerClick() {
        // Leaves frame crop mode: the frame stops cropping, the child sticker loses focus, and the
        // crop toolbar hides. The toolbar hides even when no frame is selected.
        tvDoneCropFrame.setOnClickListener(v -> {
            if (frameStickerSelected != null) {
                frameStickerSelected.disableCropFrame();
                stickerLayout.disableChildStickerFocus();
                stickerLayout.refreshCurrentSticker();
            }

            llCropFrame.setVisibility(View.INVISIBLE);
        });

    }

    /**
     * Duplicates the selected drawable or frame sticker and moves the selection to the copy, so
     * later edits apply to the new sticker.
     */
    private void copySticker() {
        if (drawableStickerSelected != null) {
            drawableStickerSelected = (DrawableSticker) stickerLayout.copySticker(drawableStickerSelected);
        } else if (frameStickerSelected != null) {
            frameStickerSelected = (FrameSticker) stickerLayout.copySticker(frameStickerSelected);
        }


    }

    /**
     * Takes the bitmap of the selected drawable sticker, puzzle piece or frame, checked in that
     * order, and opens the free-mode crop screen. Nothing happens when none is selected.
     */
    private void cropStickerRequest() {
        Bitmap b = null;

        if (drawableStickerSelected != null) {
            b = ((BitmapDrawable) drawableStickerSelected.getDrawable()).getBitmap();
        } else if (puzzlePieceSelect != null) {
            b = puzzleView.getDrawableBitmap(puzzlePieceSelect);
        } else if (frameStickerSelected != null) {
            b = frameStickerSelected.getBitmap();
        }

        if (b == null) {
            return;
        }

        // onActivityResult treats request 104 as a crop result and passes CropActivity.TempBitmap
        // to replaceSticker.
        CropNavigation.openCropFreeMode(this, b, 104);
    }

    /**
     * Sticker layer flips use code 1 for horizontal; puzzle pieces are flipped by the puzzle view
     * itself.
     */
    private void flipHorizontal() {
        if (drawableStickerSelected != null || frameStickerSelected != null) {
            stickerLayout.flipCurrentSticker(1);
        } else if (puzzlePieceSelect != null) {
            puzzleView.flipHorizontally();
        }
    }

    /**
     * Code 2 asks the sticker layer for a vertical flip.
     */
    private void flipVertical() {
        if (drawableStickerSelected != null || frameStickerSelected != null) {
            stickerLayout.flipCurrentSticker(2);
        } else if (puzzlePieceSelect != null) {
            puzzleView.flipVertically();
        }
    }

    /**
     * Hands the selected item's bitmap to the filter fragment and slides it in. The order here is
     * drawable, frame, then puzzle piece, unlike the crop request. The applied result returns
     * through replaceSticker.
     */
    private void filterStickerRequest() {
        Bitmap b = null;

        if (drawableStickerSelected != null) {
            b = ((BitmapDrawable) drawableStickerSelected.getDrawable()).getBitmap();
        } else if (frameStickerSelected != null) {
            b = frameStickerSelected.getBitmap();
        } else if (puzzlePieceSelect != null) {
            b = puzzleView.getDrawableBitmap(puzzlePieceSelect);
        }
        filterFragment.setBitmapSrc(b);
        filterFragment.animationShow();
        showFragment(filterFragment);
    }

    /**
     * Removes the selected text, drawable or frame sticker, checked in that order, and closes the
     * option bar. Puzzle pieces are never removed here.
     */
    private void deleteSticker() {
        Sticker sticker = null;
        if (textStickerSelected != null) {
            sticker = textStickerSelected;
        } else if (drawableStickerSelected != null) {
            sticker = drawableStickerSelected;
        } else if (frameStickerSelected != null) {
            sticker = frameStickerSelected;
        }

        if (sticker != null) {
            stickerLayout.remove(sticker);
            hideOption();
        }
    }

    /**
     * Lets the GestureView pan and zoom between 0.7× and 50×, with double-tap zoom off and a small
     * overscroll. The flag makes repeated calls cheap; the sticker and piece move callbacks call
     * this on every drag end.
     */
    private void enableZoom() {
        if (isEnableZoom) {
            return;
        }

        isEnableZoom = true;
        gestureView.getController().getSettings()
                .setMaxZoom(50f)
                .setMinZoom(0.7f)
                .setPanEnabled(true)
                .setZoomEnabled(true)
                .setDoubleTapEnabled(false)
                .setOverscrollDistance(10f, 10f);

        Log.i("EditCollageActivity", "enableZoom: ");
    }

    /**
     * Turns pan and zoom off only if they are on, so the many drag-start callbacks cause no
     * redundant settings updates.
     */
    private void disableZoom() {
        if (!isEnableZoom) {
            return;
        }
        disableZoomNow();
    }

    /**
     * Turns pan and zoom off even when the flag says they are already off. Frame crop mode calls
     * this directly.
     */
    private void disableZoomNow() {
        isEnableZoom = false;
        gestureView.getController().getSettings()
                .setPanEnabled(false)
                .setZoomEnabled(false)
                .setDoubleTapEnabled(false);
        Log.i("EditCollageActivity", "disableZoomNow:");
    }

    /**
     * Slides a sub panel down by its own height over duration and marks it GONE once the slide
     * ends. The done icon switches back from "previous" to "done".
     */
    private void hideAnimationSub(View llTarget) {
        imvDoneOptionText.setImageResource(R.drawable.ic_done);

        int heightTarget = llTarget.getHeight();
        // Resetting to 0 first makes the slide start from the rest position even if an earlier
        // animation left it elsewhere.
        llTarget.animate().translationY(0).setDuration(0).start();
        llTarget.animate().translationY(heightTarget).setDuration(duration).start();

        handler.postDelayed(() -> llTarget.setVisibility(View.GONE), duration);

    }

    /**
     * Slides the grid panel down by heightMenuGrid over the shared duration.
     */
    private void hideAnimationOptionGrid() {
        isOptionGridShow = false;
        llOptionGird.animate().translationY(heightMenuGrid).setDuration(duration).start();
    }

    /**
     * Fetches online backgrounds. Filtering out entries the topic list already has runs on a
     * worker thread, and the UI thread then appends the rest and passes the full list to the
     * background details fragment. Failures are ignored.
     */
    private void getBackground() {
        new BackgroundApi().getBackground(this, new DataCallback<List<BackgroundModel>>() {
            @Override
            public void onSuccess(List<BackgroundModel> objects) {

                new Thread(() -> {
                    final List<BackgroundModel> listBg = new ArrayList<>();
                    for (int i = 0; i < objects.size(); i++) {
                        BackgroundModel item = objects.get(i);
                        if (!bgParentAdapter.checkHasItem(item)) {
                            listBg.add(item);
                        }
                    }

                    runOnUiThread(() -> {
                        bgParentAdapter.addAllEnd(listBg);

                        backgroundDetailsFragment.setBgTopicList(bgParentAdapter.getList());
                    });
                }).start();

            }

            @Override
            public void onFail(String msg) {

            }
        });
    }


    /**
     * Slides the background child row down by its height and restores the done icon. A later done
     * press then closes the whole grid panel instead of the child row.
     */
    private void hideChildBg() {
        isBackgroundChildShow = false;
        int heightTarget = llChildBg.getHeight();
        llChildBg.animate().translationY(heightTarget).setDuration(duration).start();
        imvDoneGrid.setImageResource(R.drawable.ic_done);
    }

    /**
     * Hides all four grid-panel sub menus without animation before one tab shows its own.
     */
    private void hideAllSubMenu() {
        llSubGrid.setVisibility(View.INVISIBLE);
        llSubBorder.setVisibility(View.INVISIBLE);
        llSubRatio.setVisibility(View.INVISIBLE);
        llSubBg.setVisibility(View.INVISIBLE);
    }

    //event
    private void controlsTextClick() {

        // Alignment buttons set the flag, redraw, and re-run checkValuesText so the buttons'
        // highlight matches the new alignment.
        btnAlignLeft.setOnClickListener((v) -> {
            if (textStickerSelected != null) {

                textStickerSelected.textData.alignment = TextData.ALIGN_LEFT_FLAG;
                stickerLayout.refreshCurrentSticker();
                checkValuesText();
            }
        });
        btnAlignCenter.setOnClickListener((v) -> {
            if (textStickerSelected != null) {

                textStickerSelected.textData.alignment = TextData.ALIGN_CENTER_FLAG;
                stickerLayout.refreshCurrentSticker();
                checkValuesText();
            }
        });
        btnAlignRight.setOnClickListener((v) -> {
            if (textStickerSelected != null) {

                textStickerSelected.textData.alignment = TextData.ALIGN_RIGHT_FLAG;
                stickerLayout.refreshCurrentSticker();
                checkValuesText();
            }
        });

        //upper
        btnUpperText.setOnClickListener((v) -> {
            if (textStickerSelected != null) {
                // Case, bold, underline and italic change the text's size, so each toggle is
                // followed by measureText before the redraw.
                textStickerSelected.textData.toggleUpper();
                textStickerSelected.measureText();
                stickerLayout.refreshCurrentSticker();
                checkValuesText();
            }
        });

        //bold
        btnBoldText.setOnClickListener((v) -> {
            if (textStickerSelected != null) {
                textStickerSelected.textData.toggleBold();
                textStickerSelected.measureText();
                stickerLayout.refreshCurrentSticker();
                checkValuesText();
            }
        });

        //under
        btnUnderText.setOnClickListener((v) -> {
            if (textStickerSelected != null) {
                textStickerSelected.textData.toggleUnderline();
                textStickerSelected.measureText();
                stickerLayout.refreshCurrentSticker();
                checkValuesText();
            }
        });

        //italic
        btnItalicText.setOnClickListener((v) -> {
            if (textStickerSelected != null) {
                textStickerSelected.textData.toggleItalic();
                textStickerSelected.measureText();
                stickerLayout.refreshCurrentSticker();
                checkValuesText();
            }
        });

        llCopyText.setOnClickListener(v -> {
            if (textStickerSelected != null) {
                // The copy becomes the selected text, so the option panel now edits the duplicate.
                textStickerSelected = (TextSticker) stickerLayout.copySticker(textStickerSelected);
            }
        });

        llLockText.setOnClickListener((v) -> lockText());

        llDeleteText.setOnClickListener((v) -> this.deleteSticker());

        // Closes the option bar and opens the text dialog with request 107, which edits the
        // selected sticker's content.
        llEditText.setOnClickListener(view -> {
            hideOption();
            showAddText(107);
        });

        // move buttons, one step per press
        int distance = getResources().getDimensionPixelSize(R.dimen._1sdp);
        // Each press moves the selected text one _1sdp step, and holding the button repeats the
        // step on every pressing callback; release does nothing.
        btnLeftText.setClickListener(new ButtonLongPress.ClickListener() {
            @Override
            public void down() {
                if (textStickerSelected != null) {
                    textStickerSelected.getMatrix()
                            .postTranslate(-distance, 0);
                    stickerLayout.refreshCurrentSticker();
                }
            }

            @Override
            public void pressing() {
                if (textStickerSelected != null) {
                    textStickerSelected.getMatrix()
                            .postTranslate(-distance, 0);
                    stickerLayout.refreshCurrentSticker();
                }
            }

            @Override
            public void up() {

            }
        });
        btnTopText.setClickListener(new ButtonLongPress.ClickListener() {
            @Override
            public void down() {
                if (textStickerSelected != null) {
                    textStickerSelected.getMatrix()
                            .postTranslate(0, -distance);
                    stickerLayout.refreshCurrentSticker();
                }
            }

            @Override
            public void pressing() {
                if (textStickerSelected != null) {
                    textStickerSelected.getMatrix()
                            .postTranslate(0, -distance);
                    stickerLayout.refreshCurrentSticker();
                }
            }

            @Override
            public void up() {

            }
        });
        btnRightText.setClickListener(new ButtonLongPress.ClickListener() {
            @Override
            public void down() {
                if (textStickerSelected != null) {
                    textStickerSelected.getMatrix()
                            .postTranslate(distance, 0);
                    stickerLayout.refreshCurrentSticker();
                }
            }

            @Override
            public void pressing() {
                if (textStickerSelected != null) {
                    textStickerSelected.getMatrix()
                            .postTranslate(distance, 0);
                    stickerLayout.refreshCurrentSticker();
                }
            }

            @Override
            public void up() {

            }
        });
        btnDownText.setClickListener(new ButtonLongPress.ClickListener() {
            @Override
            public void down() {
                if (textStickerSelected != null) {
                    textStickerSelected.getMatrix()
                            .postTranslate(0, distance);
                    stickerLayout.refreshCurrentSticker();
                }
            }

            @Override
            public void pressing() {
                if (textStickerSelected != null) {
                    textStickerSelected.getMatrix()
                            .postTranslate(0, distance);
                    stickerLayout.refreshCurrentSticker();
                }
            }

            @Override
            public void up() {

            }
        });

    }

    /**
     * Curve edits set isCurveTextChange before measureText. The "none" button sets curve 0, and
     * the slider passes its signed value straight through.
     */
    private void curveTextClick() {
        imvNoneCurve.setOnClickListener((v) -> {
            if (textStickerSelected != null) {
                textStickerSelected.textData.curve = 0;
                textStickerSelected.isCurveTextChange = true;
                textStickerSelected.measureText();
                stickerLayout.refreshCurrentSticker();

            }
        });


        sbCurve.setOnSeekBarChangeListener(new StartPointSeekBar.OnSeekBarChangeListener() {
            @Override
            public void onStartTrackingTouch(StartPointSeekBar startPointSeekBar) {

            }

            @Override
            public void onStopTrackingTouch(StartPointSeekBar startPointSeekBar) {

            }

            @Override
            public void onOnSeekBarValueChange(StartPointSeekBar startPointSeekBar, long l) {
                if (textStickerSelected != null) {
                    textStickerSelected.textData.curve = (int) l;
                    textStickerSelected.isCurveTextChange = true;
                    textStickerSelected.measureText();
                    stickerLayout.refreshCurrentSticker();

                }

            }
        });

    }

    /*
     * sticker / background / puzzle
     * */

    /* download the image, then add it or use it as a replacement */
    private void downloadAddApplySticker(String urlBitmap) {


        // Downloads an image limited to the device width, with a loading overlay. Depending on
        // requestPickerImage it becomes a new drawable sticker or replaces the selected item; a
        // failure only hides the overlay.
        Loading.show(this);
        Loading.setMessage(getString(R.string.downloading));

        BitmapTask.loadBitmap(this, urlBitmap, DefValue.WIDTH_DEVICE, new TaskListener<Bitmap>() {
            @Override
            public void onSuccess(Bitmap object) {

                if (requestPickerImage == RequestPickerImage.ADD_PHOTO) {
                    BitmapDrawable _drawable_sticker = new BitmapDrawable(object);
                    DrawableSticker drawableSticker = new DrawableSticker(_drawable_sticker);
                    stickerLayout.addSticker(drawableSticker);
                } else if (requestPickerImage == RequestPickerImage.REPLACE) {
                    replaceSticker(object);
                }

                Loading.hide();
            }

            @Override
            public void onFail(String msg) {
                Loading.hide();
            }
        });
    }


    /**
     * Applies the first layout whose photo count equals countPhotoSelected. When none matches, the
     * puzzle view keeps no layout.
     */
    private void getPuzzle() {
        List<PuzzleLayout> puzzleLayouts = PuzzleUtils.getAllPuzzleLayouts();

        for (int i = 0; i < puzzleLayouts.size(); i++) {
            PuzzleLayout item = puzzleLayouts.get(i);
            int count = 0;

            if (item instanceof StraightPuzzleLayout) {
                count = ((StraightPuzzleLayout) item).countPhoto;
            } else if (item instanceof SlantPuzzleLayout) {
                count = ((SlantPuzzleLayout) item).countPhoto;
            }

            if (count == countPhotoSelected) {
                setPuzzleLayout(item);
                break;
            }
        }
    }

    /**
     * Fetches online sticker topics, appends the ones the topic list lacks, and rebuilds every
     * pager page so the new topics get their pages. Network failures are ignored.
     */
    private void getStickerOnline() {
        new StickerApi().getSticker(this, new DataCallback<List<StickerModel>>() {
            @Override
            public void onSuccess(List<StickerModel> objects) {
                new Thread(() -> {
                    final List<StickerModel> list = new ArrayList<>();
                    for (int i = 0; i < objects.size(); i++) {
                        StickerModel item = objects.get(i);
                        if (!stickerTopicAdapter.checkHasItem(item)) {
                            list.add(item);
                        }
                    }

                    runOnUiThread(() -> {
                        stickerTopicAdapter.addAllEnd(list);

                        loadPagerChildSticker();
                    });
                }).start();
            }

            @Override
            public void onFail(String msg) {

            }
        });
    }

    /**
     * Opens the share screen for the saved file. onActivityResult sets isFromShareBack when
     * request 106 returns RESULT_OK.
     */
    private void goShare(String strPathImageSaved) {
        Intent intent = new Intent(this, ShareActivity.class);
        intent.putExtra("path_image_saved", strPathImageSaved);
        this.startActivityForResult(intent, 106);
    }


    /**
     * Marks the text dialog closed and dismisses it. It needs addTextDialog, so it must follow at
     * least one showAddText.
     */
    private void hideAddText() {
        isAddTextShow = false;
        addTextDialog.dismiss();
    }

    /**
     * Puzzle piece chosen in the photo layer. onPieceSelected sets it and onPieceUnSelect clears
     * it; the sticker option panel falls back to it when no drawable sticker is selected.
     */
    private PuzzlePiece puzzlePieceSelect;

    /**
     * Selected photo or image sticker. replaceSticker and copySticker point it at the new sticker
     * they create.
     */
    private DrawableSticker drawableStickerSelected;
    /**
     * Path of the last saved image, stored before the interstitial is shown so the ad callbacks
     * can still open the share screen with it.
     */
    private String myPathSave = "";

    /**
     * Sliders for the puzzle's piece padding (2..10) and corner radius (0..360). Neither checks
     * fromUser, so programmatic progress changes also update the puzzle.
     */
    private void listenBorder() {
        sbBorder.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {
            @Override
            public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
                // Exceptions from setPiecePadding are caught and ignored, so the slider keeps
                // moving even if the puzzle rejects a value.
                try {
                    float width = AppUtils.range(progress, 2, 10);
                    puzzleView.setPiecePadding(width);
                } catch (Exception e) {
                }
            }

            @Override
            public void onStartTrackingTouch(SeekBar seekBar) {

            }

            @Override
            public void onStopTrackingTouch(SeekBar seekBar) {

            }
        });

        sbRadiusBorder.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {
            @Override
            public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
                float radian = AppUtils.range(progress, 0, 360);
                puzzleView.setPieceRadian(radian);
            }

            @Override
            public void onStartTrackingTouch(SeekBar seekBar) {

            }

            @Override
            public void onStopTrackingTouch(SeekBar seekBar) {
            }
        });
    }

    /**
     * Wires the info popup: the grid switch toggles the count mask, Done on either count field
     * closes the keyboard, and three sliders preview grid counts and element padding live. The
     * counts and the switch are committed by updateInfo when the popup closes.
     */
    private void infoClick() {
        cbGridLine.setOnCheckedChangeListener((buttonView, isChecked) -> {
            if (isChecked) {
                maskCountGrid.setVisibility(View.INVISIBLE);
            } else {
                maskCountGrid.setVisibility(View.VISIBLE);
            }
        });

        edGridV.setOnEditorActionListener((v, actionId, event) -> {
            if (actionId == EditorInfo.IME_ACTION_DONE) {
                edGridV.clearFocus();
                AppUtils.hideKeyboard(EditCollageActivity.this, edGridV);
                return true;
            }
            return false;
        });

        edGridH.setOnEditorActionListener((v, actionId, event) -> {
            if (actionId == EditorInfo.IME_ACTION_DONE) {
                edGridH.clearFocus();
                AppUtils.hideKeyboard(EditCollageActivity.this, edGridH);
                return true;
            }
            return false;
        });

        // Maps progress to a Y count from 1 to 10, rounded, and previews it. A midway progress
        // gives 6 if range interpolates evenly; the field shows the same number updateInfo later
        // parses.
        sbGridHor.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {
            @Override
            public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
                int count = Math.round(AppUtils.range(progress, 1f, 10f));
                edGridH.setText(count + "");

                stickerLayout.setCountGridY(count);
                stickerLayout.previewGrid();
            }

            @Override
            public void onStartTrackingTouch(SeekBar seekBar) {
                // While the finger is on the slider, the popup mask and the info card turn
                // transparent so the grid preview on the canvas can be seen. onStopTrackingTouch
                // restores them and ends the preview.
                llPopup.setBackgroundColor(Color.TRANSPARENT);
                llInfo.setCardBackgroundColor(Color.TRANSPARENT);
            }

            @Override
            public void onStopTrackingTouch(SeekBar seekBar) {
                llPopup.setBackgroundColor(getResources().getColor(R.color.mask_popup));
                llInfo.setCardBackgroundColor(Color.WHITE);
                stickerLayout.disablePreviewGrid();
            }
        });

        sbGridVer.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {
            @Override
            public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
                int count = Math.round(AppUtils.range(progress, 1f, 10f));
                edGridV.setText(count + "");

                stickerLayout.setCountGridX(count);
                stickerLayout.previewGrid();
            }

            @Override
            public void onStartTrackingTouch(SeekBar seekBar) {
                llPopup.setBackgroundColor(Color.TRANSPARENT);
                llInfo.setCardBackgroundColor(Color.TRANSPARENT);
            }

            @Override
            public void onStopTrackingTouch(SeekBar seekBar) {
                llPopup.setBackgroundColor(getResources().getColor(R.color.mask_popup));
                llInfo.setCardBackgroundColor(Color.WHITE);
                stickerLayout.disablePreviewGrid();
            }
        });

        // Padding maps onto 0..getMaxPadding, is shown in the label, and is previewed on the grid.
        // updateInfo later re-reads it from the label text.
        sbPaddingBackground.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {
            @Override
            public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
                int padding = (int) AppUtils.range(progress, 0f, stickerLayout.getMaxPadding());
                tvPaddingBackground.setText(padding + " px");
                stickerLayout.setPaddingElement(padding);
                stickerLayout.previewGrid();
            }

            @Override
            public void onStartTrackingTouch(SeekBar seekBar) {
                llPopup.setBackgroundColor(Color.TRANSPARENT);
                llInfo.setCardBackgroundColor(Color.TRANSPARENT);
            }

            @Override
            public void onStopTrackingTouch(SeekBar seekBar) {
                llPopup.setBackgroundColor(getResources().getColor(R.color.mask_popup));
                llInfo.setCardBackgroundColor(Color.WHITE);
                stickerLayout.disablePreviewGrid();
            }
        });
    }

    /**
     * Creates the main handler and panel heights, then wires the gesture, sticker and puzzle
     * callbacks that keep the selection fields and zoom state in step with touches. It must run
     * after ButterKnife.bind, because it uses the bound views.
     */
    private void initNeedValues() {
        handler = new Handler(Looper.getMainLooper());
        heightMenuGrid = getResources().getDimensionPixelSize(R.dimen._100sdp);
        heightToolbar = getResources().getDimensionPixelSize(R.dimen.height_tool_bar);

        gestureView.getController().setOnGesturesListener(new GestureController.OnGestureListener() {
            @Override
            public void onDown(MotionEvent event) {
            }

            @Override
            public void onUpOrCancel(MotionEvent event) {
                // Copy the current zoom/pan state into the layout matrices of both layers
                gestureView.getController().getState().get(stickerLayout.getLayoutParentMatrix());
                // The zoom or pan state is pushed into both layers only when a gesture ends, and
                // each layer redraws after its matrix changes.
                stickerLayout.refreshCurrentSticker();

                gestureView.getController().getState().get(puzzleView.getLayoutParentMatrix());
                puzzleView.invalidate();
            }

            @Override
            public boolean onSingleTapConfirmed(MotionEvent event) {
                return false;
            }

            @Override
            public boolean onDoubleTap(MotionEvent event) {
                return false;
            }

            @Override
            public boolean onSingleTapUp(MotionEvent event) {
                return false;
            }

            @Override
            public void onLongPress(MotionEvent event) {
            }
        });
        // The sticker callbacks are the only code that assigns the three sticker selection fields
        // from touches. The option panels depend on them.
        stickerLayout.setOnStickerOperationListener(new StickerView.OnStickerOperationListener() {
            @Override
            public void onStickerAdded(@NonNull Sticker sticker) {
            }

            @Override
            public void onStickerClicked(@Nullable Sticker sticker) {
                // A null sticker closes the options; otherwise the panel shown follows whichever
                // selection field onStickerTouchedDown set.
                if (sticker == null) {
                    hideOption();
                } else {
                    if (textStickerSelected != null) {
                        showOptionText();
                    } else if (drawableStickerSelected != null) {
                        showOptionSticker();
                    } else if (frameStickerSelected != null) {
                        showOptionSticker();
                    } else {
                        hideOption();
                    }
                }

            }

            @Override
            public void onStickerDeleted(@NonNull Sticker sticker) {
            }

            // Size fields are refreshed after a drag so typed positions start from the new place.
            @Override
            public void onStickerDragFinished(Sticker sticker) {
                checkValuesSize();
            }

            @Override
            public void onStickerZoomFinished(@NonNull Sticker sticker) {
            }

            @Override
            public void onStickerFlipped(@NonNull Sticker sticker) {
            }

            // Zoom is off while a sticker moves, so a drag does not also pan the canvas; it is
            // restored when the move ends.
            @Override
            public void onStickerMove(boolean isMoving) {
                if (isMoving) {
                    disableZoom();
                } else {
                    enableZoom();
                }
            }

            // Touching a sticker selects it by type and clears the other two fields. The puzzle
            // view also drops its handling, so only one layer shows a selection.
            @Override
            public void onStickerTouchedDown(@NonNull Sticker sticker) {
                if (sticker instanceof DrawableSticker) {
                    drawableStickerSelected = (DrawableSticker) sticker;
                    textStickerSelected = null;
                    frameStickerSelected = null;
                } else if (sticker instanceof TextSticker) {
                    textStickerSelected = (TextSticker) sticker;
                    drawableStickerSelected = null;
                    frameStickerSelected = null;
                } else if (sticker instanceof FrameSticker) {
                    frameStickerSelected = (FrameSticker) sticker;
                    drawableStickerSelected = null;
                    textStickerSelected = null;
                }
                puzzleView.clearHandling();
            }

            // An outside tap clears the sticker selection only if the sticker layer also reports
            // no current sticker.
            @Override
            public void onOutSideClick() {
                if (stickerLayout.getCurrentSticker() == null) {
                    drawableStickerSelected = null;
                    textStickerSelected = null;
                    frameStickerSelected = null;
                }
            }

            // Double-tapping a frame puts it into crop mode: crop toolbar visible, option bar
            // closed, zoom forced off, and touch focus given to the frame's child. tvDoneCropFrame
            // reverses this.
            @Override
            public void onStickerDoubleTapped(@NonNull Sticker sticker) {
                if (sticker instanceof FrameSticker) {
                    frameStickerSelected = (FrameSticker) sticker;
                    frameStickerSelected.enableCropFrame();
                    llCropFrame.setVisibility(View.VISIBLE);
                    hideOption();
                    disableZoomNow();
                    stickerLayout.enableChildStickerFocus(sticker);
                }
            }
        });
        // Selecting a piece clears the sticker layer's handling. A piece that still needs a photo
        // opens the gallery in REPLACE mode; otherwise the sticker option panel opens for it.
        puzzleView.setOnPieceSelectedListener(new PuzzleView.OnPieceSelectedListener() {
            @Override
            public void onPieceSelected(PuzzlePiece piece, int position) {
                puzzlePieceSelect = piece;
                stickerLayout.clearHandling();
                if (puzzlePieceSelect.isMustPicker()) {
                    replaceStickerRequest();
                } else {

                    showOptionSticker();
                }
            }

            @Override
            public void onPieceMove(boolean isMoving) {
                if (isMoving) {
                    disableZoom();
                } else {
                    enableZoom();
                }
            }

            // Deselecting a piece closes every open panel in turn: options, grid panel, sticker
            // topics, and the text dialog.
            @Override
            public void onPieceUnSelect() {
                puzzlePieceSelect = null;
                if (isOptionStickerShow || isOptionTextShow) {
                    stickerLayout.clearHandling();
                    hideOption();
                }
                if (isOptionGridShow) {
                    hideAnimationOptionGrid();
                }
                if (isStickerTagShow) {
                    hideStickerTag();
                }
                if (isAddTextShow) {
                    cancelAddText();
                }
            }
        });
    }

    /**
     * Hides the grid panel instantly with a zero-duration animation, used when another panel
     * replaces it.
     */
    private void hideNoAniOptionGrid() {
        isOptionGridShow = false;
        llOptionGird.animate().translationY(heightMenuGrid).setDuration(0).start();
    }

    /**
     * Initialises Google Mobile Ads and loads one interstitial with the unit id from
     * R.string.full_screen_click_save. When it loads, callbacks are attached that open the share
     * screen after the ad is dismissed or fails to show.
     */
    private void loadAdsInterstitial() {
        MobileAds.initialize(this, new OnInitializationCompleteListener() {
            @Override
            public void onInitializationComplete(InitializationStatus initializationStatus) {
            }
        });
        AdRequest adRequest = new AdRequest.Builder().build();
        InterstitialAd.load(this, getString(R.string.full_screen_click_save), adRequest, new InterstitialAdLoadCallback() {
            @Override
            public void onAdLoaded(@NonNull InterstitialAd interstitialAd) {
                checkInterstitialGoogleLoaded = true;
                mInterstitialAd = interstitialAd;
                mInterstitialAd.setFullScreenContentCallback(new FullScreenContentCallback() {
                    @Override
                    public void onAdClicked() {
                        // Called when a click is recorded for an ad.
                    }

                    @Override
                    public void onAdDismissedFullScreenContent() {
                        // Called when ad is dismissed.
                        // Set the ad reference to null so you don't show the ad a second time.
                        mInterstitialAd = null;
                        // The dismissal also resets the stored interstitial counter to 0 before
                        // the share screen opens with myPathSave.
                        checkInterstitialGoogleLoaded = false;
                        AppPreference.getInstance(EditCollageActivity.this).setKeyShowAds("KEY_SHOW_INTERSTITIAL_AD", 0);
                        goShare(myPathSave);

                    }

                    @Override
                    public void onAdFailedToShowFullScreenContent(AdError adError) {
                        // Called when ad fails to show.
                        mInterstitialAd = null;
                        checkInterstitialGoogleLoaded = false;
                        goShare(myPathSave);
                    }

                    @Override
                    public void onAdImpression() {
                        // Called when an impression is recorded for an ad.
                    }

                    @Override
                    public void onAdShowedFullScreenContent() {
                        // Called when ad is shown.
                    }
                });
            }

            @Override
            public void onAdFailedToLoad(@NonNull LoadAdError loadAdError) {
                checkInterstitialGoogleLoaded = false;
                mInterstitialAd = null;
            }
        });
    }

    /**
     * Adds the background, filter and font fragments, then the add-element fragment, into
     * R.id.fragmentFull under fixed tags. Later code looks them up or toggles them. A filtered
     * bitmap goes to replaceSticker, and a chosen online font is added, applied, and the fragment
     * closed.
     */
    private void initFragment() {
        backgroundDetailsFragment = new BackgroundDetailsFragment();
        addFragment(backgroundDetailsFragment, "stickerFragment", R.id.fragmentFull);

        filterFragment = new FilterFragment();
        filterFragment.setOnFilterApply(bitmap -> replaceSticker(bitmap));
        addFragment(filterFragment, "filterTag", R.id.fragmentFull);

        fontsFragment = new FontFragment();
        fontsFragment.setOnFontListener((typeface, fontModel) -> {
            addFontToList(fontModel);
            setFont(fontModel);
            onBackPressed();
        });
        addFragment(fontsFragment, "fontFragment", R.id.fragmentFull);

        prepareElementFragment();
    }

    /**
     * Slides the option bar down only when a text or sticker panel is open, and closes the
     * word-colour panel. Both layers drop their handling every time, so the selection frame
     * disappears even if no panel was open.
     */
    private void hideOption() {
        if (isOptionTextShow || isOptionStickerShow) {
            isOptionTextShow = false;
            isOptionStickerShow = false;
            llOption.animate().translationY(llOption.getHeight()).setDuration(duration).start();
        }
        if (isWordTextColorShow) {
            isWordTextColorShow = false;
            hideAnimationSub(llWordTextSubText);
        }
        stickerLayout.clearHandling();
        puzzleView.clearHandling();
    }

    /**
     * Slides the sticker topic panel down by its height.
     */
    private void hideStickerTag() {
        isStickerTagShow = false;
        llStickerTag.animate().translationY(llStickerTag.getHeight()).setDuration(duration).start();
    }

    /**
     * Starts the background topics with the built-in Color and Gradient entries, then loads
     * offline topics, and the online ones after those.
     */
    private void loadBg() {
        List<BackgroundModel> bgParentModels = new ArrayList<>();
        bgParentModels.add(new BackgroundModel(BackgroundModel.Type.COLOR, getString(R.string.color), null, R.drawable.ic_color));
        bgParentModels.add(new BackgroundModel(BackgroundModel.Type.GRADIENT, getString(R.string.gradient), null, R.drawable.ic_gradient));
        bgParentAdapter.setData(bgParentModels);
        backgroundDetailsFragment.setBgTopicList(bgParentAdapter.getList());

        loadBgOffline();
    }

    /**
     * Offline background topics are appended on the main thread. Only after that does
     * getBackground fetch online topics, so a failed or null offline result means no online
     * request.
     */
    private void loadBgOffline() {
        MediaLocalTask.loadOfflineBackground(this, new TaskListener<List<BackgroundModel>>() {
            @Override
            public void onSuccess(List<BackgroundModel> backgroundModels) {
                if (backgroundModels != null) {
                    handler.post(() -> {
                        bgParentAdapter.addAll(backgroundModels);
                        backgroundDetailsFragment.setBgTopicList(bgParentAdapter.getList());
                        getBackground();
                    });
                }
            }

            @Override
            public void onFail(String error) {

            }
        });

    }

    /**
     * Fills the text colour list with the picker first and the default colours after it.
     */
    private void loadColor() {
        List<Integer> listColor = DataExtension.listDefaultColor();
        listColor.add(0, Constant.FLAG_PICKER);
        colorTextAdapter.setData(listColor);
    }

    /**
     * Reads a saved draft into both layers. On failure a dialog offers reload, which calls this
     * again with the same path, or cancel, which finishes the screen.
     */
    final void loadDraft(String path) {
        DraftProjectTask.readDraftFile(this, path, puzzleView, stickerLayout, actionCollage,
                new TaskListener<Boolean>() {
                    @Override
                    public void onSuccess(Boolean result) {
                        runOnUiThread(Loading::hide);
                    }

                    @Override
                    public void onFail(String msg) {
                        Logger.i("mytag", "loadDraft: " + path + " -> " + msg);
                        runOnUiThread(() -> {
                            Loading.hide();
                            DialogConfirm.showConfirm(EditCollageActivity.this, msg, getString(R.string.cancel), getString(R.string.reload), new DialogConfirm.OnConfirmListener() {
                                @Override
                                public void no() {
                                    finish();
                                }

                                @Override
                                public void ok() {
                                    loadDraft(path);
                                }
                            });
                        });
                    }
                });
    }

    /**
     * Loads a poster template into both layers with a loading overlay, then fills each of its
     * model.countPhoto slots with the placeholder image. Failures are logged and offer reload or
     * exit; a null model is ignored.
     */
    final void loadPosterProject(PosterDetailsModel model) {
        if (model == null) {
            return;
        }
        Loading.show(this);
        ProjectTask.loadPosterProject(this, model, puzzleView, stickerLayout, actionCollage,
                new TaskListener<Boolean>() {
                    @Override
                    public void onSuccess(Boolean result) {
                        // Fill every photo slot of the poster with a placeholder image
                        Bitmap bitmap = BitmapFactory.decodeResource(getResources(), R.drawable.default_image_poster);
                        // Each slot gets Bitmap.createBitmap of the placeholder and is added with
                        // the flag set to true. onPieceSelected opens the gallery for pieces that
                        // still need a photo.
                        for (int i = 0; i < model.countPhoto; i = i + 1) {
                            puzzleView.addPiece(Bitmap.createBitmap(bitmap), true);
                        }
                        Loading.hide();
                    }

                    @Override
                    public void onFail(String msg) {
                        Logger.i("mytag", "loadPosterProject: " + model + " -> " + msg);
                        runOnUiThread(() -> {
                            Logger.firebase(msg);
                            Loading.hide();
                            DialogConfirm.showConfirm(EditCollageActivity.this, msg, getString(R.string.cancel), getString(R.string.reload), new DialogConfirm.OnConfirmListener() {
                                @Override
                                public void no() {
                                    finish();
                                }

                                @Override
                                public void ok() {
                                    loadPosterProject(model);
                                }
                            });
                        });
                    }
                });
    }

    /**
     * Shows offline sticker topics first, builds their pages, then merges online topics through
     * getStickerOnline. An offline failure leaves the list empty and skips the online request.
     */
    private void loadSticker() {
        MediaLocalTask.loadOfflineSticker(this, new DataCallback<List<StickerModel>>() {
            @Override
            public void onSuccess(List<StickerModel> stickerModels) {
                runOnUiThread(() -> {
                    stickerTopicAdapter.setData(stickerModels);
                    loadPagerChildSticker();
                    getStickerOnline();
                });
            }

            @Override
            public void onFail(String msg) {

            }
        });
    }

    /**
     * Puts a "font_online_flag" entry at the top of the offline fonts; tapping it in buildFont
     * opens the online font fragment.
     */
    private void loadFont() {
        MediaLocalTask.loadOfflineFont(this, new DataCallback<List<FontModel>>() {
            @Override
            public void onSuccess(List<FontModel> result) {
                runOnUiThread(() -> {
                    FontModel fontModel = new FontModel();
                    fontModel.path = "font_online_flag";
                    result.add(0, fontModel);
                    fontAdapter.setData(result);
                });
            }

            @Override
            public void onFail(String msg) {

            }
        });
    }

    /**
     * Binds the top-level buttons and then each feature's listener setup. The layout button opens
     * templates in poster modes 2 and 4 and the grid panel otherwise.
     */
    private void onCLick() {
        root.setOnClickListener(v -> hideOption());
        imvBack.setOnClickListener(v -> onBackPressed());
        llLayout.setOnClickListener(v -> {
            if (actionCollage == 2 || actionCollage == 4) {
                openAddElementFragment(AddElementFragment.ElementShow.TEMPLATE);
            } else {
                showOptionGrid();
            }
        });
        llAddText.setOnClickListener(v -> showAddText(108));
        llAddSticker.setOnClickListener(v -> showStickerTag());
        imvDoneSticker.setOnClickListener(v -> hideStickerTag());
        llAddPhoto.setOnClickListener(v -> {
            requestPickerImage = RequestPickerImage.ADD_PHOTO;
            openAddElementFragment(AddElementFragment.ElementShow.GALLERY);
        });
        llFrame.setOnClickListener(v -> {
            openAddElementFragment(AddElementFragment.ElementShow.FRAME);
        });
        llPixabay.setOnClickListener(v -> {
            requestPickerImage = RequestPickerImage.ADD_PHOTO;
            openAddElementFragment(AddElementFragment.ElementShow.PIXA);
        });
        tvDone.setOnClickListener(v -> saveImage());
        imvInfo.setOnClickListener(v -> {
            if (!isInfoShow) {
                showPopupInfo();
            }
        });
        imvLayer.setOnClickListener(v -> {
            if (!isLayerShow) {
                showLayer();
            }
        });
        // While the info or layer popup is open, a touch on its mask closes it and consumes the
        // event. Otherwise the touch passes through.
        llPopup.setOnTouchListener((v, event) -> {
            if (isInfoShow) {
                hidePopupInfo();
                return true;
            } else if (isLayerShow) {
                hideLayer();
                return true;
            }
            return false;
        });
        optionTextClick();
        controlsTextClick();
        colorTextClick();
        spacingTextClick();
        shadowTextClick();
        borderTextClick();
        curveTextClick();
        backgroundTextClick();
        sizeTextClick();
        optionStickerClick();
        sizeStickerClick();
        frameStickerClick();
        optionGridClick();
        listenBorder();
        infoClick();
    }

    /**
     * Finds the add-element fragment by tag, recreating it if it is missing, then sets which
     * section to show and slides it in.
     */
    private void openAddElementFragment(AddElementFragment.ElementShow elementShow) {
        elementFragment = (AddElementFragment) findFragmentByTag("AddElementFragment");
        if (elementFragment == null) {
            prepareElementFragment();
        }
        elementFragment.setElementShow(elementShow);
        elementFragment.show();
        showFragment(elementFragment);
    }

    /**
     * Shows the font fragment that initFragment registered under "fontFragment".
     */
    private void openFontOnline() {
        fontsFragment = (FontFragment) getSupportFragmentManager().findFragmentByTag("fontFragment");
        showFragment(fontsFragment);
    }

    /**
     * Decodes every selected photo and adds it as a puzzle piece, or, in mode 3, as a free sticker
     * placed by setMatrixFreeStyle. It clears earlier bitmaps and restarts the free layer index.
     * Without photos nothing happens.
     */
    private void loadPhotoSelected() {
        if (listPhoto == null || listPhoto.size() == 0) {
            return;
        }

        listBitmap.clear();
        indexAddPhoto = 0;
        // With 4 photos and a 1080 px device width, the decode limit is 1080 / 1.2 = 900 px; with
        // 10 photos it is 1080 / 1.5 = 720 px.
        int count = countPhotoSelected;
        // shrink the decode size as more photos are selected
        int maxSize = (int) (DefValue.WIDTH_DEVICE / (double) (1 + count * 0.05));
        Logger.i("mytag", "loadPhotoSelected: max -> " + maxSize + " | count_select -> " + count);

        for (int i = 0; i < listPhoto.size(); i++) {
            BitmapTask.loadBitmap(this, listPhoto.get(i), maxSize, new TaskListener<Bitmap>() {
                @Override
                public void onSuccess(Bitmap bitmap) {
                    // Bitmaps are kept in listBitmap so a later layout change can refill the grid
                    // without decoding again.
                    listBitmap.add(bitmap);
                    if (actionCollage != 3) {
                        puzzleView.addPiece(bitmap);
                    } else {
                        addImageFree(bitmap);
                    }
                    // The overlay hides when the last photo arrives, or on the first failure.
                    if (listBitmap.size() == countPhotoSelected) {
                        Loading.hide();
                    }
                }

                @Override
                public void onFail(String msg) {
                    Loading.hide();
                }
            });
        }
    }

    private void optionGridClick() {

        // Closes the background child row if it is open, otherwise the whole grid panel, so done
        // steps back one level at a time.
        imvDoneGrid.setOnClickListener(v -> {
            if (isBackgroundChildShow) {
                hideChildBg();
            } else {
                hideAnimationOptionGrid();
            }
        });

        // Each grid tab resets every tab's colours, hides all sub menus and the child row, then
        // highlights itself and shows its own sub menu.
        llGridMenu.setOnClickListener(v -> {
            resetColorTvMenuGrid();
            hideAllSubMenu();
            hideChildBg();
            tvGridMenu.setTextColor(getResources().getColor(R.color.blue_main));
            imvGridMenu.setColorFilter(ContextCompat.getColor(EditCollageActivity.this, R.color.blue_main), PorterDuff.Mode.MULTIPLY);
            llGridMenu.setBackgroundResource(R.drawable.bg_item_select_option);
            llSubGrid.setVisibility(View.VISIBLE);
        });

        llBorderMenu.setOnClickListener(v -> {
            resetColorTvMenuGrid();
            hideAllSubMenu();
            hideChildBg();
            tvBorderMenu.setTextColor(getResources().getColor(R.color.blue_main));
            imvBorderMenu.setColorFilter(ContextCompat.getColor(EditCollageActivity.this, R.color.blue_main), PorterDuff.Mode.MULTIPLY);
            llBorderMenu.setBackgroundResource(R.drawable.bg_item_select_option);
            llSubBorder.setVisibility(View.VISIBLE);
        });

        llRatioMenu.setOnClickListener(v -> {
            clickOptionRatio();
        });

        llBackgroundMenu.setOnClickListener(v -> {
            resetColorTvMenuGrid();
            hideAllSubMenu();
            hideChildBg();
            tvBgMenu.setTextColor(getResources().getColor(R.color.blue_main));
            imvBackgroundMenu.setColorFilter(ContextCompat.getColor(EditCollageActivity.this, R.color.blue_main), PorterDuff.Mode.MULTIPLY);
            llBackgroundMenu.setBackgroundResource(R.drawable.bg_item_select_option);
            llSubBg.setVisibility(View.VISIBLE);
        });
    }

    /**
     * Fills the background child row for a topic. Colour and gradient topics build their swatch
     * lists on a worker thread with a picker first, and asset or offline topics load locally.
     * Online topics open the details fragment instead and leave the child row hidden.
     */
    private void loadChildBg(BackgroundModel model) {
        boolean isShow = true;

        switch (model.type) {
            case COLOR:
                new Thread(() -> {
                    //color
                    List<Integer> listColor = DataExtension.listDefaultColor();
                    List<BackgroundModel> listModel = new ArrayList<>();
                    BackgroundModel selectColor = new BackgroundModel(BackgroundModel.Type.PICKER_COLOR, null, null, R.drawable.ic_color_picker);
                    listModel.add(selectColor);
                    for (int i = 0; i < listColor.size(); i++) {
                        BackgroundModel childModel = new BackgroundModel(BackgroundModel.Type.COLOR, null, null, 0);
                        childModel.color = listColor.get(i);
                        childModel.isParent = false;
                        listModel.add(childModel);
                    }

                    if (bgChildAdapter != null) {
                        handler.post(() -> bgChildAdapter.setData(listModel));
                    }
                }).start();
                break;
            case GRADIENT:
                //gradient
                new Thread(() -> {
                    List<GradientModel> listGradient = DataExtension.listDefaultGradient();
                    List<BackgroundModel> listModel = new ArrayList<>();
                    BackgroundModel selectGradient = new BackgroundModel(BackgroundModel.Type.PICKER_GRADIENT, null, null, R.drawable.ic_color_picker);
                    listModel.add(selectGradient);
                    for (int i = 0; i < listGradient.size(); i++) {
                        BackgroundModel childModel = new BackgroundModel(BackgroundModel.Type.GRADIENT, null, null, 0);
                        childModel.gradientModel = listGradient.get(i);
                        childModel.isParent = false;
                        listModel.add(childModel);
                    }

                    if (bgChildAdapter != null) {
                        handler.post(() -> bgChildAdapter.setData(listModel));
                    }
                }).start();

                break;
            default:
                //load child bg
                if (model.state == MediaModel.State.ASSET || model.state == MediaModel.State.OFFLINE) {
                    // Local child backgrounds are posted to the row on the main thread, and
                    // failures are shown as a toast.
                    MediaLocalTask.loadChildBg(this, model.name, new TaskListener<List<BackgroundModel>>() {
                        @Override
                        public void onSuccess(List<BackgroundModel> result) {
                            if (bgChildAdapter != null) {
                                handler.post(() -> bgChildAdapter.setData(result));
                            }
                        }

                        @Override
                        public void onFail(String msg) {
                            runOnUiThread(() -> {
                                Toast.makeText(EditCollageActivity.this, msg, Toast.LENGTH_SHORT).show();
                            });
                        }
                    });
                } else if (model.state == MediaModel.State.ONLINE) {
                    // isShow is false only for online topics, which use the details fragment
                    // instead of the child row.
                    isShow = false;
                    backgroundDetailsFragment.setCurrentTag(model);
                    backgroundDetailsFragment.animationShow();
                    showFragment(backgroundDetailsFragment);
                }
                break;
        }

        if (isShow) {
            showChildBg();
        }
    }

    /**
     * Builds one page per topic on a worker thread and sets them on the UI thread, selecting the
     * first topic. A sticker tap applies free stickers at once. A paid sticker the user has not
     * bought is saved as pending and opens the purchase screen with request 120.
     */
    private void loadPagerChildSticker() {
        StickerChildAdapter.OnStickerChildListener onStickerListener = (stickerGroup, index) -> {
            if (stickerGroup.iap && !CheckBuyIAP.getInstance().checkBuyPurchased(this)) {
                pendingSticker = true;
                selectSticker = stickerGroup;
                startActivityForResult(new Intent(this, IAPActivity.class), 120);
            } else {
                applySticker(stickerGroup);
            }
        };

        new Thread(() -> {
            List<Fragment> listFragment = new ArrayList<>();
            for (int i = 0; i < stickerTopicAdapter.getItemCount(); i++) {
                StickerModel model = stickerTopicAdapter.getItem(i);
                StickerChildFragment childFragment = new StickerChildFragment();
                childFragment.setOnStickerChildListener(onStickerListener);
                childFragment.addStickerModel(model);
                listFragment.add(childFragment);
            }

            runOnUiThread(() -> {
                childPagerAdapter.setData(listFragment);
                selectStickerTopic(0);
            });
        }).start();
    }

    /**
     * Toggles the lock of the selected drawable sticker, puzzle piece or frame, checked in that
     * order, and refreshes the panel so the lock label flips.
     */
    private void lockSticker() {
        if (drawableStickerSelected != null) {
            stickerLayout.setLocked(drawableStickerSelected, !stickerLayout.isLock(drawableStickerSelected));
            checkValuesSticker();
        } else if (puzzlePieceSelect != null) {
            puzzleView.setLock(puzzlePieceSelect, !puzzleView.getLock(puzzlePieceSelect));
            checkValuesSticker();
        } else if (frameStickerSelected != null) {
            stickerLayout.setLocked(frameStickerSelected, !stickerLayout.isLock(frameStickerSelected));
            checkValuesSticker();
        }
    }

    /**
     * Toggles the selected text's lock, then refreshes the text panel's lock label.
     */
    private void lockText() {
        if (textStickerSelected != null) {
            stickerLayout.setLocked(textStickerSelected, !stickerLayout.isLock(textStickerSelected));
            checkValuesText();
        }
    }

    // -----------------------------------------------------------------------------------------------------------
    // Text
    // -----------------------------------------------------------------------------------------------------------


    private void optionTextClick() {
        imvDoneOptionText.setOnClickListener(view -> {
            // close an open sub menu first, the whole option panel otherwise
            if (!checkSubMenu()) {
                hideOption();
            }
        });

        // Every text tab calls resetAllTextMenu first, which greys all tabs, hides all child
        // panels and closes open sub panels, then highlights itself and shows its own child panel.
        llControlsMenuText.setOnClickListener(view -> {
            resetAllTextMenu();
            tvControlsMenuText.setTextColor(getResources().getColor(R.color.blue_main));
            llControlsMenuText.setBackgroundResource(R.drawable.bg_item_select_option);
            imvControlMenuText.setColorFilter(ContextCompat.getColor(this,
                    R.color.blue_main), android.graphics.PorterDuff.Mode.MULTIPLY);

            llControlsChildText.setVisibility(View.VISIBLE);
        });
        llColorMenuText.setOnClickListener(view -> {
            resetAllTextMenu();
            tvColorMenuText.setTextColor(getResources().getColor(R.color.blue_main));
            llColorMenuText.setBackgroundResource(R.drawable.bg_item_select_option);
            imvColorMenuText.setColorFilter(ContextCompat.getColor(this,
                    R.color.blue_main), android.graphics.PorterDuff.Mode.MULTIPLY);
            llColorChildText.setVisibility(View.VISIBLE);

        });
        llFontMenuText.setOnClickListener(view -> {
            resetAllTextMenu();
            tvFontMenuText.setTextColor(getResources().getColor(R.color.blue_main));
            llFontMenuText.setBackgroundResource(R.drawable.bg_item_select_option);
            imvFontMenuText.setColorFilter(ContextCompat.getColor(this,
                    R.color.blue_main), android.graphics.PorterDuff.Mode.MULTIPLY);

            llFontChildText.setVisibility(View.VISIBLE);
        });
        llOpacityMenuText.setOnClickListener(view -> {
            resetAllTextMenu();
            tvOpacityMenuText.setTextColor(getResources().getColor(R.color.blue_main));
            llOpacityMenuText.setBackgroundResource(R.drawable.bg_item_select_option);
            imvOpacityMenuText.setColorFilter(ContextCompat.getColor(this,
                    R.color.blue_main), android.graphics.PorterDuff.Mode.MULTIPLY);
            llOpacityChildText.setVisibility(View.VISIBLE);
        });
        llSpacingMenuText.setOnClickListener(view -> {
            resetAllTextMenu();
            tvSpacingMenuText.setTextColor(getResources().getColor(R.color.blue_main));
            llSpacingMenuText.setBackgroundResource(R.drawable.bg_item_select_option);
            imvSpacingMenuText.setColorFilter(ContextCompat.getColor(this,
                    R.color.blue_main), android.graphics.PorterDuff.Mode.MULTIPLY);
            llSpacingChildText.setVisibility(View.VISIBLE);
        });
        llShadowMenuText.setOnClickListener(view -> {
            resetAllTextMenu();
            tvShadowMenuText.setTextColor(getResources().getColor(R.color.blue_main));
            llShadowMenuText.setBackgroundResource(R.drawable.bg_item_select_option);
            imvShadowMenuText.setColorFilter(ContextCompat.getColor(this,
                    R.color.blue_main), android.graphics.PorterDuff.Mode.MULTIPLY);
            llShadowSubText.setVisibility(View.VISIBLE);
        });
        llBorderMenuText.setOnClickListener(view -> {
            resetAllTextMenu();
            tvBorderMenuText.setTextColor(getResources().getColor(R.color.blue_main));
            llBorderMenuText.setBackgroundResource(R.drawable.bg_item_select_option);
            imvBorderMenuText.setColorFilter(ContextCompat.getColor(this,
                    R.color.blue_main), android.graphics.PorterDuff.Mode.MULTIPLY);
            llBorderSubText.setVisibility(View.VISIBLE);
        });
        llCurveMenuText.setOnClickListener(view -> {
            resetAllTextMenu();
            tvCurveMenuText.setTextColor(getResources().getColor(R.color.blue_main));
            llCurveMenuText.setBackgroundResource(R.drawable.bg_item_select_option);
            imvCurveMenuText.setColorFilter(ContextCompat.getColor(this,
                    R.color.blue_main), android.graphics.PorterDuff.Mode.MULTIPLY);
            llCurveSubText.setVisibility(View.VISIBLE);
        });
        llBackgroundMenuText.setOnClickListener(view -> {
            resetAllTextMenu();
            tvBackgroundMenuText.setTextColor(getResources().getColor(R.color.blue_main));
            llBackgroundMenuText.setBackgroundResource(R.drawable.bg_item_select_option);
            imvBackgroundMenuText.setColorFilter(ContextCompat.getColor(this,
                    R.color.blue_main), android.graphics.PorterDuff.Mode.MULTIPLY);
            llBackgroundSubText.setVisibility(View.VISIBLE);
        });
        llSizeMenuText.setOnClickListener(view -> {
            resetAllTextMenu();
            tvSizeMenuText.setTextColor(getResources().getColor(R.color.blue_main));
            llSizeMenuText.setBackgroundResource(R.drawable.bg_item_select_option);
            imvSizeMenuText.setColorFilter(ContextCompat.getColor(this,
                    R.color.blue_main), android.graphics.PorterDuff.Mode.MULTIPLY);
            llSizeChildText.setVisibility(View.VISIBLE);
        });


        // Text opacity ranges from 20 to 255 and changes only on user drags.
        sbOpacityText.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {
            @Override
            public void onProgressChanged(SeekBar seekBar, int i, boolean b) {
                if (textStickerSelected != null && b) {
                    int range = (int) AppUtils.range(i, 20, 255);
                    textStickerSelected.textData.textOpacity = range;
                    stickerLayout.refreshCurrentSticker();
                }
            }

            @Override
            public void onStartTrackingTouch(SeekBar seekBar) {

            }

            @Override
            public void onStopTrackingTouch(SeekBar seekBar) {

            }
        });
    }


    /**
     * Finishes with RESULT_OK and tells the caller whether the share screen was visited.
     */
    private void out() {
        Intent intent = new Intent();
        intent.putExtra("isFromShareBack", isFromShareBack);
        setResult(Activity.RESULT_OK, intent);
        finish();
    }


    /**
     * Creates the add-element fragment with callbacks for frames, online images and templates.
     * Each callback applies the result on the UI thread and then calls onBackPressed, which hides
     * this fragment.
     */
    private void prepareElementFragment() {
        elementFragment = new AddElementFragment();
        elementFragment.setCallback(new AddElementFragment.OnElementCallback() {
            @Override
            public void onApplyFrame(Bitmap bmBackground, Bitmap bmFrame) {
                runOnUiThread(() -> {
                    addFrame(bmBackground, bmFrame);
                    onBackPressed();
                });
            }

            @Override
            public void onApplyPixa(String urlPixa) {
                runOnUiThread(() -> {
                    downloadAddApplySticker(urlPixa);
                    onBackPressed();
                });
            }

            @Override
            public void onApplyTemplate(PosterDetailsModel posterModel) {
                runOnUiThread(() -> {
                    loadPosterProject(posterModel);
                    onBackPressed();
                });
            }
        });
        addFragment(elementFragment, "AddElementFragment", R.id.fragmentFull);
    }


    /**
     * Marks the next picked image as a replacement and opens the gallery section.
     */
    private void replaceStickerRequest() {
        requestPickerImage = RequestPickerImage.REPLACE;
        openAddElementFragment(AddElementFragment.ElementShow.GALLERY);
    }

    /**
     * Puts a new bitmap into the selected drawable sticker, frame or puzzle piece, checked in that
     * order. A drawable sticker is replaced by a new DrawableSticker that becomes the selection; a
     * frame swaps its bitmap in place.
     */
    private void replaceSticker(Bitmap bitmapRes) {
        if (drawableStickerSelected != null) {
            BitmapDrawable bd = new BitmapDrawable(bitmapRes);
            DrawableSticker drawableSticker = new DrawableSticker(bd);
            stickerLayout.replace(drawableSticker, true);
            drawableStickerSelected = drawableSticker;
        } else if (frameStickerSelected != null) {
            frameStickerSelected.replaceBitmap(bitmapRes);
            stickerLayout.refreshCurrentSticker();
        } else if (puzzlePieceSelect != null) {
            // The piece no longer needs a photo, so selecting it later opens its options instead
            // of the gallery.
            puzzlePieceSelect.setMustPicker(false);
            puzzleView.replace(bitmapRes, puzzlePieceSelect);
        }
    }

    private void optionStickerClick() {
        imvDoneOptionSticker.setOnClickListener(view -> hideOption());

        // Each sticker tab resets all tabs and child panels through resetAllStickerMenu, then
        // highlights itself and shows its own panel.
        layoutControlStk.setOnClickListener(v -> {
            resetAllStickerMenu();
            layoutControlStk.setBackgroundDrawable(getResources().getDrawable(R.drawable.bg_item_select_option));
            tvControlsMenuSticker.setTextColor(getResources().getColor(R.color.blue_main));
            imvControlSticker.setColorFilter(ContextCompat.getColor(this,
                    R.color.blue_main), android.graphics.PorterDuff.Mode.MULTIPLY);

            llControlsChildSticker.setVisibility(View.VISIBLE);
        });

        layoutFlipStk.setOnClickListener(v -> {
            resetAllStickerMenu();
            layoutFlipStk.setBackgroundDrawable(getResources().getDrawable(R.drawable.bg_item_select_option));
            imvFlipSticker.setColorFilter(ContextCompat.getColor(this,
                    R.color.blue_main), android.graphics.PorterDuff.Mode.MULTIPLY);
            tvFlipMenuSticker.setTextColor(getResources().getColor(R.color.blue_main));

            llFlipChildSticker.setVisibility(View.VISIBLE);

        });
        layoutOpacityStk.setOnClickListener(v -> {
            resetAllStickerMenu();
            layoutOpacityStk.setBackgroundDrawable(getResources().getDrawable(R.drawable.bg_item_select_option));
            imvOpacitySticker.setColorFilter(ContextCompat.getColor(this,
                    R.color.blue_main), android.graphics.PorterDuff.Mode.MULTIPLY);
            tvOpacityMenuSticker.setTextColor(getResources().getColor(R.color.blue_main));

            llOpacityChildSticker.setVisibility(View.VISIBLE);

        });
        layoutColorStk.setOnClickListener(v -> {
            resetAllStickerMenu();
            layoutColorStk.setBackgroundDrawable(getResources().getDrawable(R.drawable.bg_item_select_option));
            imvColorMenuSticker.setColorFilter(ContextCompat.getColor(this,
                    R.color.blue_main), android.graphics.PorterDuff.Mode.MULTIPLY);
            tvColorMenuSticker.setTextColor(getResources().getColor(R.color.blue_main));

            llColorSubSticker.setVisibility(View.VISIBLE);

        });
        layoutSizeStk.setOnClickListener(v -> {
            resetAllStickerMenu();
            layoutSizeStk.setBackgroundDrawable(getResources().getDrawable(R.drawable.bg_item_select_option));
            imvSizeSticker.setColorFilter(ContextCompat.getColor(this,
                    R.color.blue_main), android.graphics.PorterDuff.Mode.MULTIPLY);
            tvSizeMenuSticker.setTextColor(getResources().getColor(R.color.blue_main));

            llSizeChildSticker.setVisibility(View.VISIBLE);

        });


        llReplaceSticker.setOnClickListener(v -> replaceStickerRequest());
        llFilterSticker.setOnClickListener(v -> filterStickerRequest());
        llLockSticker.setOnClickListener(v -> lockSticker());
        llDeleteSticker.setOnClickListener(v -> deleteSticker());
        llCopySticker.setOnClickListener(v -> copySticker());
        llCropSticker.setOnClickListener(v -> cropStickerRequest());
        llVerticalSticker.setOnClickListener(v -> flipVertical());
        llHorizontalSticker.setOnClickListener(v -> flipHorizontal());

        // Only user drags change opacity, so the animated restore in checkValuesSticker does not
        // write back.
        sbOpacitySticker.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {
            @Override
            public void onProgressChanged(SeekBar seekBar, int i, boolean b) {
                if (b) {
                    setOpacitySticker(i);
                }
            }

            @Override
            public void onStartTrackingTouch(SeekBar seekBar) {
            }

            @Override
            public void onStopTrackingTouch(SeekBar seekBar) {
            }
        });

    }

    /**
     * Greys every sticker tab label and icon, whitens the tab backgrounds and hides every child
     * panel.
     */
    private void resetAllStickerMenu() {
        tvControlsMenuSticker.setTextColor(getResources().getColor(R.color.text_gray));
        imvControlSticker.setColorFilter(ContextCompat.getColor(this,
                R.color.text_gray), android.graphics.PorterDuff.Mode.MULTIPLY);

        tvFlipMenuSticker.setTextColor(getResources().getColor(R.color.text_gray));
        imvFlipSticker.setColorFilter(ContextCompat.getColor(this,
                R.color.text_gray), android.graphics.PorterDuff.Mode.MULTIPLY);

        tvOpacityMenuSticker.setTextColor(getResources().getColor(R.color.text_gray));
        imvOpacitySticker.setColorFilter(ContextCompat.getColor(this,
                R.color.text_gray), android.graphics.PorterDuff.Mode.MULTIPLY);

        tvColorMenuSticker.setTextColor(getResources().getColor(R.color.text_gray));
        imvColorMenuSticker.setColorFilter(ContextCompat.getColor(this,
                R.color.text_gray), android.graphics.PorterDuff.Mode.MULTIPLY);

        tvSizeMenuSticker.setTextColor(getResources().getColor(R.color.text_gray));
        imvSizeSticker.setColorFilter(ContextCompat.getColor(this,
                R.color.text_gray), android.graphics.PorterDuff.Mode.MULTIPLY);

        layoutControlStk.setBackgroundColor(Color.WHITE);
        layoutOpacityStk.setBackgroundColor(Color.WHITE);
        layoutFlipStk.setBackgroundColor(Color.WHITE);
        layoutColorStk.setBackgroundColor(Color.WHITE);
        layoutSizeStk.setBackgroundColor(Color.WHITE);

        llControlsChildSticker.setVisibility(View.INVISIBLE);
        llFlipChildSticker.setVisibility(View.INVISIBLE);
        llOpacityChildSticker.setVisibility(View.INVISIBLE);
        llColorSubSticker.setVisibility(View.INVISIBLE);
        llSizeChildSticker.setVisibility(View.INVISIBLE);
    }

    /**
     * Greys every text tab, hides all child panels, and finally calls checkSubMenu to slide down
     * any open sub panel.
     */
    private void resetAllTextMenu() {


        tvControlsMenuText.setTextColor(getResources().getColor(R.color.text_gray));
        llControlsMenuText.setBackgroundColor(Color.WHITE);
        imvControlMenuText.setColorFilter(ContextCompat.getColor(this, R.color.text_gray), android.graphics.PorterDuff.Mode.MULTIPLY);
        tvSpacingMenuText.setTextColor(getResources().getColor(R.color.text_gray));
        llSpacingMenuText.setBackgroundColor(Color.WHITE);
        imvSpacingMenuText.setColorFilter(ContextCompat.getColor(this, R.color.text_gray), android.graphics.PorterDuff.Mode.MULTIPLY);
        //color
        tvColorMenuText.setTextColor(getResources().getColor(R.color.text_gray));
        llColorMenuText.setBackgroundColor(Color.WHITE);
        imvColorMenuText.setColorFilter(ContextCompat.getColor(this, R.color.text_gray), android.graphics.PorterDuff.Mode.MULTIPLY);
        //font
        tvFontMenuText.setTextColor(getResources().getColor(R.color.text_gray));
        llFontMenuText.setBackgroundColor(Color.WHITE);
        imvFontMenuText.setColorFilter(ContextCompat.getColor(this, R.color.text_gray), android.graphics.PorterDuff.Mode.MULTIPLY);
        //Opacity
        tvOpacityMenuText.setTextColor(getResources().getColor(R.color.text_gray));
        llOpacityMenuText.setBackgroundColor(Color.WHITE);
        imvOpacityMenuText.setColorFilter(ContextCompat.getColor(this, R.color.text_gray), android.graphics.PorterDuff.Mode.MULTIPLY);
        //Shadows
        tvShadowMenuText.setTextColor(getResources().getColor(R.color.text_gray));
        llShadowMenuText.setBackgroundColor(Color.WHITE);
        imvShadowMenuText.setColorFilter(ContextCompat.getColor(this, R.color.text_gray), android.graphics.PorterDuff.Mode.MULTIPLY);
        //Border
        tvBorderMenuText.setTextColor(getResources().getColor(R.color.text_gray));
        llBorderMenuText.setBackgroundColor(Color.WHITE);
        imvBorderMenuText.setColorFilter(ContextCompat.getColor(this, R.color.text_gray), android.graphics.PorterDuff.Mode.MULTIPLY);
        //Curve
        tvCurveMenuText.setTextColor(getResources().getColor(R.color.text_gray));
        llCurveMenuText.setBackgroundColor(Color.WHITE);
        imvCurveMenuText.setColorFilter(ContextCompat.getColor(this, R.color.text_gray), android.graphics.PorterDuff.Mode.MULTIPLY);
        //Background
        tvBackgroundMenuText.setTextColor(getResources().getColor(R.color.text_gray));
        llBackgroundMenuText.setBackgroundColor(Color.WHITE);
        imvBackgroundMenuText.setColorFilter(ContextCompat.getColor(this, R.color.text_gray), android.graphics.PorterDuff.Mode.MULTIPLY);
        //Size
        tvSizeMenuText.setTextColor(getResources().getColor(R.color.text_gray));
        llSizeMenuText.setBackgroundColor(Color.WHITE);
        imvSizeMenuText.setColorFilter(ContextCompat.getColor(this, R.color.text_gray), android.graphics.PorterDuff.Mode.MULTIPLY);

        llControlsChildText.setVisibility(View.INVISIBLE);
        llColorChildText.setVisibility(View.INVISIBLE);
        llFontChildText.setVisibility(View.INVISIBLE);
        llOpacityChildText.setVisibility(View.INVISIBLE);
        llSpacingChildText.setVisibility(View.INVISIBLE);
        llShadowSubText.setVisibility(View.INVISIBLE);
        llBorderSubText.setVisibility(View.INVISIBLE);
        llCurveSubText.setVisibility(View.INVISIBLE);
        llBackgroundSubText.setVisibility(View.INVISIBLE);
        llSizeChildText.setVisibility(View.INVISIBLE);

        checkSubMenu();
    }


    /**
     * Greys the four grid-panel tabs and whitens their backgrounds.
     */
    private void resetColorTvMenuGrid() {

        tvGridMenu.setTextColor(getResources().getColor(R.color.text_gray));
        imvGridMenu.setColorFilter(ContextCompat.getColor(this, R.color.text_gray), android.graphics.PorterDuff.Mode.MULTIPLY);
        llGridMenu.setBackgroundColor(Color.WHITE);
        tvBorderMenu.setTextColor(getResources().getColor(R.color.text_gray));
        imvBorderMenu.setColorFilter(ContextCompat.getColor(this, R.color.text_gray), android.graphics.PorterDuff.Mode.MULTIPLY);
        llBorderMenu.setBackgroundColor(Color.WHITE);
        tvRatioMenu.setTextColor(getResources().getColor(R.color.text_gray));
        imvRatioMenu.setColorFilter(ContextCompat.getColor(this, R.color.text_gray), android.graphics.PorterDuff.Mode.MULTIPLY);
        llRatioMenu.setBackgroundColor(Color.WHITE);
        tvBgMenu.setTextColor(getResources().getColor(R.color.text_gray));
        imvBackgroundMenu.setColorFilter(ContextCompat.getColor(this, R.color.text_gray), android.graphics.PorterDuff.Mode.MULTIPLY);
        llBackgroundMenu.setBackgroundColor(Color.WHITE);

    }

    /**
     * Writes a draft of both layers and leaves the screen whether or not the write succeeds.
     */
    private void saveDraft() {

        DraftProjectTask.saveDraft(this, puzzleView, stickerLayout, actionCollage, new TaskListener() {
            @Override
            public void onSuccess(Object data) {
                out();
            }

            @Override
            public void onFail(String err) {
                out();
            }
        });

    }

    /**
     * Merges the photo and sticker layers into one JPEG and saves it under DCIM/Camera. It then
     * indexes and records the file and shows an interstitial or the share screen. Any exception,
     * or running out of memory, hides the overlay and toasts the message.
     */
    private void saveImage() {
        try {
            // Grid lines are cleared and the layer redrawn first, so guides do not end up in the
            // saved image.
            stickerLayout.clearLine();
            stickerLayout.refresh();
            Loading.show(EditCollageActivity.this);

            Bitmap img = puzzleView.getResultBitmap();
            Bitmap sticker = stickerLayout.createBitmap();

            Matrix m = new Matrix();
            // In modes 3, 6 and 7 the photo result is replaced with an empty bitmap the size of
            // the sticker layer's background. Otherwise the sticker bitmap is drawn onto the photo
            // result. Either way the canvas uses the inverse of the matching matrix, so view-space
            // stickers land in image space.
            if (checkIsFreeStyle()) {
                img = Bitmap.createBitmap(stickerLayout.getBackgroundBitmap().getWidth(),
                        stickerLayout.getBackgroundBitmap().getHeight(), Bitmap.Config.ARGB_8888);
                stickerLayout.getBackgroundMatrix().invert(m);
            } else {
                puzzleView.getBoundMatrix().invert(m);
            }

            Paint paint = new Paint();

            paint.setAntiAlias(true);
            paint.setFilterBitmap(true);
            Canvas canvas = new Canvas(img);
            canvas.setMatrix(m);
            canvas.drawBitmap(sticker, 0, 0, paint);

            // The DCIM and Camera folders are created if they are missing, one level at a time.
            String root = Environment.getExternalStorageDirectory().getAbsolutePath();
            File myDir = new File(root, "DCIM");
            if (!myDir.exists()) {
                myDir.mkdir();
            }
            File myDir1 = new File(myDir, "Camera");
            if (!myDir1.exists()) {
                myDir1.mkdir();
            }
            long currentTime = System.currentTimeMillis();
            // The name is "TT_", the date as month_day_year, an underscore, the millisecond clock
            // and ".jpeg", so two saves never share a name unless they happen in the same
            // millisecond.
            final String outputPath = "TT_" + new SimpleDateFormat("MM_dd_yyyy").format(new Date(currentTime)) + "_" + currentTime + ".jpeg";
            final File file = new File(myDir1, outputPath);

            WriteFile.saveBitmap(img, file.getAbsolutePath(), Bitmap.CompressFormat.JPEG, new TaskListener<String>() {
                @Override
                public void onSuccess(String data) {
                    runOnUiThread(() -> {
                        myPathSave = data;
                        Loading.hide();
                        // The broadcast asks the media scanner to index the new file, and the DAO
                        // records it with its name, path and time.
                        sendBroadcast(new Intent(Intent.ACTION_MEDIA_SCANNER_SCAN_FILE, Uri.fromFile(file)));
                        ResultCollageModel model = new ResultCollageModel(outputPath, data, System.currentTimeMillis());
                        new ResultCollageDAO(EditCollageActivity.this).addCollage(model);
                        // The ad shows only if one is loaded and the screen is in the foreground.
                        // Its callbacks then open the share screen; every other case opens it
                        // directly.
                        if (checkInterstitialGoogleLoaded && checkOnForegroundFullFB) {
                            if (mInterstitialAd != null) {
                                mInterstitialAd.show(EditCollageActivity.this);

                            } else {
                                goShare(data);
                            }
                        } else {
                            goShare(data);
                        }
                    });

                }

                @Override
                public void onFail(String err) {
                    runOnUiThread(() -> {
                        Loading.hide();
                        Toast.makeText(EditCollageActivity.this, err, Toast.LENGTH_SHORT).show();
                    });

                }
            });

        } catch (Exception | OutOfMemoryError e) {
            Loading.hide();
            Toast.makeText(EditCollageActivity.this, e.getMessage(), Toast.LENGTH_SHORT).show();
        }

    }

    /**
     * Highlights the font row and scrolls to it without animation.
     */
    private void selectFontIndex(int index) {
        fontAdapter.setSelect(index);
        reFontText.scrollToPosition(index);
    }

    /**
     * Keeps topic highlight, pager page and topic scroll on the same index.
     */
    private void selectStickerTopic(int index) {
        stickerTopicAdapter.setSelect(index);
        viewpagerChildSticker.setCurrentItem(index);
        reTopicSticker.scrollToPosition(index);
    }

    /**
     * Center-crops an image to the canvas size. That is the puzzle's usable area, or the sticker
     * layer's background size in modes 3, 6 and 7. The result is applied on the main thread, and
     * failures are shown as a toast.
     */
    private void setBackground(Bitmap bitmap) {
        int widthAble = puzzleView.getWidthAble();
        int heightAble = puzzleView.getHeightAble();
        if (checkIsFreeStyle()) {
            widthAble = stickerLayout.getBackgroundBitmap().getWidth();
            heightAble = stickerLayout.getBackgroundBitmap().getHeight();
        }
        BitmapTask.cropCenter(bitmap, widthAble, heightAble, new TaskListener<Bitmap>() {
            @Override
            public void onSuccess(Bitmap data) {
                handler.post(() -> {
                    if (checkIsFreeStyle()) {
                        stickerLayout.setBackgroundBitmap(data);
                    } else {
                        puzzleView.setBackground(data);
                    }
                });
            }

            @Override
            public void onFail(String err) {
                handler.post(() -> Toast.makeText(EditCollageActivity.this, err, Toast.LENGTH_SHORT).show());
            }
        });
    }

    /**
     * Fills a bitmap of the canvas size with one colour, sized by the same rule as setBackground,
     * and applies it on the main thread.
     */
    private void setBackgroundColor(int color) {
        int widthAble = puzzleView.getWidthAble();
        int heightAble = puzzleView.getHeightAble();
        if (checkIsFreeStyle()) {
            widthAble = stickerLayout.getBackgroundBitmap().getWidth();
            heightAble = stickerLayout.getBackgroundBitmap().getHeight();
        }
        BitmapTask.drawColorBitmap(color, widthAble, heightAble, new TaskListener<Bitmap>() {
            @Override
            public void onSuccess(Bitmap data) {
                handler.post(() -> {
                    if (checkIsFreeStyle()) {
                        stickerLayout.setBackgroundBitmap(data);
                    } else {
                        puzzleView.setBackground(data);
                    }
                });
            }

            @Override
            public void onFail(String err) {
                handler.post(() -> Toast.makeText(EditCollageActivity.this, err, Toast.LENGTH_SHORT).show());
            }
        });
    }

    /**
     * Same sizing rule as setBackground, with a gradient fill.
     */
    private void setBackgroundGradient(GradientModel gradientModel) {
        int widthAble = puzzleView.getWidthAble();
        int heightAble = puzzleView.getHeightAble();
        if (checkIsFreeStyle()) {
            widthAble = stickerLayout.getBackgroundBitmap().getWidth();
            heightAble = stickerLayout.getBackgroundBitmap().getHeight();
        }
        BitmapTask.drawGradientColorBitmap(gradientModel, widthAble, heightAble, new TaskListener<Bitmap>() {
            @Override
            public void onSuccess(Bitmap data) {
                handler.post(() -> {
                    if (checkIsFreeStyle()) {
                        stickerLayout.setBackgroundBitmap(data);
                    } else {
                        puzzleView.setBackground(data);
                    }
                });
            }

            @Override
            public void onFail(String err) {
                handler.post(() -> Toast.makeText(EditCollageActivity.this, err, Toast.LENGTH_SHORT).show());
            }
        });
    }

    /**
     * Builds a textured background from the image at the canvas size, by the same sizing rule as
     * setBackground.
     */
    private void setBackgroundTexture(Bitmap bitmap) {
        int widthAble = puzzleView.getWidthAble();
        int heightAble = puzzleView.getHeightAble();
        if (checkIsFreeStyle()) {
            widthAble = stickerLayout.getBackgroundBitmap().getWidth();
            heightAble = stickerLayout.getBackgroundBitmap().getHeight();
        }
        BitmapTask.drawTextureBitmap(bitmap, widthAble, heightAble, new TaskListener<Bitmap>() {
            @Override
            public void onSuccess(Bitmap data) {
                handler.post(() -> {
                    if (checkIsFreeStyle()) {
                        stickerLayout.setBackgroundBitmap(data);
                    } else {
                        puzzleView.setBackground(data);
                    }
                });
            }

            @Override
            public void onFail(String err) {
                handler.post(() -> Toast.makeText(EditCollageActivity.this, err, Toast.LENGTH_SHORT).show());
            }
        });

    }

    /**
     * Moves the selected sticker so its bottom edge sits at the typed value in the puzzle frame.
     * The height comes from the height field's text. For example, bottom 600, height 200 and a
     * bound Y offset of 40 give a Y translation of 440.
     */
    private void setBottomSticker(int bottom) {
        int height = 0;
        Sticker sticker = null;
        if (drawableStickerSelected != null) {
            height = Integer.parseInt(edHeightSizeSticker.getText().toString().replace("px", "").trim());
            sticker = drawableStickerSelected;

        } else if (textStickerSelected != null) {
            height = Integer.parseInt(edHeightSizeText.getText().toString().replace("px", "").trim());
            sticker = textStickerSelected;

        } else if (frameStickerSelected != null) {
            height = Integer.parseInt(edHeightSizeSticker.getText().toString().replace("px", "").trim());
            sticker = frameStickerSelected;
        }
        if (sticker != null) {
            float[] matrixValues = new float[9];
            sticker.getMatrix().getValues(matrixValues);
            // Place the sticker so that its bottom edge lands at the requested position
            matrixValues[Matrix.MTRANS_Y] = bottom - height + MatrixUtils.getTranslateY(puzzleView.getBoundMatrix());
            sticker.getMatrix().setValues(matrixValues);
            checkValuesSize();
            stickerLayout.refreshCurrentSticker();
        }
    }

    /**
     * Hides the panels instantly, reads the mode, photo list and extras from the intent, sizes the
     * puzzle view to the sticker container, and runs the mode's setup. Without extras it shows a
     * toast and stops. It needs the container's measured size, so it runs from the first layout
     * pass.
     */
    private void setDefault() {
        llStickerTag.animate().translationY(llStickerTag.getHeight()).setDuration(0).start();
        llOption.animate().translationY(llOption.getHeight()).setDuration(0).start();

        llPopup.setVisibility(View.INVISIBLE);
        imvInfo.setVisibility(View.GONE);
        imvLayer.setVisibility(View.GONE);

        hideNoAniOptionGrid();

        if (getIntent() == null || getIntent().getExtras() == null) {
            Toast.makeText(this, getString(R.string.action_off_collage), Toast.LENGTH_SHORT).show();
            return;
        }

        // Missing "type_collage" means mode 1; the photo count follows "list_picker" when it is
        // present.
        actionCollage = getIntent().getExtras().getInt("type_collage", 1);
        listPhoto = (List<String>) getIntent().getExtras().getSerializable("list_picker");
        if (listPhoto != null) {
            countPhotoSelected = listPhoto.size();
        }

        puzzleView.setSize(rooSticker.getWidth(), rooSticker.getHeight());

        switch (actionCollage) {
            case 1:
            case 5:
                llGrid.setVisibility(View.VISIBLE);
                llGridMenu.setVisibility(View.VISIBLE);
                llBorderMenu.setVisibility(View.VISIBLE);
                if (actionCollage == 5) {
                    final String nameDraft = getIntent().getExtras().getString("name_draft");
                    // Grid drafts are read first. On success the photo count and bitmaps come from
                    // the draft's pieces and the grid is set up. On failure reload runs setDefault
                    // again and cancel finishes.
                    DraftProjectTask.readDraftFile(this, nameDraft, puzzleView, stickerLayout, actionCollage, new TaskListener() {
                        @Override
                        public void onFail(String msg) {
                            runOnUiThread(() -> {
                                Loading.hide();
                                DialogConfirm.showConfirm(EditCollageActivity.this, msg, getString(R.string.cancel), getString(R.string.reload), new DialogConfirm.OnConfirmListener() {
                                    @Override
                                    public void no() {
                                        finish();
                                    }

                                    @Override
                                    public void ok() {
                                        setDefault();
                                    }
                                });
                            });
                        }

                        @Override
                        public void onSuccess(final Object dataModel) {
                            runOnUiThread(() -> {
                                // The draft's pieces become listBitmap, so later layout changes
                                // reuse them; each piece's drawable is used as a BitmapDrawable.
                                countPhotoSelected = puzzleView.getPuzzlePieces().size();
                                listBitmap.clear();
                                for (int i = 0; i < countPhotoSelected; i = i + 1) {
                                    listBitmap.add(((BitmapDrawable) ((PuzzlePiece) puzzleView.getPuzzlePieces().get(i)).getDrawable()).getBitmap());
                                }
                                setupForGrid();
                                Loading.hide();
                            });
                        }
                    });
                } else {
                    setupForGrid();
                }
                break;
            case 2:
            case 4:
                llGrid.setVisibility(View.INVISIBLE);

                tvLayoutMenu.setText(getString(R.string.template));
                llLayout.setVisibility(View.GONE);

                // Poster modes hide the layout tab, rename its label to template and switch the
                // puzzle view to POSTER mode before any content loads.
                puzzleView.setModePuzzle(PuzzleView.ModePuzzle.POSTER);
                if (actionCollage == 4) {
                    String nameDraft = getIntent().getExtras().getString("name_draft");
                    loadDraft(nameDraft);
                } else {
                    PosterDetailsModel posterModel = null;
                    if (getIntent() != null && getIntent().getExtras() != null) {
                        posterModel = (PosterDetailsModel) getIntent().getExtras().getSerializable("poster_model");
                    }
                    if (posterModel != null) {
                        loadPosterProject(posterModel);
                    } else {
                        // Without a poster extra, mode 2 opens empty and notes that a poster still
                        // has to be chosen.
                        requestSelectPoster = true;
                    }
                }
                break;
            // Modes 3, 6 and 7 hide the grid and border tabs, show the info and layer buttons, and
            // build the ratio and background rows, opening on the ratio tab.
            case 3:
            case 6:
            case 7:
                llGrid.setVisibility(View.VISIBLE);
                llGridMenu.setVisibility(View.GONE);
                llBorderMenu.setVisibility(View.GONE);
                imvInfo.setVisibility(View.VISIBLE);
                imvLayer.setVisibility(View.VISIBLE);

                buildReRatio();
                buildReBg();
                loadBg();
                hideChildBg();
                buildReChildBg();
                clickOptionRatio();

                if (actionCollage == 6) {
                    String nameDraft = getIntent().getExtras().getString("name_draft");
                    loadDraft(nameDraft);
                } else if (actionCollage == 7) {
                    PosterDetailsModel posterModel = null;
                    if (getIntent() != null && getIntent().getExtras() != null) {
                        posterModel = (PosterDetailsModel) getIntent().getExtras().getSerializable("poster_model");
                    }
                    if (posterModel != null) {
                        loadPosterProject(posterModel);
                    }
                    // Poster-based free layouts drop the ratio tab and open on the background sub
                    // menu instead.
                    llRatioMenu.setVisibility(View.GONE);
                    llSubRatio.setVisibility(View.INVISIBLE);
                    llSubBg.setVisibility(View.VISIBLE);
                } else {
                    // Mode 3 starts on a square background one device width wide and places the
                    // photos on it as free stickers. The overlay is hidden right away, while photo
                    // decoding may still be under way.
                    int width_bg = DefValue.WIDTH_DEVICE;
                    int height_bg = DefValue.WIDTH_DEVICE;
                    stickerLayout.setDefaultBackground(width_bg, height_bg);
                    loadPhotoSelected();
                    Loading.hide();
                }
                break;
        }
    }

    /**
     * Switches the puzzle view to grid mode and builds the layout, ratio and background rows. It
     * applies the first matching layout unless a draft already set one, syncs the border sliders
     * and gives the grid a white background.
     */
    final void setupForGrid() {
        puzzleView.setModePuzzle(PuzzleView.ModePuzzle.GRID);

        buildRePuzzle();

        if (puzzleView.getPuzzleLayout() == null) {
            getPuzzle();
        }

        buildReRatio();
        buildReBg();
        loadBg();
        hideChildBg();
        buildReChildBg();
        checkValuesBorderGridLayout();
        setBackgroundColor(Color.WHITE);
    }

    /**
     * Places the selected sticker's X translation at the typed value plus the puzzle bound's X
     * offset. Typing 100 with a bound offset of 40 gives 140. Unlike the wheel moves, this ignores
     * the lock.
     */
    private void setLeftSticker(int progress) {
        Sticker sticker_temp = null;
        if (drawableStickerSelected != null) {
            sticker_temp = drawableStickerSelected;
        } else if (textStickerSelected != null) {
            sticker_temp = textStickerSelected;
        } else if (frameStickerSelected != null) {
            sticker_temp = frameStickerSelected;
        }

        if (sticker_temp != null) {
            float[] matrix = new float[9];
            sticker_temp.getMatrix().getValues(matrix);
            matrix[2] = progress + MatrixUtils.getTranslateX(puzzleView.getBoundMatrix());
            sticker_temp.getMatrix().setValues(matrix);
            checkValuesSize();
            stickerLayout.refreshCurrentSticker();
        }
    }

    /**
     * Scales the selected unlocked sticker horizontally to the typed width in the puzzle frame.
     * Old width 200 and typed 300 give a scale of 1.5 about the sticker's mapped origin.
     */
    private void setWidthSize(float size) {
        Sticker sticker_temp = null;
        if (drawableStickerSelected != null) {
            sticker_temp = drawableStickerSelected;
        } else if (textStickerSelected != null) {
            sticker_temp = textStickerSelected;
        } else if (frameStickerSelected != null) {
            sticker_temp = frameStickerSelected;
        }

        if (sticker_temp != null && !sticker_temp.isLock()) {
            RectF rectF = new RectF();
            sticker_temp.getMatrix().mapRect(rectF, sticker_temp.getBound());

            Matrix matrix = new Matrix();
            puzzleView.getBoundMatrix().invert(matrix);
            matrix.mapRect(rectF);

            float oldWidth = rectF.width();
            float scale = size / oldWidth;

            float[] arrPoint_refToCenterPointSelf = {0, 0};

            sticker_temp.getMatrix().mapPoints(arrPoint_refToCenterPointSelf);

            // Scale horizontally around the sticker's mapped origin
            sticker_temp.getMatrix().postScale(scale, 1, arrPoint_refToCenterPointSelf[0], arrPoint_refToCenterPointSelf[1]);
            checkValuesSize();
            stickerLayout.refreshCurrentSticker();
        }
    }

    /**
     * Vertical counterpart of setWidthSize: old height 400 and typed 200 give a scale of 0.5.
     */
    private void setHeightSize(float size) {
        Sticker drawable_temp = null;
        if (drawableStickerSelected != null) {
            drawable_temp = drawableStickerSelected;
        } else if (textStickerSelected != null) {
            drawable_temp = textStickerSelected;
        } else if (frameStickerSelected != null) {
            drawable_temp = frameStickerSelected;
        }

        if (drawable_temp != null && !drawable_temp.isLock()) {
            RectF rectF = new RectF();
            drawable_temp.getMatrix().mapRect(rectF, drawable_temp.getBound());

            Matrix matrix = new Matrix();
            puzzleView.getBoundMatrix().invert(matrix);
            matrix.mapRect(rectF);

            float oldHeight = rectF.height();
            float scale = size / oldHeight;

            float[] arrPoint_refToCenterPointSelf = {0, 0};

            drawable_temp.getMatrix().mapPoints(arrPoint_refToCenterPointSelf);

            // Scale vertically around the sticker's mapped origin
            drawable_temp.getMatrix().postScale(1, scale, arrPoint_refToCenterPointSelf[0], arrPoint_refToCenterPointSelf[1]);
            checkValuesSize();
            stickerLayout.refreshCurrentSticker();
        }
    }

    /**
     * Places the sticker so its right edge lands at the typed value, using the width shown in the
     * width field. Right 500, width 200 and a bound X offset of 40 give an X translation of 340.
     */
    private void setRightSticker(int progress) {
        Sticker sticker_temp = null;
        int widthSticker = 0;
        if (drawableStickerSelected != null) {
            sticker_temp = drawableStickerSelected;
            String size_new = edWidthSizeSticker.getText().toString().replace("px", "").trim();
            widthSticker = Integer.parseInt(size_new);
        } else if (textStickerSelected != null) {
            sticker_temp = textStickerSelected;
            String size_new = edWidthSizeText.getText().toString().replace("px", "").trim();
            widthSticker = Integer.parseInt(size_new);
        } else if (frameStickerSelected != null) {
            sticker_temp = frameStickerSelected;
            String size_new = edWidthSizeSticker.getText().toString().replace("px", "").trim();
            widthSticker = Integer.parseInt(size_new);
        }

        if (sticker_temp != null) {
            float[] matrix = new float[9];
            sticker_temp.getMatrix().getValues(matrix);
            // The bound's x offset is added back, as in the left setter.
            matrix[2] = progress - widthSticker + MatrixUtils.getTranslateX(puzzleView.getBoundMatrix());
            sticker_temp.getMatrix().setValues(matrix);
            checkValuesSize();
            stickerLayout.refreshCurrentSticker();
        }
    }

    /**
     * Places the Y translation at the typed value plus the puzzle bound's Y offset, ignoring the
     * lock.
     */
    private void setTopSticker(int progress) {
        Sticker sticker_temp = null;
        if (drawableStickerSelected != null) {
            sticker_temp = drawableStickerSelected;
        } else if (textStickerSelected != null) {
            sticker_temp = textStickerSelected;
        } else if (frameStickerSelected != null) {
            sticker_temp = frameStickerSelected;
        }

        if (sticker_temp != null) {
            float[] matrix = new float[9];
            sticker_temp.getMatrix().getValues(matrix);
            matrix[5] = progress + MatrixUtils.getTranslateY(puzzleView.getBoundMatrix());
            sticker_temp.getMatrix().setValues(matrix);
            checkValuesSize();
            stickerLayout.refreshCurrentSticker();
        }
    }

    /**
     * Applies opacity from 0 to 255 to the selected drawable sticker, puzzle piece or frame,
     * checked in that order. Only the puzzle view is invalidated directly; the stickers redraw
     * through refreshCurrentSticker.
     */
    private void setOpacitySticker(int progress) {
        if (drawableStickerSelected != null) {
            drawableStickerSelected.setAlpha((int) AppUtils.range(progress, 0, 255));
            stickerLayout.refreshCurrentSticker();
        } else if (puzzlePieceSelect != null) {
            puzzleView.setAlpha(puzzlePieceSelect, (int) AppUtils.range(progress, 0, 255));
            puzzleView.invalidate();
        } else if (frameStickerSelected != null) {
            frameStickerSelected.setAlpha((int) AppUtils.range(progress, 0, 255));
            stickerLayout.refreshCurrentSticker();
        }
    }

    /**
     * Applies a layout with the _2sdp piece padding, then refills it from the cached bitmaps when
     * all of them are present, or decodes the photos again otherwise.
     */
    private void setPuzzleLayout(PuzzleLayout puzzleLayout) {
        puzzleView.setPuzzleLayout(puzzleLayout);
        puzzleView.setPiecePadding(getResources().getDimensionPixelSize(R.dimen._2sdp));

        if (listBitmap.size() == countPhotoSelected) {
            for (int index = 0; index < listBitmap.size(); index++) {
                puzzleView.addPiece(listBitmap.get(index));
            }
        } else {
            loadPhotoSelected();
        }
    }


    /**
     * The blur slider maps onto 100..70, so dragging right lowers the stored blur value. The X and
     * Y shadow offsets store the start-point slider values directly.
     */
    private void shadowTextClick() {
        sbBlurShadowText.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {
            @Override
            public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
                if (textStickerSelected != null && fromUser) {
                    textStickerSelected.textData.blurShadow = (int) AppUtils.range(progress, 100, 70);
                    stickerLayout.refreshCurrentSticker();
                }
            }

            @Override
            public void onStartTrackingTouch(SeekBar seekBar) {

            }

            @Override
            public void onStopTrackingTouch(SeekBar seekBar) {

            }
        });

        // The offset sliders have no fromUser check, so whenever the widget reports a value change
        // a selected text takes it.
        sbXShadowText.setOnSeekBarChangeListener(new StartPointSeekBar.OnSeekBarChangeListener() {
            @Override
            public void onOnSeekBarValueChange(StartPointSeekBar bubbleSeekBar, long value) {
                if (textStickerSelected != null) {
                    textStickerSelected.textData.offsetX = (int) value;
                    stickerLayout.refreshCurrentSticker();
                }
            }

            @Override
            public void onStartTrackingTouch(StartPointSeekBar bubbleSeekBar) {

            }

            @Override
            public void onStopTrackingTouch(StartPointSeekBar bubbleSeekBar) {

            }
        });

        sbYShadowText.setOnSeekBarChangeListener(new StartPointSeekBar.OnSeekBarChangeListener() {
            @Override
            public void onOnSeekBarValueChange(StartPointSeekBar bubbleSeekBar, long value) {
                if (textStickerSelected != null) {
                    textStickerSelected.textData.offsetY = (int) value;
                    stickerLayout.refreshCurrentSticker();
                }
            }

            @Override
            public void onStartTrackingTouch(StartPointSeekBar bubbleSeekBar) {

            }

            @Override
            public void onStopTrackingTouch(StartPointSeekBar bubbleSeekBar) {

            }
        });
    }

    /**
     * Scatters photo number currentIndexLayer on the free-style canvas. Every photo gets a random
     * tilt, and from two photos up the photos are shrunk, 0.8 for two down to 0.5 for six to nine,
     * and offset to its own region. The pivot and offsets come from the sticker's mapped point.
     * Counts above nine leave the matrix unchanged.
     */
    private void setMatrixFreeStyle(DrawableSticker sticker, int currentIndexLayer) {
        Matrix matrix = sticker.getMatrix();
        // pivot point derived from the sticker height
        float[] arrPoint_refToCenterPointSelf = {
                sticker.getHeight() / 2,
                sticker.getHeight() / 2
        };
        matrix.mapPoints(arrPoint_refToCenterPointSelf);
        if (countPhotoSelected == 1) {
            // nextInt(10) gives 0..9, so the tilt is (5 − n) × 6, from −24 to 30 degrees. For n =
            // 7 it is −12 degrees.
            matrix.postRotate((5.0f - new Random().nextInt(10)) * 6.0f,
                    arrPoint_refToCenterPointSelf[0],
                    arrPoint_refToCenterPointSelf[1]);
        }
        // ========================================================================================
        else if (countPhotoSelected == 2) {
            // Scale
            matrix.postScale(0.8f, 0.8f, arrPoint_refToCenterPointSelf[0], arrPoint_refToCenterPointSelf[1]);
            // Rotate
            matrix.postRotate((5.0f - new Random().nextInt(10)) * 6.0f,
                    arrPoint_refToCenterPointSelf[0],
                    arrPoint_refToCenterPointSelf[1]);

            // With two photos, the first moves up and the second down by a quarter of the pivot's
            // Y.
            if (currentIndexLayer == 0) {
                matrix.postTranslate(0, -arrPoint_refToCenterPointSelf[1] / 4);
            } else {
                matrix.postTranslate(0, arrPoint_refToCenterPointSelf[1] / 4);
            }
        }
        // ========================================================================================
        else if (countPhotoSelected == 3) {
            // Scale
            matrix.postScale(0.6f, 0.6f, arrPoint_refToCenterPointSelf[0], arrPoint_refToCenterPointSelf[1]);
            // Rotate
            matrix.postRotate((5.0f - new Random().nextInt(10)) * 6.0f,
                    arrPoint_refToCenterPointSelf[0],
                    arrPoint_refToCenterPointSelf[1]);

            // With three photos, two sit left, one above the other, and the third moves right by a
            // quarter of the pivot's X.
            if (currentIndexLayer == 0) {
                matrix.postTranslate(-arrPoint_refToCenterPointSelf[0] / 4, -arrPoint_refToCenterPointSelf[1] / 4);
            } else if (currentIndexLayer == 1) {
                matrix.postTranslate(-arrPoint_refToCenterPointSelf[0] / 4, arrPoint_refToCenterPointSelf[1] / 4);
            } else if (currentIndexLayer == 2) {
                matrix.postTranslate(arrPoint_refToCenterPointSelf[0] / 4, 0);
            }
        }
        // ========================================================================================
        else if (countPhotoSelected == 4 || countPhotoSelected == 5) {
            // Scale
            matrix.postScale(0.6f, 0.6f, arrPoint_refToCenterPointSelf[0], arrPoint_refToCenterPointSelf[1]);
            // Rotate
            matrix.postRotate((5.0f - new Random().nextInt(10)) * 6.0f,
                    arrPoint_refToCenterPointSelf[0],
                    arrPoint_refToCenterPointSelf[1]);

            // Four or five photos form a two-by-two spread a third of the pivot X apart; a fifth
            // photo gets no offset and stays central.
            if (currentIndexLayer == 0) {
                matrix.postTranslate(-arrPoint_refToCenterPointSelf[0] / 3, -arrPoint_refToCenterPointSelf[1] / 4);
            } else if (currentIndexLayer == 1) {
                matrix.postTranslate(-arrPoint_refToCenterPointSelf[0] / 3, arrPoint_refToCenterPointSelf[1] / 4);
            } else if (currentIndexLayer == 2) {
                matrix.postTranslate(arrPoint_refToCenterPointSelf[0] / 3, -arrPoint_refToCenterPointSelf[1] / 4);
            } else if (currentIndexLayer == 3) {
                matrix.postTranslate(arrPoint_refToCenterPointSelf[0] / 3, arrPoint_refToCenterPointSelf[1] / 4);
            }

        }
        // ========================================================================================
        else if (countPhotoSelected == 6 || countPhotoSelected == 7) {
            // Scale
            matrix.postScale(0.5f, 0.5f, arrPoint_refToCenterPointSelf[0], arrPoint_refToCenterPointSelf[1]);
            // Rotate
            matrix.postRotate((5.0f - new Random().nextInt(10)) * 6.0f,
                    arrPoint_refToCenterPointSelf[0],
                    arrPoint_refToCenterPointSelf[1]);

            // Six or seven photos use three columns in two rows; a seventh stays where scaling and
            // rotation left it.
            if (currentIndexLayer == 0) {
                matrix.postTranslate(-arrPoint_refToCenterPointSelf[0] / 2, -arrPoint_refToCenterPointSelf[1] / 3);
            } else if (currentIndexLayer == 1) {
                matrix.postTranslate(arrPoint_refToCenterPointSelf[0] / 2, -arrPoint_refToCenterPointSelf[1] / 3);
            } else if (currentIndexLayer == 2) {
                matrix.postTranslate(0, -arrPoint_refToCenterPointSelf[1] / 3);
            } else if (currentIndexLayer == 3) {
                matrix.postTranslate(arrPoint_refToCenterPointSelf[0] / 2, arrPoint_refToCenterPointSelf[1] / 3);
            } else if (currentIndexLayer == 4) {
                matrix.postTranslate(-arrPoint_refToCenterPointSelf[0] / 2, arrPoint_refToCenterPointSelf[1] / 3);
            } else if (currentIndexLayer == 5) {
                matrix.postTranslate(0, arrPoint_refToCenterPointSelf[1] / 3);
            }
        } else if (countPhotoSelected == 8 || countPhotoSelected == 9) {
            // Scale
            matrix.postScale(0.5f, 0.5f, arrPoint_refToCenterPointSelf[0], arrPoint_refToCenterPointSelf[1]);
            // Rotate
            matrix.postRotate((5.0f - new Random().nextInt(10)) * 6.0f,
                    arrPoint_refToCenterPointSelf[0],
                    arrPoint_refToCenterPointSelf[1]);

            // Eight or nine photos add two side positions in the middle row; a ninth keeps its
            // unshifted place.
            if (currentIndexLayer == 0) {
                matrix.postTranslate(-arrPoint_refToCenterPointSelf[0] / 2, -arrPoint_refToCenterPointSelf[1] / 3);
            } else if (currentIndexLayer == 1) {
                matrix.postTranslate(arrPoint_refToCenterPointSelf[0] / 2, -arrPoint_refToCenterPointSelf[1] / 3);
            } else if (currentIndexLayer == 2) {
                matrix.postTranslate(0, -arrPoint_refToCenterPointSelf[1] / 3);
            } else if (currentIndexLayer == 3) {
                matrix.postTranslate(arrPoint_refToCenterPointSelf[0] / 2, arrPoint_refToCenterPointSelf[1] / 3);
            } else if (currentIndexLayer == 4) {
                matrix.postTranslate(-arrPoint_refToCenterPointSelf[0] / 2, arrPoint_refToCenterPointSelf[1] / 3);
            } else if (currentIndexLayer == 5) {
                matrix.postTranslate(0, arrPoint_refToCenterPointSelf[1] / 3);
            } else if (currentIndexLayer == 6) {
                matrix.postTranslate(-arrPoint_refToCenterPointSelf[0] / 3, 0);
            } else if (currentIndexLayer == 7) {
                matrix.postTranslate(arrPoint_refToCenterPointSelf[0] / 3, 0);
            }
        }
    }

    /**
     * Mark which paid item is waiting on a purchase or rewarded ad. onActivityResult and
     * showReward check the background flag first.
     */
    private boolean pendingBackground = false, pendingSticker = false;

//region Animation
    private void showAnimationSub(View v) {
        // Switches the done icon to "previous", so the next done press closes this sub panel, then
        // slides the panel up from one height below its rest position.
        imvDoneOptionText.setImageResource(R.drawable.ic_previous);
        int h = v.getHeight();
        v.setVisibility(View.VISIBLE);
        v.animate().translationY(h).setDuration(0).start();
        v.animate().translationY(0).setDuration(duration).start();
    }

    /**
     * Slides the background child row into view and switches the done icon to "previous", so done
     * closes this row before the panel.
     */
    private void showChildBg() {
        isBackgroundChildShow = true;
        llChildBg.animate().translationY(0).setDuration(duration).start();
        imvDoneGrid.setImageResource(R.drawable.ic_previous);
    }
//endregion


//region Control

    private void showStickerTag() {
        // Slides the sticker topic panel into view and marks it shown for onBackPressed and
        // onPieceUnSelect.
        isStickerTagShow = true;
        RectF r = puzzleView.getRawRect();
        int h = llStickerTag.getHeight();
        float y;
        if(DefValue.HEIGHT_DEVICE - h < r.height()){
            y = r.top - llHead.getHeight();
        }
        else{
            y = r.top + r.height()-llHead.getHeight() - h;
        }
        llStickerTag.animate().translationY(0).setDuration(duration).start();
    }

    /**
     * While the word-colour panel is open, a text tap only reloads the letters. Otherwise it
     * closes the grid and topic panels instantly and shows the text bar. The text controls are
     * filled 220 ms later, after the 200 ms slide.
     */
    private void showOptionText() {
        if (isWordTextColorShow) {
            checkLetterText();
        } else {
            if (isOptionGridShow) {
                hideNoAniOptionGrid();
            }
            if (isStickerTagShow) {
                llStickerTag.animate().translationY(llStickerTag.getHeight()).setDuration(0).start();
            }
            isOptionTextShow = true;
            isOptionStickerShow = false;
            isAddTextShow = false;

            llOption.animate().translationY(0).setDuration(duration).start();
            llOptionText.setVisibility(View.VISIBLE);
            llOptionSticker.setVisibility(View.INVISIBLE);
            handler.postDelayed(() -> {
                checkValuesText();
            }, 220);

        }
    }

    /**
     * Closes text or sticker options and the topic panel first, so only the grid panel is open.
     */
    private void showOptionGrid() {
        if (isOptionTextShow || isOptionStickerShow) {
            hideOption();
        }
        if (isStickerTagShow) {
            hideStickerTag();
        }
        isOptionGridShow = true;
        llOptionGird.animate().translationY(0).setDuration(duration).start();
    }

    /**
     * Closes word colours, the grid panel and the topic panel, shows the sticker bar, and fills
     * its controls at once from the current selection.
     */
    private void showOptionSticker() {
        if (isWordTextColorShow) {
            isWordTextColorShow = false;
            hideAnimationSub(llWordTextSubText);
        }

        if (isOptionGridShow) {
            hideNoAniOptionGrid();
        }
        if (isStickerTagShow) {
            llStickerTag.animate().translationY(llStickerTag.getHeight()).setDuration(0).start();
        }
        isOptionStickerShow = true;
        isOptionTextShow = false;
        isAddTextShow = false;

        llOption.animate().translationY(0).setDuration(duration).start();
        llOptionText.setVisibility(View.INVISIBLE);
        llOptionSticker.setVisibility(View.VISIBLE);
        checkValuesSticker();

    }

//endregion


//region Dialog
    private void showAddText(final int request) {
        // One dialog serves both adding (108) and editing (107). Edit mode labels the button
        // "edit" and preloads the selected text's content with the cursor at its end, which
        // requires a selected text.
        if (addTextDialog == null) {
            View view = getLayoutInflater().inflate(R.layout.dialog_add_text, null, false);
            final AlertDialog.Builder builder = new AlertDialog.Builder(this);
            builder.setView(view);
            tvAddText = view.findViewById(R.id.tvAddText);
            edInputAddText = view.findViewById(R.id.edInputAddText);
            tvCancelText = view.findViewById(R.id.tvCancelAddText);
            addTextDialog = builder.create();
        }
        addTextDialog.show();

        // 107: edit the selected text sticker instead of adding a new one
        if (request == 107)
            tvAddText.setText(getString(R.string.edit));
        else
            tvAddText.setText(getString(R.string.add));


        if (request == 107) {
            edInputAddText.setText(textStickerSelected.textData.content);
            edInputAddText.setSelection(textStickerSelected.textData.content.length());
        }
        isAddTextShow = true;

        // An empty entry changes nothing but still closes the dialog. In edit mode the new content
        // is measured and redrawn on the selected text; otherwise a new text sticker is added.
        tvAddText.setOnClickListener(v -> {
            String str = edInputAddText.getText().toString();
            edInputAddText.setText("");
            if (!str.isEmpty()) {
                if (request == 107) {
                    if (textStickerSelected != null) {
                        textStickerSelected.textData.content = str;
                        textStickerSelected.measureText();
                        stickerLayout.refreshCurrentSticker();
                    }
                } else {
                    addText(str);
                }
            }
            hideAddText();
            AppUtils.hideKeyboard(this, edInputAddText);

        });
        // Cancel leaves the typed text in the field, unlike cancelAddText, which clears it.
        tvCancelText.setOnClickListener(v -> {
            hideAddText();
        });

    }

    /**
     * Opens the palette picker and applies the choice to the selected text. Its position is not
     * stored, so the swatch list keeps its old highlight.
     */
    private void showDialogPickerPalette() {
        new TPDialogPalettePicker(this, new TPDialogPalettePicker.OnPaletteListener() {
            @Override
            public void onCancel() {

            }

            @Override
            public void onSelected(PaletteModel palette) {
                if (textStickerSelected != null) {
                    changePaletteText(palette);
                }
            }
        }, false).show();
    }

    /**
     * Opens a colour picker starting at white and routes the result by request code to the
     * background, text, word, shadow, border, text background, its border, or sticker fill.
     * Unknown codes are ignored.
     */
    private void showDialogPickerColor(final int request) {
        new DialogPickerColor(this, new DialogPickerColor.OnPickerListener() {
            @Override
            public void onCancel() {

            }

            @Override
            public void onSelected(int colorPicker) {
                if (request == 112) {
                    setBackgroundColor(colorPicker);
                } else if (request == 113) {
                    changeTextColor(colorPicker);
                } else if (request == 111) {
                    changeWordColor(colorPicker);
                } else if (request == 114) {
                    changeShadowColorText(colorPicker);
                } else if (request == 115) {
                    changeBorderColorText(colorPicker);
                } else if (request == 117) {
                    changeColorBackgroundText(colorPicker);
                } else if (request == 118) {
                    changeColorBorderBackgroundText(colorPicker);
                } else if (request == 119) {
                    changeColorFillSticker(colorPicker, 0);
                }
            }
        }, Color.WHITE, false).show();

    }

    /**
     * Opens a gradient picker and sends the result to the canvas background (109), the text fill
     * (110) or the text background (116).
     */
    private void showDialogPickerGradient(final int request) {
        new DialogGradientPicker(this, new DialogGradientPicker.OnGradientPickerListener() {
            @Override
            public void onCancel() {

            }

            @Override
            public void onSelected(GradientModel gradientModel) {
                if (request == 109) {
                    setBackgroundGradient(gradientModel);
                } else if (request == 110) {
                    changeGradientText(gradientModel);
                } else if (request == 116) {
                    changeGradientBackgroundText(gradientModel);
                }
            }
        }, false).show();
    }

//endregion
    //region Info

    private void showPopupInfo() {
        // Shows the info popup over its mask and fills it from the sticker layer through
        // checkInfo.
        isInfoShow = true;
        llPopup.setVisibility(View.VISIBLE);
        llInfo.setVisibility(View.VISIBLE);
        checkInfo();
    }

    /**
     * Offers a rewarded ad for the pending item, unless the screen is finishing. If the ad cannot
     * be shown, a non-cancelable notice with an OK button appears. If it closes completed, the
     * pending background or sticker is applied and its flag cleared.
     */
    private void showReward(String apiKey, String appId) {
        TTRewardAds reward = TTRewardAds.getInstance(EditCollageActivity.this, apiKey, appId);
        if (!EditCollageActivity.this.isFinishing()) {
            // The reward is keyed by the pending background's path when pendingBackground is set,
            // otherwise by the pending sticker's path.
            reward.showReward(EditCollageActivity.this, pendingBackground?selectBackground.path:selectSticker.path, new TTRewardAds.OnRewardListener() {

                @Override
                public void onAdsShowFail() {
                    final Dialog dialog = new Dialog(EditCollageActivity.this);
                    dialog.getWindow().setBackgroundDrawable(new ColorDrawable(android.graphics.Color.TRANSPARENT));
                    dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
                    dialog.setContentView(R.layout.dialog_not_available);
                    dialog.setCancelable(false);
                    TextView tv = (TextView) dialog.findViewById(R.id.txt_ok);
                    tv.setOnClickListener(new View.OnClickListener() {

                        @Override
                        public void onClick(View v) {
                            dialog.dismiss();
                        }
                    });
                    dialog.show();
                }

                @Override
                public void onCloseAds(boolean completed) {
                    if (completed) {
                        if (pendingBackground) {
                            applyBackground(selectBackground);
                            pendingBackground = false;
                        } else {
                            if (pendingSticker) {
                                applySticker(selectSticker);
                                pendingSticker = false;
                            }
                        }

                    }

                }
            });
        }
    }
    //endregion


    private void sizeStickerClick() {
        // Done on any size field parses the number after removing "px" and applies it as a
        // position or size. Text that is not a number is ignored, and the field always loses focus
        // and hides the keyboard.
        edLeftSizeSticker.setOnEditorActionListener((v, actionId, event) -> {
            if (actionId == EditorInfo.IME_ACTION_DONE) {
                String str = edLeftSizeSticker.getText().toString().replace("px", "").trim();
                try {
                    int size = Integer.parseInt(str);
                    setLeftSticker(size);
                } catch (NumberFormatException e) {
                    // non-numeric input is ignored
                }
                edLeftSizeSticker.clearFocus();
                AppUtils.hideKeyboard(this, edLeftSizeSticker);
                return true;
            }
            return false;
        });

        edTopSizeSticker.setOnEditorActionListener((v, actionId, event) -> {
           if (actionId == EditorInfo.IME_ACTION_DONE){
               String str = edTopSizeSticker.getText().toString().replace("px", "").trim();
               try {
                   int size = Integer.parseInt(str);
                   setTopSticker(size);
               } catch (NumberFormatException e) {
                   // non-numeric input is ignored
               }
               edTopSizeSticker.clearFocus();
               AppUtils.hideKeyboard(this, edTopSizeSticker);
               return true;
           }
           return false;
        });

        edRightSizeSticker.setOnEditorActionListener((v, actionId, event) -> {
            if (actionId == EditorInfo.IME_ACTION_DONE){
                String str = edRightSizeSticker.getText().toString().replace("px", "").trim();
                try {
                    int size = Integer.parseInt(str);
                    setRightSticker(size);
                } catch (NumberFormatException e) {
                    // non-numeric input is ignored
                }
                edRightSizeSticker.clearFocus();
                AppUtils.hideKeyboard(this, edRightSizeSticker);
                return true;
            }
            return false;
        });

        edBotSizeSticker.setOnEditorActionListener((v, actionId, event) -> {
           if (actionId == EditorInfo.IME_ACTION_DONE){
               String str = edBotSizeSticker.getText().toString().replace("px", "").trim();
               try {
                   int size = Integer.parseInt(str);
                   setBottomSticker(size);
               } catch (NumberFormatException e) {
                   // non-numeric input is ignored
               }
               edBotSizeSticker.clearFocus();
               AppUtils.hideKeyboard(this, edBotSizeSticker);
               return true;
           }
           return  false;
        });

        edWidthSizeSticker.setOnEditorActionListener((v, actionId, event) -> {
           if (actionId == EditorInfo.IME_ACTION_DONE){
               String str = edWidthSizeSticker.getText().toString().replace("px", "").trim();
               try {
                   int size = Integer.parseInt(str);
                   setWidthSize(size);
               } catch (NumberFormatException e) {
                   // non-numeric input is ignored
               }
               edWidthSizeSticker.clearFocus();
               AppUtils.hideKeyboard(this, edWidthSizeSticker);
               return true;
           }
           return false;
        });

        edHeightSizeSticker.setOnEditorActionListener((v, actionId, event) -> {
           if (actionId == EditorInfo.IME_ACTION_DONE){
               String str = edHeightSizeSticker.getText().toString().replace("px", "").trim();
               try {
                   int size = Integer.parseInt(str);
                   setHeightSize(size);
               } catch (NumberFormatException e) {
                   // non-numeric input is ignored
               }
               edHeightSizeSticker.clearFocus();
               AppUtils.hideKeyboard(this, edHeightSizeSticker);
               return true;
           }
           return false;
        });

        // While a wheel turns, the panel's scroll view is locked so the drag is not taken as a
        // scroll. Half of each delta moves or resizes the sticker, so 20 px of wheel travel moves
        // it 10 px.
        sbLeftSizeSticker.setScrollingListener(new HorizontalProgressWheelView.ScrollingListener() {
            @Override
            public void onScroll(float delta, float totalDistance) {
                changeLeftSize(delta / 2);
            }
            @Override
            public void onScrollEnd() {
                scrollSubSizeSticker.setScrollingEnabled(true);
            }

            @Override
            public void onScrollStart() {
                scrollSubSizeSticker.setScrollingEnabled(false);
            }
        });

        // The right wheel also shifts horizontally through changeLeftSize, as the left wheel does.
        sbRightSizeSticker.setScrollingListener(new HorizontalProgressWheelView.ScrollingListener() {
            @Override
            public void onScroll(float delta, float totalDistance) {
                changeLeftSize(delta/2);
            }

            @Override
            public void onScrollEnd() {
                scrollSubSizeSticker.setScrollingEnabled(true);
            }

            @Override
            public void onScrollStart() {
                scrollSubSizeSticker.setScrollingEnabled(false);
            }
        });

        sbTopSizeSticker.setScrollingListener(new HorizontalProgressWheelView.ScrollingListener() {
            @Override
            public void onScroll(float delta, float totalDistance) {
                changeTopSize(delta/2);
            }

            @Override
            public void onScrollEnd() {
                scrollSubSizeSticker.setScrollingEnabled(true);
            }

            @Override
            public void onScrollStart() {
                scrollSubSizeSticker.setScrollingEnabled(false);
            }
        });

        // The bottom wheel shifts vertically through changeTopSize, as the top wheel does.
        sbBotSizeSticker.setScrollingListener(new HorizontalProgressWheelView.ScrollingListener() {
            @Override
            public void onScroll(float delta, float totalDistance) {
                changeTopSize(delta/2);
            }

            @Override
            public void onScrollEnd() {
                scrollSubSizeSticker.setScrollingEnabled(true);
            }

            @Override
            public void onScrollStart() {
                scrollSubSizeSticker.setScrollingEnabled(false);
            }
        });

        sbWidthSizeSticker.setScrollingListener(new HorizontalProgressWheelView.ScrollingListener() {
            @Override
            public void onScroll(float delta, float totalDistance) {
                changeWidthSize(delta/2);
            }

            @Override
            public void onScrollEnd() {
                scrollSubSizeSticker.setScrollingEnabled(true);
            }

            @Override
            public void onScrollStart() {
                scrollSubSizeSticker.setScrollingEnabled(false);
            }
        });

        sbHeightSizeSticker.setScrollingListener(new HorizontalProgressWheelView.ScrollingListener() {
            @Override
            public void onScroll(float delta, float totalDistance) {
                changeHeightSize(delta/2);
            }

            @Override
            public void onScrollEnd() {
                scrollSubSizeSticker.setScrollingEnabled(true);
            }

            @Override
            public void onScrollStart() {
                scrollSubSizeSticker.setScrollingEnabled(false);
            }
        });

    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // Shows the loading overlay at once and does all view setup 200 ms later. Until then every
        // bound view, the handler and the fragments are null.
        super.onCreate(savedInstanceState);
        Loading.show(this);
        new Handler(Looper.getMainLooper()).postDelayed(() -> {
            setContentView(R.layout.activity_edit_collage);
            ButterKnife.bind(this);
            initNeedValues();
            initFragment();
            onCLick();
            enableZoom();
            // Each layout pass fires this listener, but wasSetDefault limits it to one run. That
            // run records the root width and sticker container height as device sizes before
            // setDefault uses them.
            rooSticker.getViewTreeObserver().addOnGlobalLayoutListener(() -> {
                if (!wasSetDefault) {
                    wasSetDefault = true;
                    DefValue.WIDTH_DEVICE = root.getWidth();
                    DefValue.HEIGHT_DEVICE = rooSticker.getHeight();
                    setDefault();
                }
            });
            buildReStickerTopic();
            loadSticker();
            buildStickerChild();
            buildFont();
            loadFont();
            buildReGradientTextColor();
            buildRePaletteTextColor();
            buildReColorText();
            buildReColorWord();
            buildReLetterWord();
            buildReShadowColorText();
            buildReBorderColorText();
            buildReGradientBackgroundText();
            buildReColorBackgroundText();
            buildReColorBorderBackgroundText();
            buildReColorSticker();
            buildReLayer();

            // Only users without the purchase go through the interstitial counter and load an ad.
            if (!CheckBuyIAP.getInstance().checkBuyPurchased(this)) {
                checkLoadAds();
            }
        }, 200);
    }


    @Override
    protected void onDestroy() {
        // The sticker layer's bitmaps are static: the next editor must not draw this one's. Only
        // they are recycled: a photo sticker's bitmap is Glide's, which still caches it. An editor
        // ended within its first 200 ms has no layout bound yet.
        if (stickerLayout != null) {
            stickerLayout.getStickers().clear();
            stickerLayout.release();
        }
        super.onDestroy();
    }

    @Override
    public void onResume() {
        super.onResume();
        // Marks the screen foreground, allowing saveImage to show a loaded interstitial.
        checkOnForegroundFullFB = true;
    }

    @Override
    public void onStop() {
        super.onStop();
        checkOnForegroundFullFB = false;
    }

    /**
     * Handles the crop result (104), the share result (106) and the purchase result (120). A
     * purchase applies the pending item; any other result for 120 offers a rewarded ad for it.
     */
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (resultCode == RESULT_OK && data != null) {
            if (requestCode == 104) {
                // The crop screen leaves its result in a static field, which replaces the selected
                // item's bitmap.
                replaceSticker(CropActivity.TempBitmap);
            } else if (requestCode == 106) {
                isFromShareBack = true;
            }
        }
        if (requestCode == 120) {
            if (resultCode == RESULT_OK) {
                if (pendingBackground) {
                    applyBackground(selectBackground);
                } else if (pendingSticker) {
                    applySticker(selectSticker);
                }
            } else {
                if (pendingBackground) {
                    showReward(getString(R.string.content_background_iap), getString(R.string.use_background_iap));
                } else if (pendingSticker) {
                    showReward(getString(R.string.content_sticker_iap), getString(R.string.use_sticker_iap));
                }
            }
        }

    }

    private BackgroundModel selectBackground;


    @Override
    public void onBackPressed() {
        // Back closes the topmost layer first: background details, the add-element fragment
        // (unless it refuses), the filter detail or fragment, fonts, the text dialog, sticker
        // topics, the grid panel, then the option bars. Only with none of them open does it ask
        // whether to save a draft before leaving.
        if (backgroundDetailsFragment != null && backgroundDetailsFragment.isVisible()) {
            backgroundDetailsFragment.animationHide();
            handler.postDelayed(() -> hideFragment(backgroundDetailsFragment), 300);
            return;
        }
        if (elementFragment != null && elementFragment.isVisible()) {
            // When the add-element fragment cannot hide, back is consumed and nothing else closes.
            if (elementFragment.canHide()) {
                elementFragment.hide();
                handler.postDelayed(() -> hideFragment(elementFragment), 300);
                return;
            } else {
                return;
            }
        }
        if (filterFragment != null && filterFragment.isVisible()) {
            if (filterFragment.checkFilterDetailsVisible()) {
                filterFragment.removeFilterOnlineDetails();
            } else {
                filterFragment.animationHide();
                new Handler(Looper.getMainLooper()).postDelayed(() -> hideFragment(filterFragment), 200);
            }
            return;
        }
        if (fontsFragment!=null && fontsFragment.isVisible()){
            hideFragment(fontsFragment);
            return;
        }
        if (isAddTextShow) {
            hideAddText();
            return;
        }
        if (isStickerTagShow) {
            hideStickerTag();
            return;
        }
        if (isOptionGridShow == true) {
            hideAnimationOptionGrid();
            return;
        }
        if (isOptionTextShow == true) {
            hideOption();
            return;
        }
        if (isOptionStickerShow == true) {
            hideOption();
            return;
        }

        // Exit leaves without saving, and save writes a draft first; both end in out().
        DialogConfirm.showConfirm(this, getString(R.string.ask_save_draft), getString(R.string.exit), getString(R.string.save), new DialogConfirm.OnConfirmListener() {
            @Override
            public void no() {
                out();
            }

            @Override
            public void ok() {
                saveDraft();
            }
        });
    }


    /**
     * Applies a typeface to the selected text and re-measures it, since glyph sizes change. It
     * assumes a text sticker is selected.
     */
    public void setFont(Typeface typeface) {
        textStickerSelected.textData.typeface = typeface;
        textStickerSelected.measureText();
        stickerLayout.refreshCurrentSticker();
    }

    /**
     * Loads the typeface from the font file and records its path as the font name on the selected
     * text.
     */
    public void setFont(FontModel model) {
        setFont(Typeface.createFromFile(model.path));
        textStickerSelected.textData.fontName = model.path;
    }

    /**
     * Text size fields and wheels mirror the sticker ones, sharing the same position and size
     * setters and the same halved wheel deltas, but lock the text panel's scroll view.
     */
    private void sizeTextClick() {
        edLeftSizeText.setOnEditorActionListener((view, i, keyEvent) -> {
            if (i == EditorInfo.IME_ACTION_DONE) {
                try {
                    setLeftSticker(Integer.parseInt(edLeftSizeText.getText().toString().replace("px", "").trim()));
                } catch (NumberFormatException e) {
                    // non-numeric input is ignored
                }
                edLeftSizeText.clearFocus();
                AppUtils.hideKeyboard(this, edLeftSizeText);
                return true;
            }
            return false;
        });
        edTopSizeText.setOnEditorActionListener((view, i, keyEvent) -> {
            if (i == EditorInfo.IME_ACTION_DONE) {
                try {
                    setTopSticker(Integer.parseInt(edTopSizeText.getText().toString().replace("px", "").trim()));
                } catch (NumberFormatException e) {
                    // non-numeric input is ignored
                }
                edTopSizeText.clearFocus();
                AppUtils.hideKeyboard(this, edTopSizeText);
                return true;
            }
            return false;
        });
        edRightSizeText.setOnEditorActionListener((view, i, keyEvent) -> {
            if (i == EditorInfo.IME_ACTION_DONE) {
                try {
                    setRightSticker(Integer.parseInt(edRightSizeText.getText().toString().replace("px", "").trim()));
                } catch (NumberFormatException e) {
                    // non-numeric input is ignored
                }
                edRightSizeText.clearFocus();
                AppUtils.hideKeyboard(this, edRightSizeText);
                return true;
            }
            return false;
        });
        edBotSizeText.setOnEditorActionListener((view, i, keyEvent) -> {
            if (i == EditorInfo.IME_ACTION_DONE) {
                try {
                    setBottomSticker(Integer.parseInt(edBotSizeText.getText().toString().replace("px", "").trim()));
                } catch (NumberFormatException e) {
                    // non-numeric input is ignored
                }
                edBotSizeText.clearFocus();
                AppUtils.hideKeyboard(this, edBotSizeText);
                return true;
            }
            return false;
        });
        edWidthSizeText.setOnEditorActionListener((view, i, keyEvent) -> {
            if (i == EditorInfo.IME_ACTION_DONE) {
                try {
                    setWidthSize(Integer.parseInt(edWidthSizeText.getText().toString().replace("px", "").trim()));
                } catch (NumberFormatException e) {
                    // non-numeric input is ignored
                }
                edWidthSizeText.clearFocus();
                AppUtils.hideKeyboard(this, edWidthSizeText);
                return true;
            }
            return false;
        });
        edHeightSizeText.setOnEditorActionListener((view, i, keyEvent) -> {
            if (i == EditorInfo.IME_ACTION_DONE) {
                try {
                    setHeightSize(Integer.parseInt(edHeightSizeText.getText().toString().replace("px", "").trim()));
                } catch (NumberFormatException e) {
                    // non-numeric input is ignored
                }
                edHeightSizeText.clearFocus();
                AppUtils.hideKeyboard(this, edHeightSizeText);
                return true;
            }
            return false;
        });

        sbLeftSizeText.setScrollingListener(new HorizontalProgressWheelView.ScrollingListener() {
            @Override
            public void onScrollStart() {
                scrollSubSizeText.setScrollingEnabled(false);
            }

            @Override
            public void onScroll(float v, float v1) {
                changeLeftSize(v / 2);
            }

            @Override
            public void onScrollEnd() {
                scrollSubSizeText.setScrollingEnabled(true);
            }
        });
        sbRightSizeText.setScrollingListener(new HorizontalProgressWheelView.ScrollingListener() {
            @Override
            public void onScrollStart() {
                scrollSubSizeText.setScrollingEnabled(false);
            }

            @Override
            public void onScroll(float v, float v1) {
                changeLeftSize(v / 2);
            }

            @Override
            public void onScrollEnd() {
                scrollSubSizeText.setScrollingEnabled(true);
            }
        });
        sbTopSizeText.setScrollingListener(new HorizontalProgressWheelView.ScrollingListener() {
            @Override
            public void onScrollStart() {
                scrollSubSizeText.setScrollingEnabled(false);
            }

            @Override
            public void onScroll(float v, float v1) {
                changeTopSize(v / 2);
            }

            @Override
            public void onScrollEnd() {
                scrollSubSizeText.setScrollingEnabled(true);
            }
        });
        sbBotSizeText.setScrollingListener(new HorizontalProgressWheelView.ScrollingListener() {
            @Override
            public void onScrollStart() {
                scrollSubSizeText.setScrollingEnabled(false);
            }

            @Override
            public void onScroll(float v, float v1) {
                changeTopSize(v / 2);
            }

            @Override
            public void onScrollEnd() {
                scrollSubSizeText.setScrollingEnabled(true);
            }
        });
        sbWidthSizeText.setScrollingListener(new HorizontalProgressWheelView.ScrollingListener() {
            @Override
            public void onScrollStart() {
                scrollSubSizeText.setScrollingEnabled(false);
            }

            @Override
            public void onScroll(float v, float v1) {
                changeWidthSize(v / 2);
            }

            @Override
            public void onScrollEnd() {
                scrollSubSizeText.setScrollingEnabled(true);
            }
        });
        sbHeightSizeText.setScrollingListener(new HorizontalProgressWheelView.ScrollingListener() {
            @Override
            public void onScrollStart() {
                scrollSubSizeText.setScrollingEnabled(false);
            }

            @Override
            public void onScroll(float v, float v1) {
                changeHeightSize(v / 2);

            }

            @Override
            public void onScrollEnd() {
                scrollSubSizeText.setScrollingEnabled(true);
            }
        });
    }

    /**
     * Spacing maps onto -0.2..0.6 and line height onto -20..100. Both re-measure the text, and
     * both ignore programmatic changes and changes made with no text selected.
     */
    private void spacingTextClick() {
        sbSpacingText.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {
            @Override
            public void onProgressChanged(SeekBar seekBar, int i, boolean b) {
                if (textStickerSelected == null) {
                    return;
                }
                if (b) {
                    textStickerSelected.textData.spacing = AppUtils.range(i, -0.2f, 0.6f);
                    textStickerSelected.measureText();
                    stickerLayout.refreshCurrentSticker();
                }
            }

            @Override
            public void onStartTrackingTouch(SeekBar seekBar) {
            }

            @Override
            public void onStopTrackingTouch(SeekBar seekBar) {
            }
        });
        sbLineHeightText.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {
            @Override
            public void onProgressChanged(SeekBar seekBar, int i, boolean b) {
                if (textStickerSelected == null) {
                    return;
                }
                if (b) {
                    textStickerSelected.textData.lineHeight = AppUtils.range(i, -20.0f, 100.0f);
                    textStickerSelected.measureText();
                    stickerLayout.refreshCurrentSticker();
                }
            }

            @Override
            public void onStartTrackingTouch(SeekBar seekBar) {
            }

            @Override
            public void onStopTrackingTouch(SeekBar seekBar) {
            }
        });
    }

    /**
     * Copies the popup's grid switch, X and Y counts and padding label back into the sticker
     * layer, then redraws. Parsing stops at the first bad field and shows its error, so later
     * fields in that call stay unchanged.
     */
    private void updateInfo() {
        if (stickerLayout!=null) {
            stickerLayout.setShowGrid(cbGridLine.isChecked());
            try {
                int countX = Integer.parseInt(edGridV.getText().toString());
                int countY = Integer.parseInt(edGridH.getText().toString());
                stickerLayout.setCountGridX(countX);
                stickerLayout.setCountGridY(countY);

                int padding = Integer.parseInt(tvPaddingBackground.getText().toString().replace("px", "").trim());
                stickerLayout.setPaddingElement(padding);
            }catch (Exception e){
                Toast.makeText(this,e.getMessage(),Toast.LENGTH_SHORT).show();
            }
            stickerLayout.refresh();
        }
    }


    /**
     * Adds a photo as a free sticker, places it by its layer index, and advances the index for the
     * next photo.
     */
    public void addImageFree(Bitmap bitmap) {
        BitmapDrawable bd = new BitmapDrawable(bitmap);

        DrawableSticker bm = new DrawableSticker(bd);
        stickerLayout.addSticker(bm);

        setMatrixFreeStyle(bm, indexAddPhoto);
        indexAddPhoto++;
        stickerLayout.refreshCurrentSticker();
    }

    /**
     * Adds an image at 60% scale about its mapped centre. With isRandomRotate set it also tilts by
     * (5 − n) × 6 degrees for a random n from 0 to 9; n = 2 gives 18 degrees.
     */
    public void addImageFreeInCenter(Bitmap bitmap, boolean isRandomRotate) {
        BitmapDrawable bd = new BitmapDrawable(bitmap);

        DrawableSticker bm = new DrawableSticker(bd);
        stickerLayout.addSticker(bm);

        Matrix matrix = bm.getMatrix();
        // centre of the sticker, mapped into view coordinates
        float res[] = {bm.getWidth()/2,bm.getHeight()/2};
        matrix.mapPoints(res);
        matrix.postScale(0.6f,0.6f,res[0],res[1]);

        // The random draw happens even when no rotation is requested.
        int value = new Random().nextInt(10);

        if (isRandomRotate) {
            matrix.postRotate((5 - value) * 6,res[0],res[1]);
        }
        stickerLayout.refreshCurrentSticker();
    }

    /**
     * Adds a text sticker with the default text settings and the given content.
     */
    public void addText(String content) {
        TextData data = TextData.getDefaultTextData(this);
        data.content = content;
        TextSticker sticker = new TextSticker(this, data);
        stickerLayout.addSticker(sticker);
    }


    /**
     * Copies the new path and state onto every parent background with the same name, searched on a
     * worker thread, and refreshes each changed row on the UI thread.
     */
    public void changeStateDownloadBg(BackgroundModel backgroundModel) {
        new Thread(() -> {
            for (int i = 0; i < bgParentAdapter.getItemCount(); i++) {
                BackgroundModel backgroundDB = bgParentAdapter.getList().get(i);
                if (backgroundModel.name.equals(backgroundDB.name)) {
                    backgroundDB.path = backgroundModel.path;
                    backgroundDB.state = backgroundModel.state;

                    int finalI = i;
                    runOnUiThread(() -> bgParentAdapter.notifyItemChanged(finalI));
                }
            }
        }).start();
    }


    /**
     * Logs the chosen topic name, scrolls the child row to the start and loads the topic's
     * children.
     */
    public void showChildBg(BackgroundModel background) {
        Logger.firebase("background_topic" + background.name);
        reBgChild.scrollToPosition(0);
        loadChildBg(background);
    }

    /**
     * Opens the layer list over the popup mask with the sticker layer's current stickers. An empty
     * layer shows a toast instead.
     */
    public void showLayer(){
        if (stickerLayout.getStickers().size()==0){
            Toast.makeText(EditCollageActivity.this, "No Layer", Toast.LENGTH_SHORT).show();
            return;
        }
        isLayerShow = true;
        llPopup.setVisibility(View.VISIBLE);
        llLayer.setVisibility(View.VISIBLE);
        layerAdapter.setData(stickerLayout.getStickers());
    }
    /**
     * Closes the layer list and redraws the sticker layer after 100 ms, so a new order from
     * dragging shows on the canvas.
     */
    public void hideLayer(){
        isLayerShow = false;
        llPopup.setVisibility(View.INVISIBLE);
        llLayer.setVisibility(View.INVISIBLE);
        handler.postDelayed(()->{
            stickerLayout.refresh();
        },100);
    }
    /**
     * Closes the info popup and commits its values through updateInfo.
     */
    public void hidePopupInfo(){
        isInfoShow = false;
        llPopup.setVisibility(View.INVISIBLE);
        llInfo.setVisibility(View.INVISIBLE);
        updateInfo();
    }


    /**
     * Marks the first topic with a matching topic name as offline and refreshes that row.
     */
    public void updateDownloadedSticker(StickerModel stickerModel) {
        for (int i = 0; i < stickerTopicAdapter.getList().size(); i++) {
            StickerModel stickerDB = stickerTopicAdapter.getList().get(i);
            if (stickerDB.topic.equals(stickerModel.topic)) {
                stickerDB.state = MediaModel.State.OFFLINE;
                stickerTopicAdapter.notifyItemChanged(i);
                break;
            }
        }
    }

    /**
     * Empties the pager and reloads sticker topics from local storage and then online.
     */
    public void reloadSticker() {
        childPagerAdapter.clearData();
        loadSticker();
    }
}
