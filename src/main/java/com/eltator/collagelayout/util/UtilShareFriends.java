/*
 * Builds a dialog that offers the app's store link to friends through chosen apps, a clipboard
 * copy, a mail chooser or the system share sheet. showDialogShareFriends inflates the dialog, puts
 * the link built from the running package name into a text view, and gives each row a listener
 * that first logs a named analytics event and then starts its share. The six app rows all end in
 * shareVideoApplication, either directly or through shareApp. That method looks among the
 * activities able to take a plain-text send for one whose package starts with a given prefix, and
 * targets it or shows a toast. The static analytics field is set each time the dialog is shown and
 * read by the listeners when they fire.
 */
package com.eltator.collagelayout.util;

import android.app.Dialog;
import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.content.pm.ResolveInfo;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.google.firebase.analytics.FirebaseAnalytics;
import com.eltator.collagelayout.R;

import java.util.Iterator;
import java.util.List;

public class UtilShareFriends {
    /**
     * Assigned at the start of showDialogShareFriends and read by its click listeners; it stays
     * null until that method has run once.
     */
    private static FirebaseAnalytics mFirebaseAnalytics;

    /**
     * Passes both arguments unchanged to shareVideoApplication; every app row except the first
     * goes through this wrapper.
     */
    private static void shareApp(Context context, String packageApp) {
        shareVideoApplication(context, packageApp);
    }

    /**
     * Sends the store link as plain text to the first resolved activity whose package name,
     * lowercased, starts with packageApp. Only a prefix is compared, so the prefix "com.example"
     * would also match a package "com.example.lite".
     */
    public static void shareVideoApplication(Context context, String packageApp) {
        Intent sendIntent = new Intent(Intent.ACTION_SEND);
        sendIntent.setType("text/plain");
        String sAux = "https://play.google.com/store/apps/details?id=" + context.getPackageName();
        sendIntent.putExtra(Intent.EXTRA_TEXT, sAux);

        boolean isInstalled = false;
        PackageManager packageManager = context.getPackageManager();
        // With no flags every activity that can take this send is listed, and the loop stops at
        // the first package that fits the prefix, so list order decides which one wins when
        // several fit.
        List resInfo = packageManager.queryIntentActivities(sendIntent, 0);
        for (Iterator iterator = resInfo.iterator(); iterator.hasNext(); ) {
            ResolveInfo resolveInfo = (ResolveInfo) iterator.next();
            String packageName = resolveInfo.activityInfo.packageName;
            // Only the resolved name is lowercased, not packageApp, so a prefix containing
            // uppercase letters never matches.
            if (packageName.toLowerCase().startsWith(packageApp)) {
                // Restricts the send to activities of that one package, so the system does not
                // offer every share target.
                sendIntent.setPackage(resolveInfo.activityInfo.packageName);
                isInstalled = true;
                break;
            }
        }
        // With no match the intent is never started; the user sees only the install toast and the
        // dialog stays open.
        if (isInstalled) {
            context.startActivity(sendIntent);
            return;
        }
        Toast.makeText(context, context.getString(R.string.install_to_share), Toast.LENGTH_SHORT).show();
    }

    /**
     * Each call builds a new dialog with new listeners, and all of them keep a reference to this
     * context; starting activities and showing toasts from the rows both use it.
     */
    public static void showDialogShareFriends(final Context context) {
        mFirebaseAnalytics = FirebaseAnalytics.getInstance(context);

        final Dialog dialog = new Dialog(context);
        dialog.requestWindowFeature(1);
        dialog.getWindow().setBackgroundDrawable(new ColorDrawable(0));
        dialog.setContentView(R.layout.dialog_share_app_friends);
        dialog.setCancelable(true);

        ImageView img_close = (ImageView) dialog.findViewById(R.id.img_close);
        LinearLayout ln_save_share_facebook = (LinearLayout) dialog.findViewById(R.id.ln_save_share_facebook);
        LinearLayout ln_save_share_twitter = (LinearLayout) dialog.findViewById(R.id.ln_save_share_twitter);
        LinearLayout ln_save_share_wechat = (LinearLayout) dialog.findViewById(R.id.ln_save_share_wechat);
        LinearLayout ln_save_share_instagram = (LinearLayout) dialog.findViewById(R.id.ln_save_share_instagram);
        LinearLayout ln_save_share_messenger = (LinearLayout) dialog.findViewById(R.id.ln_save_share_messenger);
        LinearLayout ln_save_share_whatsapp = (LinearLayout) dialog.findViewById(R.id.ln_save_share_whatsapp);
        LinearLayout ln_save_share_email = (LinearLayout) dialog.findViewById(R.id.ln_save_share_email);
        LinearLayout ln_save_share_more = (LinearLayout) dialog.findViewById(R.id.ln_save_share_more);

        final TextView txt_link_share = (TextView) dialog.findViewById(R.id.txt_link_share);
        TextView txt_copy = (TextView) dialog.findViewById(R.id.txt_copy);

        // The app rows and the more row build this same link, so the text copied from this view
        // matches what those rows send.
        txt_link_share.setText("https://play.google.com/store/apps/details?id=" + context.getPackageName());

        txt_copy.setOnClickListener(new View.OnClickListener() {
            public void onClick(View view) {
                // Every row logs its own fixed event name before acting, so renaming a string
                // changes the event that analytics records.
                mFirebaseAnalytics.logEvent("dialog_click_share_friends_click_copy", new Bundle());
                ClipboardManager myClipboard = (ClipboardManager) context.getSystemService(Context.CLIPBOARD_SERVICE);
                // Copies whatever the link view shows at the moment of the click rather than
                // building the link again.
                ClipData myClip = ClipData.newPlainText("label", txt_link_share.getText().toString());
                myClipboard.setPrimaryClip(myClip);
                Toast.makeText(context, context.getString(R.string.copied_clipboard), Toast.LENGTH_SHORT).show();

            }
        });
        ln_save_share_facebook.setOnClickListener(new View.OnClickListener() {
            public void onClick(View view) {
                mFirebaseAnalytics.logEvent("dialog_click_share_friends_fb", new Bundle());
                shareVideoApplication(context, "com.facebook.katana");
            }
        });
        ln_save_share_twitter.setOnClickListener(new View.OnClickListener() {
            public void onClick(View view) {
                mFirebaseAnalytics.logEvent("dialog_click_share_friends_twitter", new Bundle());
                shareApp(context, "com.twitter.android");
            }
        });
        ln_save_share_wechat.setOnClickListener(new View.OnClickListener() {
            public void onClick(View view) {
                mFirebaseAnalytics.logEvent("dialog_click_share_friends_wechat", new Bundle());
                shareApp(context, "com.tencent.mm");
            }
        });
        ln_save_share_instagram.setOnClickListener(new View.OnClickListener() {
            public void onClick(View view) {
                mFirebaseAnalytics.logEvent("dialog_click_share_friends_instagram", new Bundle());
                shareApp(context, "com.instagram.android");
            }
        });
        ln_save_share_messenger.setOnClickListener(new View.OnClickListener() {
            public void onClick(View view) {
                mFirebaseAnalytics.logEvent("dialog_click_share_friends_mesenger", new Bundle());
                shareApp(context, "com.facebook.orca");
            }
        });
        ln_save_share_whatsapp.setOnClickListener(new View.OnClickListener() {
            public void onClick(View view) {
                mFirebaseAnalytics.logEvent("dialog_click_share_friends_whatsapp", new Bundle());
                shareApp(context, "com.whatsapp");
            }
        });
        ln_save_share_email.setOnClickListener(new View.OnClickListener() {
            public void onClick(View view) {
                mFirebaseAnalytics.logEvent("dialog_click_share_friends_email", new Bundle());
                // The send is limited to one mail package and wrapped in a chooser; any exception
                // thrown while building or starting it is caught and ignored, so the dialog stays
                // open with no message.
                try {
                    Intent emailIntent = new Intent(android.content.Intent.ACTION_SEND);
                    emailIntent.setType("text/plain");
                    String emailPackage = "com.google.android.gm";
                    emailIntent.setPackage(emailPackage);
                    emailIntent.putExtra(android.content.Intent.EXTRA_SUBJECT, context.getString(R.string.app_name));
                    // The body is the recommendation string followed directly by a fixed store
                    // link and two newlines, with no separator added between them.
                    emailIntent.putExtra(android.content.Intent.EXTRA_TEXT,
                            context.getString(R.string.recomment_app)
                                    + "https://play.google.com/store/apps/details?id=com.TTT.collagemaker.photoeditor.layout.photocollage" + "\n\n");
                    context.startActivity(Intent.createChooser(emailIntent, "choose one"));
                } catch (Exception e) {
                }
            }
        });
        ln_save_share_more.setOnClickListener(new View.OnClickListener() {
            public void onClick(View view) {
                mFirebaseAnalytics.logEvent("dialog_click_share_friends_more", new Bundle());
                // Sends the running package's store link with no target package and no chooser, so
                // the system decides how to resolve it.
                Intent shareIntent = new Intent();
                shareIntent.setAction("android.intent.action.SEND");
                shareIntent.putExtra(Intent.EXTRA_TEXT, "https://play.google.com/store/apps/details?id=" + context.getPackageName());
                shareIntent.setType("text/plain");
                context.startActivity(shareIntent);
            }
        });
        // Only the close icon dismisses the dialog in code; the share rows leave it open, and
        // setCancelable(true) also lets the back key close it.
        img_close.setOnClickListener(new View.OnClickListener() {
            public void onClick(View view) {
                dialog.dismiss();
            }
        });
        dialog.show();
    }
}
