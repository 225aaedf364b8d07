/*
 * Lets the user browse, search and pick fonts for the collage editor. On view creation it builds
 * the list, loads all known fonts through MediaLocalTask and fetches category and language tags
 * from FontApi for two spinners. Typing, the spinners and closing the search box all lead to
 * searchFont, which replaces the rows with a filtered copy of fontDetailsModels. Picking a stored
 * font makes a Typeface from its path; otherwise the font is downloaded first. In both cases the
 * result goes to the OnFontListener the host must set.
 */
package com.eltator.collagelayout.screen.font;

import android.content.Context;
import android.graphics.Typeface;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.EditText;
import android.widget.Spinner;
import android.widget.Toast;

import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.eltator.collagelayout.R;
import com.eltator.collagelayout.data.font.FontModel;
import com.eltator.collagelayout.data.font.FontOnlineModel;
import com.eltator.collagelayout.data.font.TagFontModel;
import com.eltator.collagelayout.data.resource_media.MediaModel;
import com.eltator.collagelayout.network.DataCallback;
import com.eltator.collagelayout.network.api.FontApi;
import com.eltator.collagelayout.screen.edit_collage.EditCollageActivity;
import com.eltator.collagelayout.task.MediaLocalTask;
import com.eltator.collagelayout.util.AppUtils;
import com.eltator.collagelayout.util.StringExtension;
import com.eltator.collagelayout.wiget.dialog.Loading;

import java.util.ArrayList;
import java.util.List;

public class FontFragment extends Fragment {

    public static final String TAG = "fontFragment";
    @BindView(R.id.reFont)
    RecyclerView reFont;
    @BindView(R.id.imvBack)
    View imvBack;
    @BindView(R.id.imvSearch)
    View imvSearch;
    @BindView(R.id.tvTitle)
    View tvTitle;
    @BindView(R.id.edSearch)
    EditText edSearch;
    @BindView(R.id.empty)
    View empty;
    @BindView(R.id.spCategories)
    Spinner spCategories;
    @BindView(R.id.spLanguage)
    Spinner spLanguage;

    FontsListAdapter fontsListAdapter;

    /**
     * Must be set before any font is picked, since the click handlers call it without a check.
     */
    OnFontListener onFontListener;
    /**
     * Set in onAttach, so the host must be an EditCollageActivity. The network callbacks use it to
     * get back onto the main thread.
     */
    EditCollageActivity activity;
    private List<String> category;
    private List<String> language;
    private boolean isSearchShow = false;
    /**
     * Full font list from the last non-empty load; every search filters this list, never the rows
     * on screen. Null until a load succeeds.
     */
    private List<FontOnlineModel> fontDetailsModels;
    /**
     * Selects the matching rule in searchFont: true after a spinner pick, false after typing.
     */
    private boolean isFilterTag = false;
    /**
     * Counts searchFont calls so a background search can tell whether a newer one started after
     * it.
     */
    private int searchRequest;

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        activity = (EditCollageActivity) getActivity();
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return inflater.inflate(R.layout.font_fragment, container, false);
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        ButterKnife.bind(this, view);
        imvBack.setOnClickListener(v -> {
            activity.onBackPressed();
            AppUtils.hideKeyboard(activity, edSearch);
        });
        imvSearch.setOnClickListener(v -> {
            if (isSearchShow) {
                hideSearch();
            } else
                showSearch();
        });
        edSearch.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            // Each edit clears tag mode, so typed text is matched against the start of font names
            // even after a spinner pick.
            @Override
            public void afterTextChanged(Editable s) {
                isFilterTag = false;
                String filter = s.toString();
                searchFont(filter);
            }
        });
        buildReFont();
        loadFont();
        getTagFont();
    }

    private void buildReFont() {
        fontsListAdapter = new FontsListAdapter();
        fontsListAdapter.setOnFontsListener((fontModel, position) -> {
            // A font in the OFFLINE state is loaded from its path at once, with no network call.
            if (fontModel.state == MediaModel.State.OFFLINE) {
                Typeface typeface = Typeface.createFromFile(fontModel.path);
                onFontListener.onSelectFont(typeface, fontModel);
                AppUtils.hideKeyboard(activity, edSearch);
            } else {
                // Without a connection no download is attempted; a short toast is shown instead.
                if (!AppUtils.isConnected()) {
                    Toast.makeText(activity, getString(R.string.no_connect), Toast.LENGTH_SHORT).show();
                    return;
                }
                MediaLocalTask.downloadFont(activity, fontModel, new DataCallback<String>() {
                    @Override
                    public void onSuccess(String path) {
                        // Download results are moved to the main thread before the adapter or
                        // views are touched.
                        activity.runOnUiThread(() -> {
                            fontsListAdapter.updateDownload(path);
                            Typeface typeface = Typeface.createFromFile(path);
                            onFontListener.onSelectFont(typeface, fontModel);
                            AppUtils.hideKeyboard(activity, edSearch);
                        });
                    }

                    @Override
                    public void onFail(String message) {
                        activity.runOnUiThread(() -> {
                            Toast.makeText(activity, message, Toast.LENGTH_SHORT).show();
                        });
                    }
                });
            }
        });

        reFont.setLayoutManager(new LinearLayoutManager(getContext(), LinearLayoutManager.VERTICAL, false));
        reFont.setAdapter(fontsListAdapter);
    }

    private void getTagFont() {
        FontApi fontApi = new FontApi();
        // Failure is only logged, and buildTagFont never runs.
        fontApi.getFontTag(new DataCallback<List<TagFontModel>>() {
            @Override
            public void onSuccess(List<TagFontModel> tagFontModels) {
                activity.runOnUiThread(() -> buildTagFont(tagFontModels));
            }

            @Override
            public void onFail(String message) {
                Log.i(TAG, "onFail: " + message);
            }
        });
    }

    /**
     * Builds both spinner lists, each starting with the localized all entry. Tags of type 2 go to
     * categories and type 1 to languages, passed through StringExtension.upperFirstString; other
     * types are skipped. For example, three tags of types 2, 1 and 3 give two entries in each
     * spinner: all plus one tag.
     */
    private void buildTagFont(List<TagFontModel> tagFontModels) {
        category = new ArrayList<>();
        language = new ArrayList<>();
        category.add(getString(R.string.all));
        language.add(getString(R.string.all));
        for (int i = 0; i < tagFontModels.size(); i++) {
            TagFontModel model = tagFontModels.get(i);
            if (model.type == 2) {
                category.add(StringExtension.upperFirstString(model.tag));
            } else if (model.type == 1) {
                language.add(StringExtension.upperFirstString(model.tag));
            }
        }
        ArrayAdapter<String> categoryArray = new ArrayAdapter<>(activity, android.R.layout.simple_spinner_item, category);
        categoryArray.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
        spCategories.setAdapter(categoryArray);
        spCategories.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
                // Choosing all means no filter and brings back the full list. Any other tag turns
                // on tag matching before searchFont runs.
                String tag = category.get(position);
                isFilterTag = true;
                if (tag.equals(getString(R.string.all))) {
                    searchFont("");
                } else {
                    searchFont(tag);
                }
            }

            @Override
            public void onNothingSelected(AdapterView<?> parent) {

            }
        });
        ArrayAdapter<String> languageArray = new ArrayAdapter<>(activity, android.R.layout.simple_spinner_item, language);
        languageArray.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
        spLanguage.setAdapter(languageArray);
        spLanguage.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
                // Uses the same rule as the category spinner. Both spinners share isFilterTag, and
                // the latest pick from either one replaces the rows.
                String tag = language.get(position);
                isFilterTag = true;
                if (tag.equals(getString(R.string.all))) {
                    searchFont("");
                } else {
                    searchFont(tag);
                }
            }

            @Override
            public void onNothingSelected(AdapterView<?> parent) {

            }
        });
    }

    /**
     * Swaps the title for the search box and opens the keyboard on it. isSearchShow lets the
     * search icon toggle between this method and hideSearch.
     */
    private void showSearch() {
        isSearchShow = true;
        edSearch.setVisibility(View.VISIBLE);
        tvTitle.setVisibility(View.INVISIBLE);
        AppUtils.showKeyBoard(activity, edSearch);
    }

    /**
     * Closing the box also shows every font again, but the text in edSearch is left as it is.
     */
    private void hideSearch() {
        isSearchShow = false;
        edSearch.setVisibility(View.INVISIBLE);
        tvTitle.setVisibility(View.VISIBLE);
        searchFont("");
        AppUtils.hideKeyboard(activity, edSearch);
    }

    /**
     * The loading dialog is shown or hidden only while the fragment is visible. An empty or null
     * result leaves both the adapter and fontDetailsModels untouched.
     */
    private void loadFont() {
        if (isVisible()) {
            Loading.show(activity);
        }
        MediaLocalTask.loadAllFont(activity, new DataCallback<List<FontOnlineModel>>() {
            @Override
            public void onSuccess(List<FontOnlineModel> download) {
                activity.runOnUiThread(() -> {
                    if (download != null && download.size() > 0) {
                        fontDetailsModels = download;
                        fontsListAdapter.setData(download);
                    }
                    if (isVisible()) {
                        Loading.hide();
                    }
                });
            }

            @Override
            public void onFail(String message) {
                activity.runOnUiThread(() -> {
                    if (isVisible()) {
                        Loading.hide();
                    }
                });

            }
        });
    }

    /**
     * Replaces the rows with fonts matching filter. An empty filter restores a copy of the full
     * list at once. Otherwise matching runs on a new thread, and the rows are set on the main
     * thread and scrolled to the top. Any exception thrown on the calling thread is caught and
     * dropped.
     */
    public void searchFont(String filter) {
        try {
            // Taken before either branch, so even an empty filter makes any pending background
            // result stale.
            final int request = ++searchRequest;

            if (filter.isEmpty()) {
                // If fontDetailsModels is still null, this copy throws, and the catch below leaves
                // the list unchanged.
                List<FontOnlineModel> filterTextLine = new ArrayList<>(fontDetailsModels);
                fontsListAdapter.setData(filterTextLine);
                reFont.scrollToPosition(0);
                empty.setVisibility(View.GONE);

            } else {
                // Read once into a local, so the thread keeps filtering the same list even if a
                // later load replaces the field.
                final List<FontOnlineModel> source = fontDetailsModels;
                if (source == null) {
                    return;
                }
                new Thread(() -> {
                    List<FontOnlineModel> filterTextLine = new ArrayList<>();
                    for (FontOnlineModel value : source) {
                        if (isFilterTag) {
                            // tags are matched against the part of the name from the dash on
                            int index = value.name.indexOf("-", 0);
                            // A name with no dash, or whose first dash is its first character,
                            // never matches a tag.
                            if (index != -1 && index != 0) {
                                // For the name Roboto-Bold and the tag bold, sub is -Bold, which
                                // contains bold when case is ignored, so the font matches.
                                String sub = value.name.substring(index);
                                if (sub.toLowerCase().contains(filter.toLowerCase())) {
                                    filterTextLine.add(value);
                                }
                            }
                        } else {
                            // Typed text matches only at the start of a name, ignoring case: rob
                            // finds Roboto-Bold, but bold does not.
                            if (value.name.toLowerCase().startsWith(filter.toLowerCase())) {
                                filterTextLine.add(value);
                            }
                        }
                    }
                    activity.runOnUiThread(() -> {
                        // Drops the result if a newer call has raised searchRequest. For example,
                        // typing a and then ab starts requests 1 and 2; if request 1 finishes
                        // last, it sees 2 and is discarded.
                        if (request != searchRequest) {
                            return;
                        }
                        if (filterTextLine.isEmpty()) {
                            // The null checks keep a late result from touching the empty view
                            // after unbind has cleared it.
                            if (empty != null)
                                empty.setVisibility(View.VISIBLE);
                        } else {
                            if (empty != null)
                                empty.setVisibility(View.INVISIBLE);
                        }
                        fontsListAdapter.setData(filterTextLine);
                        reFont.scrollToPosition(0);

                    });
                }).start();

            }
        } catch (Exception e) {
        }
    }

    public void setOnFontListener(OnFontListener onFontListener) {
        this.onFontListener = onFontListener;
    }

    /**
     * Receives the chosen font both as a ready Typeface and as its model.
     */
    public interface OnFontListener {
        void onSelectFont(Typeface typeface, FontModel fontModel);
    }

}
