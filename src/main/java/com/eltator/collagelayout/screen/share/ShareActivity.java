package com.eltator.collagelayout.screen.share;

import android.content.Intent;
import android.os.Bundle;

import androidx.core.content.FileProvider;

import com.eltator.collagelayout.R;
import com.eltator.collagelayout.base.BaseActivity;
import com.eltator.collagelayout.task.BitmapTask;
import com.eltator.collagelayout.util.DefValue;

import java.io.File;

/**
 * Shows a saved collage (extra "path_image_saved") and shares it through the system share sheet.
 */
public class ShareActivity extends BaseActivity {

    private String pathImage;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_share);
        // The editor reads RESULT_OK with data as "back from share", however the screen is left.
        setResult(RESULT_OK, new Intent());
        pathImage = getIntent().getStringExtra("path_image_saved");
        BitmapTask.load(this, pathImage, DefValue.WIDTH_DEVICE, findViewById(R.id.imvImage));
        findViewById(R.id.imvBack).setOnClickListener(v -> onBackPressed());
        findViewById(R.id.tvShare).setOnClickListener(v -> share());
    }

    /**
     * The file goes out as a content uri of the app's FileProvider, readable by the chosen app.
     */
    private void share() {
        Intent intent = new Intent(Intent.ACTION_SEND);
        intent.setType("image/*");
        intent.putExtra(Intent.EXTRA_STREAM, FileProvider.getUriForFile(this, getPackageName() + ".provider", new File(pathImage)));
        intent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
        startActivity(Intent.createChooser(intent, null));
    }
}
