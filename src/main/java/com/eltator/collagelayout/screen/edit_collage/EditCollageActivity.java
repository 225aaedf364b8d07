package com.eltator.collagelayout.screen.edit_collage;

import android.app.Dialog;
import android.os.Handler;
import android.view.View;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.SeekBar;

import androidx.cardview.widget.CardView;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import com.alexvasilkov.gestures.views.interfaces.GestureView;
import com.google.android.gms.ads.interstitial.InterstitialAd;
import com.solvalor.app.sticker.drawable.DrawableSticker;
import com.solvalor.app.sticker.frame.FrameSticker;
import com.solvalor.puzzle.PuzzleLayout;
import com.solvalor.puzzle.PuzzlePiece;
import com.solvalor.puzzle.PuzzleView;
import com.eltator.collagelayout.R;
import com.eltator.collagelayout.base.BaseActivity;
import com.eltator.collagelayout.screen.add_fragment.AddElementFragment;
import com.eltator.collagelayout.screen.edit_collage.adapter.PuzzleAdapter;
import com.eltator.collagelayout.screen.edit_collage.adapter.RatioAdapter;
import com.eltator.collagelayout.screen.edit_collage.bg.BackgroundDetailsFragment;
import com.eltator.collagelayout.screen.edit_collage.bg.BackgroundHorizontalAdapter;
import com.eltator.collagelayout.screen.edit_collage.color.ColorAdapter;
import com.eltator.collagelayout.screen.edit_collage.font.FontAdapter;
import com.eltator.collagelayout.screen.edit_collage.gradient.GradientAdapter;
import com.eltator.collagelayout.screen.edit_collage.layer.LayerAdapter;
import com.eltator.collagelayout.screen.edit_collage.letter.LetterAdapter;
import com.eltator.collagelayout.screen.edit_collage.palette.PaletteAdapter;
import com.eltator.collagelayout.screen.filter.FilterFragment;
import com.eltator.collagelayout.screen.font.FontFragment;
import com.eltator.collagelayout.screen.sticker.StickerChildPagerAdapter;
import com.eltator.collagelayout.wiget.ButtonLongPress;
import com.eltator.collagelayout.wiget.StartPointSeekBar;
import com.yalantis.ucrop.view.widget.HorizontalProgressWheelView;
import java.util.List;

public class EditCollageActivity extends BaseActivity {
    /**
     * Keep the tag at 23 characters or fewer. Log.isLoggable on older Android versions throws for
     * longer tags; this one is 19.
     */
    private static final String TAG = "EditCollageActivity";

    // Value ranges used by the seek bars of the editing options
    private static final float MAX_ANGLE = 90.0F;
    private static final float MAX_BLUR_SHADOW = 70.0F;
    private static final float MAX_BORDER = 10.0F;
    private static final float MAX_HUE = 180.0F;
    private static final float MAX_LINE = 100.0F;
    /**
     * 255 is the top of the 8-bit alpha range that Android Paint and Drawable use. With
     * MIN_OPACITY at 20, the usable span is 235 and fully transparent is never reached.
     */
    private static final float MAX_OPACITY = 255.0F;
    /**
     * Background padding may be 0, unlike the border sizes, so the lower end here means no
     * padding.
     */
    private static final float MAX_PADDING_BACKGROUND = 60.0F;
    private static final float MAX_RADIUS = 360.0F;
    private static final float MAX_ROUND = 50.0F;
    /**
     * The border-size range for text backgrounds runs 1 to 8. It never reaches 0, so a border-size
     * value from this range is never zero.
     */
    private static final float MAX_SIZE_BORDER_BACKGROUND = 8.0F;
    /**
     * The spacing range crosses zero, from -0.2 to 0.6, so negative spacing is a valid value. The
     * span is 0.8, so a midpoint of 0.2 is the halfway setting.
     */
    private static final float MAX_SPACING = 0.6F;
    private static final float MIN_ANGLE = 0.0F;
    private static final float MIN_BLUR_SHADOW = 100.0F;
    /**
     * The border runs from 2 to 10, a span of 8. A minimum of 2 means the border width never drops
     * to zero within this range.
     */
    private static final float MIN_BORDER = 2.0F;
    private static final float MIN_HUE = 0.0F;
    /**
     * The line range also starts below zero. From -20 to 100 the span is 120, so a value of 0 lies
     * one sixth of the way along.
     */
    private static final float MIN_LINE = -20.0F;
    private static final float MIN_OPACITY = 20.0F;
    private static final float MIN_PADDING_BACKGROUND = 0.0F;
    private static final float MIN_RADIUS = 0.0F;
    private static final float MIN_ROUND = 0.0F;
    private static final float MIN_SIZE_BORDER_BACKGROUND = 1.0F;
    private static final float MIN_SPACING = -0.2F;

    /**
     * As an object field this is null until assigned. Code reading it must allow for no picker
     * request having been made yet.
     */
    private RequestPickerImage requestPickerImage;

    private Handler handler;
    private List<PuzzleLayout> listPuzzleLayoutFinal;
    private PuzzlePiece puzzlePieceSelect;
    /**
     * An int field starts at 0. Any meaning given to 0 applies before the first assignment.
     */
    private int actionCollage;
    private PuzzleAdapter puzzleAdapter;
    private RatioAdapter ratioAdapter;

    //---------sticker
    private FrameSticker frameStickerSelected;
    /**
     * Frame and drawable stickers are held in separate selection fields of different types.
     */
    private DrawableSticker drawableStickerSelected;
    private ColorAdapter colorStickerAdapter;
    private StickerChildPagerAdapter childPagerAdapter;

    //-----------------------------------LayerSticker---------------------------------------------
    private LayerAdapter layerAdapter;

    //----------------------------------Background--------------------------------------
    private BackgroundHorizontalAdapter bgParentAdapter;
    /**
     * Both background lists use the same adapter class but are separate instances. A change to one
     * does not alter the other's data.
     */
    private BackgroundHorizontalAdapter bgChildAdapter;

    //------------------------------------------------Text--------------------------------------
    private FontAdapter fontAdapter;
    //---------------------------BackGroundText---------------------
    private ColorAdapter colorBackgroundTextAdapter;
    private GradientAdapter gradientBackgroundTextAdapter;
    //---------------------------BorderBackGroundText---------------------
    private ColorAdapter colorBorderBackgroundTextAdapter;
    //---------------------------TextColor---------------------
    private PaletteAdapter paletteTextColorAdapter;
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
     * The dialog and its input field are plain fields, null until the add-text dialog is built.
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
    @BindView(R.id.cbGridLine)
    CheckBox cbGridLine;
    @BindView(R.id.edGridH)
    EditText edGridH;
    @BindView(R.id.edGridV)
    EditText edGridV;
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
    /**
     * This view is bound to R.id.img_control and is named imvControlSticker. The same pattern
     * holds for the other img_ ids below.
     */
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
     * These sb-prefixed size controls are uCrop HorizontalProgressWheelView instances, not
     * SeekBar. SeekBar listeners and progress setters do not apply to them. The same holds for the
     * text size wheels further down.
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
     * This is a StartPointSeekBar, not an android.widget.SeekBar. Code that treats the other sb
     * fields alike cannot assume the same API here.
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
    /**
     * The field name differs from its id, R.id.llCharacterTextColor. ButterKnife binds by the id
     * in the annotation, so renaming the field leaves the bound view unchanged. Look this view up
     * by its id, not by the field name.
     */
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
    /**
     * The id is R.id.llColorsMenuText, with an extra "s" compared with the field name. Both must
     * keep matching the layout separately.
     */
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
    @BindView(R.id.llOptionGird)
    View llOptionGird;

    @BindView(R.id.imvDoneGrid)
    ImageView imvDoneGrid;

    @BindView(R.id.llCopyText)
    View llCopyText;
    @BindView(R.id.llDeleteText)
    View llDeleteText;
    /**
     * The id starts with "lL" while the field starts with "ll". Ids are case sensitive, so the
     * layout must use this exact spelling.
     */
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
    /**
     * The field is llGrid but the id is R.id.llGird. A layout change has to keep the id spelled as
     * shown here, or binding fails at runtime.
     */
    @BindView(R.id.llGird)
    View llGrid;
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
    /**
     * This field is bound to R.id.llColorTextSubText, not to an id matching its name. Any change
     * to the binding belongs in the annotation.
     */
    @BindView(R.id.llColorTextSubText)
    View llWordTextSubText;
    /**
     * This stays null until an interstitial is assigned. Callers must check it before use.
     */
    private InterstitialAd mInterstitialAd;
    /**
     * Both ad flags start false, so nothing counts as loaded or in the foreground until code sets
     * them.
     */
    private boolean checkInterstitialGoogleLoaded = false;
    private boolean checkOnForegroundFullFB = false;

    /**
     * Two values tell a single picker result apart: adding a new photo or replacing an existing
     * one. The selected value is held in requestPickerImage.
     */
    private enum RequestPickerImage {
        ADD_PHOTO, REPLACE
    }

    /**
     * This view is bound as a CardView, so the layout element with R.id.llInfo must be a CardView
     * or a subclass of it.
     */
    @BindView(R.id.llInfo)
    CardView llInfo;
    @BindView(R.id.imvInfo)
    View imvInfo;

    /**
     * These fragment references are null until assigned. Each is a separate field, so one panel's
     * fragment can be created without the others.
     */
    private AddElementFragment elementFragment;
    private FontFragment fontsFragment;
    private BackgroundDetailsFragment backgroundDetailsFragment;
    private FilterFragment filterFragment;

}
