/*
 * Shows a ViewPager with one BackgroundDetailsPagerFragment page per image-based background topic,
 * and slides that pager in and out. setBgTopicList stores filtered copies of the topics. Pages are
 * built by loadTopicBg, which needs the adapter that buildPagerTopic creates in onViewCreated, so
 * a list set before the view exists becomes pages only once the view is created. setCurrentTag and
 * both animations use the bound viewPager, so they need the view to have been created first.
 */
package com.eltator.collagelayout.screen.edit_collage.bg;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;
import androidx.viewpager.widget.ViewPager;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.eltator.collagelayout.R;
import com.eltator.collagelayout.data.background.BackgroundModel;
import com.eltator.collagelayout.util.DefValue;

import java.util.ArrayList;
import java.util.List;

public class BackgroundDetailsFragment extends Fragment {
    public static final String TAG = "stickerFragment";
    @BindView(R.id.viewpager)
    ViewPager viewPager;
    List<BackgroundModel> bgTopicList = new ArrayList<>();
    BackgroundPagerAdapter backgroundPagerAdapter;
    @BindView(R.id.root)
    View root;

    private void buildPagerTopic() {
        backgroundPagerAdapter = new BackgroundPagerAdapter(getChildFragmentManager());
        viewPager.setAdapter(backgroundPagerAdapter);
    }

    /**
     * Builds a new page fragment for every topic on each call. Because the adapter returns
     * POSITION_NONE, the pager then recreates all pages instead of reusing the old ones.
     */
    private void loadTopicBg(){
        List<BackgroundDetailsPagerFragment> list = new ArrayList<>();
        for (int i=0; i<bgTopicList.size(); i++){
            BackgroundModel topicModel = bgTopicList.get(i);
            BackgroundDetailsPagerFragment pagerFragment = new BackgroundDetailsPagerFragment();
            pagerFragment.setTopicModel(topicModel);
            list.add(pagerFragment);
        }
        backgroundPagerAdapter.setChildBgFragment(list);
    }

    /**
     * Slides the pager down by the device height minus the 150sdp dimension over 200 ms. For
     * example, a 2000 px height and a 450 px dimension move it 1550 px down.
     */
    public void animationHide(){
        int translateY = DefValue.HEIGHT_DEVICE - getResources().getDimensionPixelSize(R.dimen._150sdp);
        viewPager.animate().translationY(translateY).setDuration(200)
                .start();
    }

    /**
     * First places the pager at the hidden offset with zero duration, then animates it back to 0
     * over 200 ms.
     */
    public void animationShow(){
        int translateY = DefValue.HEIGHT_DEVICE - getResources().getDimensionPixelSize(R.dimen._150sdp);
        viewPager.animate().translationY(translateY).setDuration(0)
                .start();
        viewPager.animate().translationY(0).setDuration(200)
                .start();
    }

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.background_details_fragment, container, false);
        return view;
    }

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        ButterKnife.bind(this, view);
        // A tap on the root view runs the host activity's back handling.
        root.setOnClickListener(view1 -> getActivity().onBackPressed());
        buildPagerTopic();
        loadTopicBg();
    }

    /**
     * Skips COLOR and GRADIENT entries and copies the rest, so a later state change on a copy does
     * not reach the caller's model. listChild is shared by reference, not copied. If the pager
     * adapter already exists, the pages are rebuilt at once.
     */
    public void setBgTopicList(List<BackgroundModel> list){
        bgTopicList.clear();
        for (int i=0; i<list.size(); i++){
            BackgroundModel model = list.get(i);
            if (model.type != BackgroundModel.Type.COLOR && model.type != BackgroundModel.Type.GRADIENT) {
                BackgroundModel bgModel = new BackgroundModel(model.type, model.name, model.path, model.resIconId);
                bgModel.state = model.state;
                bgModel.listChild = model.listChild;
                bgModel.iap = model.iap;
                bgTopicList.add(bgModel);
            }
        }
        if (backgroundPagerAdapter != null) {
            loadTopicBg();
        }
    }

    /**
     * Selects the first topic whose name is a suffix of currentTag.name; for example, tag "abc"
     * matches topic "bc" at that index. If nothing matches, the current page is kept.
     */
    public void setCurrentTag(BackgroundModel currentTag) {
        for (int i=0; i<bgTopicList.size(); i++){
            BackgroundModel model = bgTopicList.get(i);
            if (currentTag.name.endsWith(model.name)){
                viewPager.setCurrentItem(i);
                break;
            }
        }
    }
}
