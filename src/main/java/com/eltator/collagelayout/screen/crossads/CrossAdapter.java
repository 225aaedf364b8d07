package com.eltator.collagelayout.screen.crossads;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.bumptech.glide.Glide;
import com.google.firebase.analytics.FirebaseAnalytics;
import com.eltator.collagelayout.R;
import com.eltator.collagelayout.util.CheckInfoApp;
import com.eltator.collagelayout.util.cross.CrossItem;

import java.util.ArrayList;

/**
 * Shows a vertical list of promoted apps from a list of CrossItem. Each row shows a title, a
 * description, an icon and three screenshots from bundled assets, with a button labelled OPEN or
 * INSTALL. onBindViewHolder hands the position to the holder, which reads the item from the
 * adapter's list. A button tap logs a Firebase Analytics event and opens the app's store listing.
 */
public class CrossAdapter extends RecyclerView.Adapter<CrossAdapter.CrossHolder> {
    private ArrayList<CrossItem> list;
    private Context context;
    private FirebaseAnalytics mFirebaseAnalytics;
    /**
     * Extension appended to the screenshot asset names, but not to the icon paths, which carry
     * their own.
     */
    private String TYPE_IMAGE = ".png";

    public CrossAdapter(Context context, ArrayList<CrossItem> list) {
        this.context = context;
        // The list is kept by reference, so changes made by the caller show up on the next bind.
        this.list = list;
        mFirebaseAnalytics = FirebaseAnalytics.getInstance(context);
    }

    @Override
    public int getItemCount() {
        return list.size();
    }

    @Override
    public void onBindViewHolder(@NonNull CrossHolder holder, int position) {
        holder.onBindData(position);
    }

    @NonNull
    @Override
    public CrossHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_cross_app, parent, false);
        return new CrossHolder(view);
    }

    public class CrossHolder extends RecyclerView.ViewHolder {
        @BindView(R.id.titleName)
        TextView titleName;
        @BindView(R.id.txtContent)
        TextView txtContent;
        @BindView(R.id.screen1)
        ImageView screen1;
        @BindView(R.id.screen2)
        ImageView screen2;
        @BindView(R.id.screen3)
        ImageView screen3;
        @BindView(R.id.imgIcon)
        ImageView imgIcon;
        @BindView(R.id.btn_install)
        TextView btnInstall;
        /**
         * Set by onBindData. It stays null until the first bind, which is why onViewClicked checks
         * it.
         */
        private CrossItem crossItem;

        public CrossHolder(@NonNull View itemView) {
            super(itemView);
            ButterKnife.bind(this, itemView);
        }

        public void onBindData(int position) {
            crossItem = list.get(position);
            // Limits the description to two lines, with an ellipsis at the end.
            txtContent.setMaxLines(2);
            txtContent.setEllipsize(TextUtils.TruncateAt.END);

            // Each of the two recognised package names maps to its own asset folder under
            // imgcross. Other package names set no text or images here. Only the button label
            // below is updated.
            if (crossItem.getPackagename().equals("com.TTT.watermark.addwatermark.watermarkphotos")) {
                titleName.setText(crossItem.getTitle());
                txtContent.setText(crossItem.getContent());
                Glide.with(context).load(Uri.parse("file:///android_asset/imgcross/watermark/ic_watermark.png")).into(imgIcon);
                Glide.with(context).load(Uri.parse("file:///android_asset/imgcross/watermark/ic_watermark_1" + TYPE_IMAGE)).into(screen1);
                Glide.with(context).load(Uri.parse("file:///android_asset/imgcross/watermark/ic_watermark_2" + TYPE_IMAGE)).into(screen2);
                Glide.with(context).load(Uri.parse("file:///android_asset/imgcross/watermark/ic_watermark_3" + TYPE_IMAGE)).into(screen3);
            } else if (crossItem.getPackagename().equals("com.TTT.logomaker.logocreator.generator.designer")) {
                titleName.setText(crossItem.getTitle());
                txtContent.setText(crossItem.getContent());
                Glide.with(context).load(Uri.parse("file:///android_asset/imgcross/logomaker/ic_logo_maker.png")).into(imgIcon);
                Glide.with(context).load(Uri.parse("file:///android_asset/imgcross/logomaker/screen_logo_1" + TYPE_IMAGE)).into(screen1);
                Glide.with(context).load(Uri.parse("file:///android_asset/imgcross/logomaker/screen_logo_2" + TYPE_IMAGE)).into(screen2);
                Glide.with(context).load(Uri.parse("file:///android_asset/imgcross/logomaker/screen_logo_3" + TYPE_IMAGE)).into(screen3);
            }

            // The cast requires that the adapter was built with an Activity context, as
            // CrossNewActivity does.
            boolean isInstalled = CheckInfoApp.appInstalledOrNot((Activity) context, crossItem.getPackagename());
            if (isInstalled) {
                btnInstall.setText("OPEN");
            } else {
                btnInstall.setText("INSTALL");
            }
        }

        @OnClick(R.id.btn_install)
        public void onViewClicked() {
            if (crossItem != null) {
                mFirebaseAnalytics.logEvent("installed_" + crossItem.getPackagename(), new Bundle());
                Intent intent = new Intent(Intent.ACTION_VIEW);
                intent.setData(Uri.parse("https://play.google.com/store/apps/details?id=" + crossItem.getPackagename()));
                context.startActivity(intent);
            }
        }
    }
}
