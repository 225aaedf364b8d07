package com.xiaopo.flying.poiphoto;

import android.content.Context;
import android.database.Cursor;
import android.provider.MediaStore;

import com.xiaopo.flying.poiphoto.datatype.Album;
import com.xiaopo.flying.poiphoto.datatype.Photo;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

/**
 * Replacement for the poiphoto library (not served by any registry reached here): reads the
 * device's photos and albums (image buckets) from MediaStore, newest first.
 */
public class PhotoManager {
    private static final String[] PROJECTION = {MediaStore.Images.Media.DATA, MediaStore.Images.Media.DATE_ADDED,
            MediaStore.Images.Media.DATE_MODIFIED, MediaStore.Images.Media.BUCKET_ID, MediaStore.Images.Media.BUCKET_DISPLAY_NAME};
    private final Context context;

    public PhotoManager(Context context) {
        this.context = context;
    }

    private Cursor query(String selection, String[] selectionArgs) {
        return context.getContentResolver().query(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, PROJECTION,
                selection, selectionArgs, MediaStore.Images.Media.DATE_ADDED + " DESC");
    }

    /**
     * One album per bucket, in the order of each bucket's newest photo, which is its cover.
     */
    public List<Album> getAlbum() {
        Map<String, Album> albums = new LinkedHashMap<>();
        try (Cursor cursor = query(null, null)) {
            while (cursor != null && cursor.moveToNext()) {
                String id = cursor.getString(3);
                if (!albums.containsKey(id)) {
                    Album album = new Album();
                    album.setId(id);
                    album.setName(cursor.getString(4));
                    album.setCoverPath(cursor.getString(0));
                    albums.put(id, album);
                }
            }
        }
        return new ArrayList<>(albums.values());
    }

    public List<Photo> getAllPhoto() {
        return getPhotos(null, null);
    }

    public List<Photo> getPhoto(String albumId) {
        return getPhotos(MediaStore.Images.Media.BUCKET_ID + " = ?", new String[]{albumId});
    }

    private List<Photo> getPhotos(String selection, String[] selectionArgs) {
        List<Photo> photos = new ArrayList<>();
        try (Cursor cursor = query(selection, selectionArgs)) {
            while (cursor != null && cursor.moveToNext()) {
                photos.add(new Photo(cursor.getString(0), cursor.getLong(1), cursor.getLong(2)));
            }
        }
        return photos;
    }
}
