/*
 * Inflates a promotional card for one app picked at random from a list and fills in its name and a
 * description clipped to two lines. It wires the install button to that app's store page and the
 * ad-choice icon to a fixed info page. The card is inflated without a parent, so the caller
 * decides where to attach it.
 */
package com.eltator.collagelayout.util;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.eltator.collagelayout.R;
import com.eltator.collagelayout.data.cross_app.CrossModel;

import java.util.ArrayList;
import java.util.Random;

public class UtilAdsCrossAdaptive {


    public static View getLayoutCross(Context context, ArrayList<CrossModel> listCross) {
        View crossView = LayoutInflater.from(context).inflate(R.layout.item_ads_cross_adaptive, null);
        Random rand = new Random();
        // The list must not be empty, because Random.nextInt(0) throws IllegalArgumentException;
        // each call may pick a different entry.
        final CrossModel crossModel = listCross.get(rand.nextInt(listCross.size()));
        ImageView imgIcon = crossView.findViewById(R.id.img_icon_app);
        TextView txtName = crossView.findViewById(R.id.txt_name_app);
        TextView txtDescriptionApp = crossView.findViewById(R.id.txt_description);
        TextView txtInstall = crossView.findViewById(R.id.btn_install);
        ImageView imgAdChoice = crossView.findViewById(R.id.img_adchoice);
        txtDescriptionApp.setMaxLines(2);
        txtDescriptionApp.setEllipsize(TextUtils.TruncateAt.END);
        txtName.setText(crossModel.name_app);
        txtDescriptionApp.setText(crossModel.description_app);
        // An icon is loaded from bundled assets only for these two package names; for any other
        // entry the image view keeps whatever the layout gives it.
        if (crossModel.package_name.equals("com.TTT.logomaker.logocreator.generator.designer")) {
            Glide.with(context).load(Uri.parse("file:///android_asset/imgcross/logomaker/ic_logo_maker.png"))
                    .into(imgIcon);
        }
        if (crossModel.package_name.equals("com.TTT.watermark.addwatermark.watermarkphotos")) {
            Glide.with(context).load(Uri.parse("file:///android_asset/imgcross/watermark/ic_watermark.png")).into(imgIcon);
        }

        txtInstall.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Intent intent = new Intent(Intent.ACTION_VIEW);
                // The store link is built from the chosen entry's package_name, so that entry
                // decides which listing opens.
                intent.setData(Uri.parse("https://play.google.com/store/apps/details?id=" + crossModel.package_name));
                context.startActivity(intent);
            }
        });
        imgAdChoice.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Intent intent = new Intent(Intent.ACTION_VIEW);
                intent.setData(Uri.parse("https://inhouse-ads.example/inhouse-ads.html"));
                context.startActivity(intent);
            }
        });
        return crossView;
    }
}
