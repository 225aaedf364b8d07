/*
 * Holds shared keys, folder names, request codes and mode numbers, plus two base URLs routed
 * through host. Both URLs are computed once, when the class is initialized. A collage.content.host
 * property set after that has no effect on them.
 */
package com.eltator.collagelayout.util;

public class Constant {

    public static final String NAME_SHOW_TUTORIAL_WORD_TEXT = "showTutorialWordText";

    /**
     * Static initialization calls host, so the property is read before any other member of this
     * class can be used.
     */
    public static final String BASE_URL = host("https://raw.githubusercontent.com/example-user/NewCollageData/master/");

    /**
     * The content setting: the system property collage.content.host (e.g. http://127.0.0.1:18765/)
     * takes the place of the scheme and host of every content URL, which keeps its path.
     */
    public static String host(String url) {
        String host = System.getProperty("collage.content.host");
        // The pattern also consumes the slash after the host, so the property value has to end
        // with its own slash. Because the value is a replacement string, any "$" or "\" in it is
        // given special meaning by replaceFirst.
        return host == null ? url : url.replaceFirst("^https?://[^/]+/", host);
    }

    public static final String FONT_FOLDER = "font";
    public static final String FONTS_THUMB_FOLDER = "fonts_thumb";
    public static final String TEMP_FILE = "tempFile";
    public static final String PASS_ZIP = "bWluaDAxNjQ2MDU1NTkz";

    /**
     * Crop mode numbers, separate from the TYPE_PICKER and EDIT numbers, which reuse the same
     * small integers.
     */
    public static final int MODE_ONE_RATIO = 1;
    public static final int MODE_FREE_CROP = 2;

    public static final String BACKGROUND_FOLDER = "bg";
    public static final String STICKER_FOLDER = "sticker";
    public static final String FILTER_FOLDER = "filter";

    public static final String NAME_SAVE_COLOR_PICKER = "save_color_picker";
    public static final String NAME_IS_FROM_SHARE_BACK = "isFromShareBack";


    public static final String NAME_COPIED_BACKGROUND = "copied_background";
    public static final String NAME_COPIED_STICKER = "copied_sticker";
    public static final String NAME_COPIED_FONT = "copied_font";
    public static final String NAME_COPIED_FILTER = "copied_filter";
    public static final String NAME_DRAFT = "name_draft";
    public static final String NAME_ACTION_COLLAGE = "type_collage";
    public static final String NAME_LIST_POSTER_DETAILS = "list_poster_details";
    public static final String NAME_TYPE_PICKER_PHOTO = "type_picker_photo";
    public static final String NAME_PATH_IMAGE = "path_image_saved";

    public static final String NAME_LIST_PICKER = "list_picker";

    /**
     * Picker types 1 to 3. These share values with the EDIT numbers, so a value's meaning depends
     * on the key it travels under.
     */
    public static final int TYPE_PICKER_FLEXIBLE = 1;
    public static final int TYPE_PICKER_NO_FLEXIBLE = 2;
    public static final int TYPE_PICKER_APPLY_NOW = 3;
    public static final String FLAG_NONE = "None";
    public static final String FLAG_RECENT = "recent_flag";
    public static final String FLAG_FONT_IMPORT = "font_import_flag";
    public static final String FLAG_FONT_ONLINE = "font_online_flag";
    /**
     * Boxed Integer rather than int, so these must be unboxed or compared with equals.
     */
    public static final Integer FLAG_PICKER = 12;
    public static final Integer FLAG_NONE_COLOR = 0;

    public static final String NAME_POSTER_MODEL = "poster_model";

    /**
     * Activity request codes. Together they cover 100 to 120 with no repeats, so each result can
     * be matched by its code alone.
     */
    public static final int REQUEST_PICKER_REPLACE = 103;
    public static final int REQUEST_PICKER_IMAGE_FLEXIBLE = 100;
    public static final int REQUEST_PICKER_IMAGE_POSTER = 101;
    public static final int REQUEST_ADD_PHOTO_PICKER = 102;
    public static final int REQUEST_CROP_STICKER = 104;
    public static final int REQUEST_EDIT = 105;
    public static final int REQUEST_SHARE = 106;
    public static final int REQUEST_EDIT_TEXT = 107;
    public static final int REQUEST_ADD_TEXT = 108;
    public static final int REQUEST_BACKGROUND = 109;
    public static final int REQUEST_GRADIENT_TEXT = 110;
    public static final int REQUEST_WORD_TEXT = 111;
    public static final int REQUEST_BACKGROUND_GRID = 112;
    public static final int REQUEST_COLOR_TEXT = 113;
    public static final int REQUEST_SHADOW_TEXT = 114;
    public static final int REQUEST_BORDER_TEXT = 115;
    public static final int REQUEST_GRADIENT_BACKGROUND_TEXT = 116;
    public static final int REQUEST_COLOR_BACKGROUND_TEXT = 117;
    public static final int REQUEST_BORDER_BACKGROUND_TEXT = 118;
    public static final int REQUEST_COLOR_STICKER = 119;
    public static final int REQUEST_IAP_PAY = 120;

    /**
     * Editor modes numbered 1 to 7. The draft variants 4 to 6 follow the order poster, grid, free,
     * which differs from the order of the first three.
     */
    public static final int EDIT_GRID = 1;
    public static final int EDIT_POSTER = 2;
    public static final int EDIT_FREE = 3;
    public static final int EDIT_DRAFT_POSTER = 4;
    public static final int EDIT_DRAFT_GRID = 5;
    public static final int EDIT_DRAFT_FREE = 6;
    public static final int EDIT_ONLINE_FREE = 7;

    public static final String TAG = "mytag";
    /**
     * Not final, so it can be reassigned at run time, unlike the base URL below it.
     */
    public static String KEY_PIXA = "YOUR_PIXABAY_API_KEY";
    public static final String BASE_URL_PIXA = host("https://pixabay.com/");

}
