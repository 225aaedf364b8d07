/*
 * Hosts the same photo picker inside a Fragment and reports the chosen paths through
 * OnPickerCallback instead of finishing. The host configures it with setTypePicker, setMaxImage
 * and setPickerCallback. Mode 3 reports on the first tap, mode 2 has no cap, and mode 1 is capped
 * by max. Background loads post to a main-thread Handler, and a request counter keeps stale photo
 * loads out of the grid. The album list lives in a panel that slides in from above, with
 * isHideAlbum tracking whether it is open.
 */
package com.eltator.collagelayout.screen.picker_image;

import android.app.Activity;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;
import android.widget.Toast;

import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.eltator.collagelayout.R;
import com.eltator.collagelayout.screen.picker_image.adapter.AlbumPickerAdapter;
import com.eltator.collagelayout.screen.picker_image.adapter.PhotoPickerAdapter;
import com.eltator.collagelayout.screen.picker_image.adapter.PhotoSelectedAdapter;
import com.xiaopo.flying.poiphoto.PhotoManager;
import com.xiaopo.flying.poiphoto.datatype.Album;
import com.xiaopo.flying.poiphoto.datatype.Photo;

import java.util.ArrayList;
import java.util.List;

public class PickerImageFragment extends Fragment {
  public static final String TAG = "PickerImageFragment";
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
  @BindView(R.id.txt_select_photo)
  TextView tvTitle;
  @BindView(R.id.llAlbum)
  View llAlbum;
  @BindView(R.id.view_ad)
  View viewAd;
  /**
   * Starts in single-tap mode unless setTypePicker changes it.
   */
  private int typePicker = 3;
  /**
   * With the default 0, mode 1 rejects every tap, because 0 >= 0; setMaxImage must supply a real
   * limit.
   */
  private int max = 0;
  private OnPickerCallback pickerCallback;
  private PhotoPickerAdapter photoPickerAdapter;
  private PhotoSelectedAdapter photoSelectedAdapter;
  private AlbumPickerAdapter albumPickerAdapter;
  private Handler handler;
  private int photoRequest;

  private boolean checkOnForegroundFullFB;
  /**
   * The delayed hide in hideAlbum checks this flag, so reopening the panel within 300 ms keeps it
   * visible.
   */
  private boolean isHideAlbum = true;
  private boolean checkInterstitialGoogleLoaded;

  @Override
  public View onCreateView(LayoutInflater inflater,
      ViewGroup container, Bundle savedInstanceState) {
    return inflater.inflate(R.layout.activity_picker_image, container, false);
  }

  @Override
  public void onViewCreated(View view, Bundle savedInstanceState) {
    super.onViewCreated(view, savedInstanceState);
    ButterKnife.bind(this, view);
    handler = new Handler(Looper.getMainLooper());
    buildRePhoto();
    // As in the activity, results arrive through the main thread only after this method returns,
    // so all adapters are ready.
    loadPhoto("");
    buildReSelected();
    buildReAlbum();
    loadAlbum();
    imvBack.setOnClickListener(v -> {
        final Activity activity = getActivity();
        if(activity!=null){
            activity.onBackPressed();
        }
    });
    llHead.setOnClickListener(view1 -> {
      if(isHideAlbum){
        openAlbum();
      }else {
        hideAlbum();
      }
    });
    tvStart.setOnClickListener(view16 -> {
      donePicker();
    });
    // Runs once the title view is bound, so a mode 1 set before view creation still shows its
    // "Select 1 - max" title.
    setDefault();
  }

  private void loadAlbum() {
    new Thread(() -> {
      // getContext is called on the worker thread.
      PhotoManager photoManager = new PhotoManager(getContext());
      final List<Album> list = photoManager.getAlbum();
      final Album album = new Album();
      if (list != null && list.size() > 0) {
        album.setCoverPath(list.get(0).getCoverPath());
      }
      album.setName(getString(R.string.recent));
      album.setId("recent_flag");
      list.add(0, album);
      handler.post(() -> {
        albumPickerAdapter.setData(list);
        // The header shows the recent album's name, matching the all-photos grid loaded at start.
        tvAlbum.setText(album.getName());
      });
    }).start();
  }

  private void buildReAlbum() {
    albumPickerAdapter = new AlbumPickerAdapter();
    albumPickerAdapter.setOnAlbumListener(album -> {
      loadPhoto(album.getId());
      hideAlbum();
      tvAlbum.setText(album.getName());
    });
    LinearLayoutManager linearLayoutManager = new LinearLayoutManager(getContext(), LinearLayoutManager.VERTICAL, false);
    reAlbum.setLayoutManager(linearLayoutManager);
    reAlbum.setAdapter(albumPickerAdapter);
  }

  private void checkStateStart() {
      // The denominator is the literal 9, not max; three picks show "(3/9)".
      tvCount.setText("("+photoSelectedAdapter.getItemCount() + "/9)");
  }

  private void buildRePhoto() {
    photoPickerAdapter = new PhotoPickerAdapter();
    photoPickerAdapter.setOnPickerListener(new PhotoPickerAdapter.OnPickerListener() {
      @Override
      public void onPhotoSelect(Photo photo, int pos) {

      }

      @Override
      public void addPhotoSelect(Photo photo) {
        // Any mode other than 1, 2 or 3 ignores the tap. Example for mode 1: with max 5 and 5
        // already picked, the tap shows a toast and nothing is added.
        if (typePicker == 3) {
          photoSelectedAdapter.addItem(photo);
          donePicker();
        } else if (typePicker == 2) {
          addSelect(photo);
        } else if (typePicker == 1) {
          if (photoSelectedAdapter.getItemCount() >= max) {
            Toast.makeText(getContext(), "Max image is " + max, Toast.LENGTH_SHORT).show();
            return;
          }
          addSelect(photo);
        }
      }

      @Override
      public void removePhotoSelect(Photo photo) {
        photoSelectedAdapter.removeItem(photo);
        checkStateStart();
      }
    });
    GridLayoutManager linearLayoutManager = new GridLayoutManager(getContext(), 3, GridLayoutManager.VERTICAL, false);
    rePhotos.setLayoutManager(linearLayoutManager);
    rePhotos.setAdapter(photoPickerAdapter);
  }

  /**
   * Shared by modes 1 and 2: appends, scrolls to the new item and refreshes the counter.
   */
  private void addSelect(Photo photo) {
    photoSelectedAdapter.addItem(photo);
    reSelect.scrollToPosition(photoSelectedAdapter.getItemCount() - 1);
    checkStateStart();
  }

  private void buildReSelected() {
    photoSelectedAdapter = new PhotoSelectedAdapter();
    photoSelectedAdapter.setOnSelectListener(photo -> {
      if (photoPickerAdapter != null) {
        photoPickerAdapter.unSelectPhoto(photo);
      }
      checkStateStart();
    });
    LinearLayoutManager linearLayoutManager = new LinearLayoutManager(getContext(), LinearLayoutManager.HORIZONTAL, false);
    reSelect.setLayoutManager(linearLayoutManager);
    reSelect.setAdapter(photoSelectedAdapter);
  }

  private void loadPhoto(String idAlbum) {
    progress.setVisibility(View.VISIBLE);
    // Each call takes a new token, and only the result holding the latest token updates the grid
    // and hides the spinner.
    final int request = ++photoRequest;
    new Thread(() -> {
      PhotoManager photoManager = new PhotoManager(getContext());
      List<Photo> list;
      if (idAlbum.isEmpty() || idAlbum.equals("recent_flag")) {
        list = photoManager.getAllPhoto();
      } else {
        list = photoManager.getPhoto(idAlbum);
      }
      handler.postDelayed(() -> {
        if (request != photoRequest) {
          return;
        }
        progress.setVisibility(View.INVISIBLE);
        photoPickerAdapter.setData(list);
      },200);
    }).start();
  }

  /**
   * Reports the paths in strip order but keeps the fragment in place; nothing happens if no
   * callback was set.
   */
  private void donePicker() {
    List<String> list = new ArrayList<>();
    try {
      for (int i = 0; i < photoSelectedAdapter.getItemCount(); i++) {
        list.add(photoSelectedAdapter.getPath(i));
      }
    } catch (Exception e) {
    }

    if(pickerCallback !=null){
      pickerCallback.onListPathImageSelect(list);
    }
  }

  /**
   * Only mode 1 changes the title, using max at the moment of the call.
   */
  private void setDefault(){
    if(typePicker ==1){
      if (tvTitle != null) {
        tvTitle.setText("Select 1 - " + max + " photos");
      }
    }
  }


  /**
   * Shifts the panel up by its own height with zero duration, then slides it to 0 over 200 ms, so
   * it drops in from above.
   */
  private void openAlbum() {
    llAlbum.setVisibility(View.VISIBLE);
    reAlbum.setVisibility(View.VISIBLE);
    isHideAlbum = false;
    imvDrop.animate().rotation(180).start();
    //setup translation before
    llAlbum.animate().translationY(-llAlbum.getHeight()).setDuration(0).start();
    llAlbum.animate().translationY(0).setDuration(200).start();
  }

  private void hideAlbum() {
    isHideAlbum = true;
    // Slides the panel up over 200 ms, then after 300 ms makes it invisible unless it was reopened
    // in the meantime.
    llAlbum.animate().translationY(-llAlbum.getHeight()).setDuration(200).start();
    imvDrop.animate().rotation(0).start();
    handler.postDelayed(() -> {
      if (isHideAlbum) {
        llAlbum.setVisibility(View.INVISIBLE);
      }
    },300);

  }

  public void setPickerCallback(OnPickerCallback pickerCallback) {
    this.pickerCallback = pickerCallback;
  }
  /**
   * Refreshes the title right away, so setMaxImage must be called first for the new max to appear
   * in it.
   */
  public void setTypePicker(int typePicker) {
    this.typePicker = typePicker;
    setDefault();
  }
  public interface OnPickerCallback{
    void onListPathImageSelect(List<String> listPath);
  }

  /**
   * Does not refresh the title on its own.
   */
  public void setMaxImage(int max) {
    this.max = max;
  }
}
