/*
 * Holds two support helpers: a one-line device summary and an in-app rating dialog. The dialog
 * offers three faces (bad, good, excellent). Tapping one rewrites the titles and the feedback
 * button and records the choice in the static typeOption. Tapping the feedback button then acts on
 * that choice with an error-report email, a suggestion email, or this app's store page, stores a
 * RATE_GOOD_EXCELLENT flag through AppPreference and closes the dialog. The excellent choice also
 * reveals the star row and plays a staggered scale animation on it.
 */
package com.eltator.collagelayout.util;

import android.app.ActivityManager;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.net.Uri;
import android.os.Build;
import android.view.View;
import android.view.Window;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.eltator.collagelayout.Constants;
import com.eltator.collagelayout.R;

public class UtilRate {
    /**
     * Each part is wrapped in brackets and the parts are joined without separators, e.g.
     * "[DEVICE:x][MODEL: y]..."; the context is only used to reach the ActivityManager for memory
     * figures.
     */
    public static String getDeviceInfo(Context context) {
        String device = "[DEVICE:" + Build.DEVICE + "]";
        String model = "[MODEL: " + Build.MODEL + "]";
        String product = "[PRODUCT: " + Build.PRODUCT + "]";
        String brand = "[BRAND: " + Build.BRAND + "]";
        ActivityManager.MemoryInfo mi = new ActivityManager.MemoryInfo();
        ActivityManager activityManager = (ActivityManager) context.getSystemService(Context.ACTIVITY_SERVICE);
        activityManager.getMemoryInfo(mi);
        // totalMem is in bytes; dividing by 1048576 (1024 × 1024) gives whole mebibytes with the
        // remainder dropped, e.g. 3,221,225,472 bytes becomes "3072mb".
        String ram = "[RAM: " + mi.totalMem / 1048576L + "mb]";
        String version = "[version: " + Build.VERSION.RELEASE + "]";


        return device + model + product + brand + ram + version;
    }

    /**
     * 0 stands for bad, 1 for good and 2 for excellent; the face listeners write it and the
     * feedback listener reads it. Being static, it keeps its last value across dialogs and across
     * calls to showDialogRate.
     */
    private static int typeOption;

    public static void showDialogRate(final Context context) {
        Dialog dialog = new Dialog(context);
        // The no-title feature has to be requested before setContentView, because Android rejects
        // window feature requests once content has been added.
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        // A transparent window background leaves only the layout's own drawing visible around the
        // content.
        dialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        dialog.setContentView(R.layout.dialog_rate_in_app);
        dialog.setCancelable(true);


        TextView txtTitleTop = dialog.findViewById(R.id.txt_title_top);
        LinearLayout linearBad = dialog.findViewById(R.id.layout_bad);
        LinearLayout linearGood = dialog.findViewById(R.id.layout_good);
        LinearLayout linearExcellent = dialog.findViewById(R.id.layout_excellent);
        ImageView imgBad = dialog.findViewById(R.id.img_bad);
        ImageView imgGood = dialog.findViewById(R.id.img_good);
        ImageView imgExcellent = dialog.findViewById(R.id.img_excellent);
        ImageView imgFeedback = dialog.findViewById(R.id.img_feedback);
        TextView txtFeedback = dialog.findViewById(R.id.txt_feedback);
        TextView txtTitle1 = dialog.findViewById(R.id.txt_title_1);
        TextView txtTitle2 = dialog.findViewById(R.id.txt_title_2);
        ImageView imgClose = dialog.findViewById(R.id.img_close);
        RelativeLayout relativeFeedback = dialog.findViewById(R.id.layout_feedback);
        View viewStars = dialog.findViewById(R.id.layout_star);

        // The three face listeners share one pattern. Each hides the top title and shows both
        // titles and the feedback area. It shows the selected face's "_2" drawable while resetting
        // the other two, sets typeOption, then loads the texts for that choice.
        linearBad.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                txtTitleTop.setVisibility(View.GONE);
                // The star row is hidden for bad and good, so switching away from excellent
                // removes it again.
                viewStars.setVisibility(View.GONE);
                txtTitle1.setVisibility(View.VISIBLE);
                txtTitle2.setVisibility(View.VISIBLE);
                relativeFeedback.setVisibility(View.VISIBLE);

                imgBad.setImageResource(R.drawable.bad_2);
                imgGood.setImageResource(R.drawable.good);
                imgExcellent.setImageResource(R.drawable.excellent);

                typeOption = 0;

                txtTitle1.setText(context.getResources().getString(R.string.need_help));
                txtTitle2.setText(context.getResources().getString(R.string.report_error_app));
                imgFeedback.setImageResource(R.drawable.ic_help_feedback);
                txtFeedback.setText(context.getResources().getString(R.string.report_error));
            }
        });
        linearGood.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                txtTitleTop.setVisibility(View.GONE);
                viewStars.setVisibility(View.GONE);
                txtTitle1.setVisibility(View.VISIBLE);
                txtTitle2.setVisibility(View.VISIBLE);
                relativeFeedback.setVisibility(View.VISIBLE);

                imgBad.setImageResource(R.drawable.bad);
                imgGood.setImageResource(R.drawable.good_2);
                imgExcellent.setImageResource(R.drawable.excellent);

                typeOption = 1;

                txtTitle1.setText(context.getResources().getString(R.string.give_suggestion));
                txtTitle2.setText(context.getResources().getString(R.string.content_give_suggestion));
                imgFeedback.setImageResource(R.drawable.ic_good_feedback);
                txtFeedback.setText(context.getResources().getString(R.string.send));
            }
        });
        linearExcellent.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                txtTitleTop.setVisibility(View.GONE);
                // Only this choice shows the star row, and every tap on it calls
                // startAnimationStar again to replay the animation.
                viewStars.setVisibility(View.VISIBLE);
                txtTitle1.setVisibility(View.VISIBLE);
                txtTitle2.setVisibility(View.VISIBLE);
                relativeFeedback.setVisibility(View.VISIBLE);

                imgBad.setImageResource(R.drawable.bad);
                imgGood.setImageResource(R.drawable.good);
                imgExcellent.setImageResource(R.drawable.excellent_2);

                typeOption = 2;

                txtTitle1.setText(context.getResources().getString(R.string.thank_you));
                txtTitle2.setText(context.getResources().getString(R.string.content_thank_you));
                imgFeedback.setImageResource(R.drawable.ic_rate_feedback);
                txtFeedback.setText(context.getResources().getString(R.string.give_5_stars));

                startAnimationStar(context, dialog);
            }
        });

        imgClose.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                dialog.dismiss();
            }
        });

        relativeFeedback.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Any value other than 0 or 1 falls through to the store branch; the flag is
                // written false only for the error report and true for the other two.
                if (typeOption == 0) {
                    // Report error
                    showEmailFeedback(context, context.getResources().getString(R.string.report_error));
                    // The preference is written right after the email helper returns, whether or
                    // not the mail app opened, because the helpers catch their own failures.
                    AppPreference.getInstance(context).setKeyRate("RATE_GOOD_EXCELLENT", false);
                    dialog.dismiss();
                } else if (typeOption == 1) {
                    // Give suggestion
                    showEmailSuggestions(context, context.getResources().getString(R.string.give_suggestion));
                    AppPreference.getInstance(context).setKeyRate("RATE_GOOD_EXCELLENT", true);
                    dialog.dismiss();
                } else {
                    // Give 5 stars
                    Intent intent = new Intent(Intent.ACTION_VIEW);
                    // Opens the listing for this app's own package, read at run time through
                    // getPackageName.
                    intent.setData(Uri.parse("https://play.google.com/store/apps/details?id=" + context.getPackageName()));
                    context.startActivity(intent);
                    AppPreference.getInstance(context).setKeyRate("RATE_GOOD_EXCELLENT", true);
                    dialog.dismiss();
                }
            }
        });

        dialog.show();
    }

    private static void showEmailFeedback(Context context, String subject) {
        try {
            // The intent is addressed to the MAIL_LIST recipients, typed as an RFC 822 message and
            // bound to one mail package through setPackage, so it goes to that app directly
            // instead of a chooser. If that app is missing, startActivity throws and the catch
            // shows a retry toast.
            Intent emailIntent = new Intent(android.content.Intent.ACTION_SEND);
            emailIntent.putExtra(android.content.Intent.EXTRA_EMAIL, Constants.MAIL_LIST);
            emailIntent.putExtra(android.content.Intent.EXTRA_SUBJECT, subject);
            emailIntent.setType("message/rfc822");
            emailIntent.setPackage("com.google.android.gm");

            // The body is the three strings joined, with a blank line after each of the first two.
            String content = "", s1, s2, s3;
            s1 = context.getString(R.string.sorry_experience) + "\n\n";
            s2 = context.getString(R.string.write_problem) + "\n\n";
            s3 = context.getString(R.string.my_problem);

            content += s1;
            content += s2;
            content += s3;

            emailIntent.putExtra(android.content.Intent.EXTRA_TEXT, content);
            context.startActivity(emailIntent);
        } catch (Exception e) {
            Toast.makeText(context, context.getString(R.string.error_try_again), Toast.LENGTH_SHORT).show();
        }
    }

    private static void showEmailSuggestions(Context context, String subject) {
        try {
            // Uses the same intent setup as showEmailFeedback, but the body holds two strings
            // separated by one blank line.
            Intent emailIntent = new Intent(android.content.Intent.ACTION_SEND);
            emailIntent.putExtra(android.content.Intent.EXTRA_EMAIL, Constants.MAIL_LIST);
            emailIntent.putExtra(android.content.Intent.EXTRA_SUBJECT, subject);
            emailIntent.setType("message/rfc822");
            emailIntent.setPackage("com.google.android.gm");

            String content = "", s1, s2;
            s1 = context.getString(R.string.hi_thank_you) + "\n\n";
            s2 = context.getString(R.string.problem_suggestions_rate);

            content += s1;
            content += s2;

            emailIntent.putExtra(android.content.Intent.EXTRA_TEXT, content);
            context.startActivity(emailIntent);
        } catch (Exception e) {
            Toast.makeText(context, context.getString(R.string.error_try_again), Toast.LENGTH_SHORT).show();
        }
    }

    private static void startAnimationStar(Context context, Dialog dialog) {
        Animation animation = AnimationUtils.loadAnimation(context, R.anim.scale_stars_border);
        Animation animationTick1 = AnimationUtils.loadAnimation(context, R.anim.scale_stars_border);
        Animation animationTick2 = AnimationUtils.loadAnimation(context, R.anim.scale_stars_border);
        Animation animationTick3 = AnimationUtils.loadAnimation(context, R.anim.scale_stars_border);
        Animation animationTick4 = AnimationUtils.loadAnimation(context, R.anim.scale_stars_border);

        Animation animationTick0B = AnimationUtils.loadAnimation(context, R.anim.scale_stars_yellow);
        Animation animationTick1B = AnimationUtils.loadAnimation(context, R.anim.scale_stars_yellow);
        Animation animationTick2B = AnimationUtils.loadAnimation(context, R.anim.scale_stars_yellow);
        Animation animationTick3B = AnimationUtils.loadAnimation(context, R.anim.scale_stars_yellow);
        Animation animationTick4B = AnimationUtils.loadAnimation(context, R.anim.scale_stars_yellow);

        // Each star position has two images, a border star (img_starsN) and a yellow star
        // (img_stars_N), and both get the same timing so they scale together.
        ImageView imgTick0 = dialog.findViewById(R.id.img_stars1);
        ImageView imgTick1 = dialog.findViewById(R.id.img_stars2);
        ImageView imgTick2 = dialog.findViewById(R.id.img_stars3);
        ImageView imgTick3 = dialog.findViewById(R.id.img_stars4);
        ImageView imgTick4 = dialog.findViewById(R.id.img_stars5);
        ImageView imgTick0B = dialog.findViewById(R.id.img_stars_1);
        ImageView imgTick1B = dialog.findViewById(R.id.img_stars_2);
        ImageView imgTick2B = dialog.findViewById(R.id.img_stars_3);
        ImageView imgTick3B = dialog.findViewById(R.id.img_stars_4);
        ImageView imgTick4B = dialog.findViewById(R.id.img_stars_5);

        // Every view gets its own Animation instance, because a start offset set on a shared
        // instance would apply to every view using it.
        Animation animationTickFrom0 = AnimationUtils.loadAnimation(context, R.anim.scale_stars_border);
        Animation animationTickFrom1 = AnimationUtils.loadAnimation(context, R.anim.scale_stars_border);
        Animation animationTickFrom2 = AnimationUtils.loadAnimation(context, R.anim.scale_stars_border);
        Animation animationTickFrom3 = AnimationUtils.loadAnimation(context, R.anim.scale_stars_border);

        Animation animationTickFrom0B = AnimationUtils.loadAnimation(context, R.anim.scale_stars_yellow);
        Animation animationTickFrom1B = AnimationUtils.loadAnimation(context, R.anim.scale_stars_yellow);
        Animation animationTickFrom2B = AnimationUtils.loadAnimation(context, R.anim.scale_stars_yellow);
        Animation animationTickFrom3B = AnimationUtils.loadAnimation(context, R.anim.scale_stars_yellow);

        // The second to fifth stars get offsets of 200, 400, 600 and 800 ms and the first starts
        // at once, so the stars pop in one after another, 200 ms apart.
        animationTickFrom0.setStartOffset(200);
        animationTickFrom1.setStartOffset(400);
        animationTickFrom2.setStartOffset(600);
        animationTickFrom3.setStartOffset(800);

        animationTickFrom0B.setStartOffset(200);
        animationTickFrom1B.setStartOffset(400);
        animationTickFrom2B.setStartOffset(600);
        animationTickFrom3B.setStartOffset(800);

        imgTick1.startAnimation(animationTickFrom0);
        imgTick2.startAnimation(animationTickFrom1);
        imgTick3.startAnimation(animationTickFrom2);
        imgTick4.startAnimation(animationTickFrom3);

        imgTick1B.startAnimation(animationTickFrom0B);
        imgTick2B.startAnimation(animationTickFrom1B);
        imgTick3B.startAnimation(animationTickFrom2B);
        imgTick4B.startAnimation(animationTickFrom3B);

        // The first star of each row starts with a freshly loaded animation and no offset.
        imgTick0.startAnimation(AnimationUtils.loadAnimation(context, R.anim.scale_stars_border));
        imgTick0B.startAnimation(AnimationUtils.loadAnimation(context, R.anim.scale_stars_yellow));
    }
}
