/*
 * Lets the user browse device photos by album in a three-column grid, gather picks in a horizontal
 * strip, and return their paths to the caller. onCreate reads the mode and cap, builds the grid,
 * the strip and the album list, and starts background loads of photos and albums. Worker threads
 * post their results back through one main-thread Handler. The grid's add and remove callbacks
 * update the strip, and a removal in the strip clears the mark in the grid; both paths end in
 * checkStateStart. A request counter lets only the newest photo load reach the grid.
 */
package com.eltator.collagelayout.screen.picker_image;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.view.View;
import android.widget.TextView;
import android.widget.Toast;

import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.eltator.collagelayout.R;
import com.eltator.collagelayout.base.BaseActivity;
import com.eltator.collagelayout.screen.picker_image.adapter.AlbumPickerAdapter;
import com.eltator.collagelayout.screen.picker_image.adapter.PhotoPickerAdapter;
import com.eltator.collagelayout.screen.picker_image.adapter.PhotoSelectedAdapter;
import com.eltator.collagelayout.util.DefValue;
import com.xiaopo.flying.poiphoto.PhotoManager;
import com.xiaopo.flying.poiphoto.datatype.Album;
import com.xiaopo.flying.poiphoto.datatype.Photo;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

/**
 * Photo picker screen. The chosen file paths go back to the caller through setResult under the key
 * "list_picker". The extra "type_picker_photo" sets the mode, and mode 3 returns on the first tap.
 * The extra "number_image_picker" caps the other modes; without it there is no cap.
 */
public class PickerImageActivity extends BaseActivity {
    @BindView(R.id.rePhotos)
    RecyclerView rePhotos;
    @BindView(R.id.reSelect)
    RecyclerView reSelect;
    @BindView(R.id.tvStart)
    View tvStart;
    @BindView(R.id.tvCount)
    TextView tvCount;
    @BindView(R.id.imvBack)
    View imvBack;
    @BindView(R.id.tvAlbum)
    TextView tvAlbum;
    @BindView(R.id.reAlbum)
    RecyclerView reAlbum;
    @BindView(R.id.progress)
    View progress;
    @BindView(R.id.llHead)
    View llHead;
    @BindView(R.id.imvDrop)
    View imvDrop;
    /**
     * Defaults to 1 when the Intent has no extras; if extras exist but lack the key, getInt yields
     * 0, which is handled like the capped mode.
     */
    private int typePicker = 1;
    /**
     * Integer.MAX_VALUE means no cap; the check is ">=", so at most numberImagePicker photos can
     * be held.
     */
    private int numberImagePicker = Integer.MAX_VALUE;
    PhotoPickerAdapter photoPickerAdapter;
    PhotoSelectedAdapter photoSelectedAdapter;
    AlbumPickerAdapter albumPickerAdapter;
    Handler handler;
    /**
     * Incremented on the main thread by each loadPhoto call and read on the main thread by the
     * posted result, so only the latest request is applied.
     */
    private int photoRequest;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_picker_image);
        ButterKnife.bind(this);
        // Bound to the main looper so worker threads can hand results to the views.
        handler = new Handler(Looper.getMainLooper());
        if (getIntent() != null) {
            if (getIntent().getExtras() != null) {
                typePicker = getIntent().getExtras().getInt("type_picker_photo");
                numberImagePicker = getIntent().getExtras().getInt("number_image_picker", Integer.MAX_VALUE);
            }
        }
        // The loads deliver results through the main thread, which stays busy with onCreate until
        // it returns, so the adapters built by the later calls exist before any result arrives.
        buildRePhoto();
        loadPhoto("");
        buildReSelected();
        buildReAlbum();
        loadAlbum();
        imvBack.setOnClickListener(v -> onBackPressed());
        llHead.setOnClickListener(view -> {
            openAlbum();
        });
        tvStart.setOnClickListener(view -> {
            donePicker();
        });
    }

    private void loadAlbum() {
        // Queries albums off the main thread and prepends a "recent" album that borrows the first
        // album's cover; its id "recent_flag" makes loadPhoto fetch every photo.
        new Thread(() -> {
            PhotoManager photoManager = new PhotoManager(this);
            List<Album> list =
                    photoManager.getAlbum();
            Album album = new Album();
            if (list != null && list.size() > 0) {
                album.setCoverPath(list.get(0).getCoverPath());
            }
            album.setName(getString(R.string.recent));
            album.setId("recent_flag");
            list.add(0, album);
            handler.post(() -> {
                albumPickerAdapter.setData(list);
            });
        }).start();
    }

    private void buildReAlbum() {
        albumPickerAdapter = new AlbumPickerAdapter();
        // Picking an album reloads the grid for its id, collapses the list and shows its name in
        // the header.
        albumPickerAdapter.setOnAlbumListener(album -> {
            loadPhoto(album.getId());
            hideAlbum();
            tvAlbum.setText(album.getName());
        });
        LinearLayoutManager linearLayoutManager = new LinearLayoutManager(this, LinearLayoutManager.VERTICAL, false);
        reAlbum.setLayoutManager(linearLayoutManager);
        reAlbum.setAdapter(albumPickerAdapter);
    }

    @Override
    public void onBackPressed() {
        // Back closes the open album list first and only leaves the screen when the list is
        // already hidden.
        if(reAlbum.getVisibility()==View.VISIBLE){
            hideAlbum();
        }else {
            super.onBackPressed();
        }
    }

    /**
     * With at least one pick, the grid height becomes the device height minus the header height
     * minus the _110sdp dimension; with none, only the header height is taken off.
     */
    private void checkStateStart() {
        if (photoSelectedAdapter.getItemCount() > 0) {
            rePhotos.getLayoutParams().height = (DefValue.HEIGHT_DEVICE - llHead.getHeight() - getResources().getDimensionPixelSize(R.dimen._110sdp));
        } else {
            rePhotos.getLayoutParams().height = (DefValue.HEIGHT_DEVICE - llHead.getHeight());
        }
        tvCount.setText(photoSelectedAdapter.getItemCount() + "");
    }

    private void buildRePhoto() {
        photoPickerAdapter = new PhotoPickerAdapter();
        photoPickerAdapter.setOnPickerListener(new PhotoPickerAdapter.OnPickerListener() {
            @Override
            public void onPhotoSelect(Photo photo, int pos) {

            }

            @Override
            public void addPhotoSelect(Photo photo) {
                // Mode 3 adds the tapped photo and returns at once with a single path. Otherwise,
                // with a cap of 4 and 4 already picked, a fifth tap only shows a toast.
                if(typePicker==3){
                    photoSelectedAdapter.addItem(photo);
                    donePicker();
                }else if (photoSelectedAdapter.getItemCount() >= numberImagePicker) {
                    Toast.makeText(PickerImageActivity.this, "Max image is " + numberImagePicker, Toast.LENGTH_SHORT).show();
                }else {
                    photoSelectedAdapter.addItem(photo);
                    // Keeps the newest pick in view at the end of the strip.
                    reSelect.scrollToPosition(photoSelectedAdapter.getItemCount() - 1);
                    checkStateStart();
                }
            }

            @Override
            public void removePhotoSelect(Photo photo) {
                photoSelectedAdapter.removeItem(photo);
                checkStateStart();
            }
        });
        // Three columns, scrolling vertically.
        GridLayoutManager linearLayoutManager = new GridLayoutManager(this, 3, GridLayoutManager.VERTICAL, false);
        rePhotos.setLayoutManager(linearLayoutManager);
        rePhotos.setAdapter(photoPickerAdapter);
    }

    private void buildReSelected() {
        photoSelectedAdapter = new PhotoSelectedAdapter();
        // Removing from the strip clears the matching mark in the grid so the two lists agree.
        photoSelectedAdapter.setOnSelectListener(photo -> {
            if (photoPickerAdapter != null) {
                photoPickerAdapter.unSelectPhoto(photo);
            }
            checkStateStart();
        });
        LinearLayoutManager linearLayoutManager = new LinearLayoutManager(this, LinearLayoutManager.HORIZONTAL, false);
        reSelect.setLayoutManager(linearLayoutManager);
        reSelect.setAdapter(photoSelectedAdapter);
    }

    private void loadPhoto(String idAlbum) {
        progress.setVisibility(View.VISIBLE);
        // Example: album A starts request 1, then album B starts request 2 before A returns; A's
        // result sees 1 != 2 and is dropped, and the spinner stays until B's result lands.
        final int request = ++photoRequest;
        new Thread(() -> {
            PhotoManager photoManager = new PhotoManager(this);
            List<Photo> list;
            // The empty id from onCreate and the synthetic recent album both load all photos.
            if (idAlbum.isEmpty() || idAlbum.equals("recent_flag")) {
                list = photoManager.getAllPhoto();
            } else {
                list = photoManager.getPhoto(idAlbum);
            }
            // The result is applied 200 ms after the query finishes, on the main thread.
            handler.postDelayed(() -> {
                if (request != photoRequest) {
                    return;
                }
                progress.setVisibility(View.INVISIBLE);
                photoPickerAdapter.setData(list);
            },200);

        }).start();

    }
    private void donePicker() {
        // Paths follow strip order; an exception while reading them is swallowed, and the paths
        // gathered so far are still returned.
        List<String> list = new ArrayList<>();
        try {
            for (int i = 0; i < photoSelectedAdapter.getItemCount(); i++) {
                list.add(photoSelectedAdapter.getPath(i));
            }
        } catch (Exception e) {
        }
        Intent data = new Intent();
        data.putExtra("list_picker", (Serializable) list);
        // RESULT_OK is sent even when the list is empty.
        setResult(RESULT_OK, data);
        finish();
    }

    /**
     * Toggles the album list and turns the arrow to 180 degrees while it is open.
     */
    private void openAlbum() {
        if(reAlbum.getVisibility()==View.VISIBLE){
            hideAlbum();
        }else {
            reAlbum.setVisibility(View.VISIBLE);
            imvDrop.animate().rotation(180).start();
        }
    }

    private void hideAlbum() {
        // INVISIBLE keeps the list's layout space while hiding it.
        reAlbum.setVisibility(View.INVISIBLE);
        imvDrop.animate().rotation(0).start();
    }
}
