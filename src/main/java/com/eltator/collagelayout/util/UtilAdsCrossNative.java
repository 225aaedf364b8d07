/*
 * Binds the card's views with ButterKnife when constructed, fills the name and description from
 * the CrossModel, and routes every click on the bound views to one handler that opens a link with
 * ACTION_VIEW.
 */
package com.eltator.collagelayout.util;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.eltator.collagelayout.R;
import com.eltator.collagelayout.data.cross_app.CrossModel;

/**
 * Cross-promotion card for one app, in a native ad's place. The icon, the screenshots and install
 * open the app's store page, and the ad-choice mark opens the in-house ads page.
 */
public class UtilAdsCrossNative {
    @BindView(R.id.img_icon_app)
    ImageView imgIcon;
    @BindView(R.id.txt_name)
    TextView txtName;
    @BindView(R.id.screen1)
    ImageView screen1;
    @BindView(R.id.screen2)
    ImageView screen2;
    @BindView(R.id.screen3)
    ImageView screen3;
    @BindView(R.id.txt_description)
    TextView txtDescription;
    @BindView(R.id.img_adchoice)
    ImageView imgAdchoice;
    @BindView(R.id.btn_install)
    Button btnInstall;

    private final Context context;
    private final CrossModel crossModel;

    public UtilAdsCrossNative(Context context, View view, CrossModel crossModel) {
        this.context = context;
        this.crossModel = crossModel;
        // bind must run before the setText calls, since it assigns the @BindView fields, which are
        // null until then.
        ButterKnife.bind(this, view);
        txtName.setText(crossModel.name_app);
        txtDescription.setText(crossModel.description_app);
    }

    @OnClick({R.id.img_icon_app, R.id.screen1, R.id.screen2, R.id.screen3, R.id.img_adchoice, R.id.btn_install})
    void onViewClicked(View view) {
        Intent intent = new Intent(Intent.ACTION_VIEW);
        // Only the ad-choice mark leads away from the store; the other five bound views share the
        // store URL built from the model's package name.
        if (view.getId() == R.id.img_adchoice) {
            intent.setData(Uri.parse("https://inhouse-ads.example/inhouse-ads.html"));
        } else {
            intent.setData(Uri.parse("https://play.google.com/store/apps/details?id=" + crossModel.package_name));
        }
        // The intent names no target component, so the system picks which installed app opens the
        // link.
        context.startActivity(intent);
    }
}
