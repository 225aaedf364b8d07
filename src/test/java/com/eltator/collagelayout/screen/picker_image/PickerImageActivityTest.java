/*
 * Robolectric tests drive the photo picker, as an activity and as a fragment, against an in-memory
 * MediaStore images table. Before each test, putPhotos registers MediaProvider under the
 * MediaStore authority and inserts five photos in two buckets. The picker loads them on its own
 * threads. waitFor steps the main looper until a list shows the expected row count, and tap clicks
 * a row and runs its posted work. The tests cover picking from two albums, refusing picks over the
 * maximum, and removing two picked photos within one frame.
 */
package com.eltator.collagelayout.screen.picker_image;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.ContentProvider;
import android.content.ContentValues;
import android.content.Intent;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.net.Uri;
import android.os.Looper;
import android.provider.MediaStore;
import android.view.View;
import android.widget.TextView;

import androidx.fragment.app.FragmentActivity;
import androidx.recyclerview.widget.RecyclerView;

import com.eltator.collagelayout.R;
import com.eltator.collagelayout.Touch;
import com.eltator.collagelayout.navigation.GalleryNavigation;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import java.time.Duration;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class PickerImageActivityTest {
    /**
     * The device's MediaStore images table, as far as the picker reads it.
     */
    public static class MediaProvider extends ContentProvider {
        private SQLiteDatabase db;

        @Override
        public boolean onCreate() {
            // SQLiteDatabase.create(null) opens an in-memory database.
            db = SQLiteDatabase.create(null);
            // Only these five columns exist, so a picker query for any other column fails.
            db.execSQL("CREATE TABLE images (_data TEXT, date_added INTEGER, date_modified INTEGER, bucket_id TEXT, bucket_display_name TEXT)");
            return true;
        }

        @Override
        public Cursor query(Uri uri, String[] projection, String selection, String[] selectionArgs, String sortOrder) {
            // The uri is ignored: every query reads the images table with the given columns,
            // filter and order, without grouping.
            return db.query("images", projection, selection, selectionArgs, null, null, sortOrder);
        }

        @Override
        public Uri insert(Uri uri, ContentValues values) {
            // Appends the new row id to the uri; a failed insert gives -1.
            return Uri.withAppendedPath(uri, String.valueOf(db.insert("images", null, values)));
        }

        @Override
        public String getType(Uri uri) {
            return null;
        }

        @Override
        public int delete(Uri uri, String selection, String[] selectionArgs) {
            return 0;
        }

        @Override
        public int update(Uri uri, ContentValues values, String selection, String[] selectionArgs) {
            return 0;
        }
    }

    /**
     * Camera holds the three newest photos, Screenshots the two oldest.
     */
    @Before
    public void putPhotos() {
        // Resolver calls on the MediaStore authority now reach MediaProvider.
        Robolectric.setupContentProvider(MediaProvider.class, MediaStore.AUTHORITY);
        String[][] photos = {{"/sdcard/DCIM/Camera/c3.jpg", "1"}, {"/sdcard/DCIM/Camera/c2.jpg", "1"}, {"/sdcard/DCIM/Camera/c1.jpg", "1"},
                {"/sdcard/Pictures/Screenshots/s2.png", "2"}, {"/sdcard/Pictures/Screenshots/s1.png", "2"}};
        for (int i = 0; i < photos.length; i++) {
            ContentValues values = new ContentValues();
            values.put(MediaStore.Images.Media.DATA, photos[i][0]);
            // Dates count down from 100, so c3 is the newest (100) and s1 the oldest (96). Bucket
            // "1" is Camera and bucket "2" is Screenshots.
            values.put(MediaStore.Images.Media.DATE_ADDED, 100 - i);
            values.put(MediaStore.Images.Media.DATE_MODIFIED, 100 - i);
            values.put(MediaStore.Images.Media.BUCKET_ID, photos[i][1]);
            values.put(MediaStore.Images.Media.BUCKET_DISPLAY_NAME, photos[i][1].equals("1") ? "Camera" : "Screenshots");
            RuntimeEnvironment.getApplication().getContentResolver().insert(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, values);
        }
    }

    /**
     * Waits for the picker's loader threads and their posts, until the list shows count rows.
     */
    private static void waitFor(RecyclerView list, int count) throws InterruptedException {
        // Up to 500 steps of 10 ms real sleep plus 100 ms of looper time. The assert after the
        // loop fails the test if the count is never reached.
        for (int i = 0; i < 500 && list.getAdapter().getItemCount() != count; i++) {
            Thread.sleep(10);
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
        }
        assertEquals(count, list.getAdapter().getItemCount());
    }

    private static void tap(RecyclerView list, int position) {
        Touch.tap(list.findViewHolderForAdapterPosition(position).itemView);
        // Idling runs whatever the click posted, such as a count update or an album switch.
        shadowOf(Looper.getMainLooper()).idle();
    }

    @Test
    public void picksPhotosFromTwoAlbums() throws InterruptedException {
        PickerImageActivity activity = Robolectric.buildActivity(PickerImageActivity.class,
                new Intent().putExtra("type_picker_photo", 1)).setup().get();
        RecyclerView photos = activity.findViewById(R.id.rePhotos);
        RecyclerView albums = activity.findViewById(R.id.reAlbum);
        // All five photos are listed first; the album list fills to three rows.
        waitFor(photos, 5);
        waitFor(albums, 3);
        // Position 2 of the full list is c1, the third newest, as the result below confirms.
        tap(photos, 2);

        Touch.tap(activity.findViewById(R.id.llHead));
        // Album row 2 lists two photos, and its first photo is s2.
        tap(albums, 2);
        waitFor(photos, 2);
        tap(photos, 0);
        Touch.tap(activity.findViewById(R.id.tvStart));

        assertEquals(Activity.RESULT_OK, shadowOf(activity).getResultCode());
        // The result keeps the order of picking, across albums.
        assertEquals(Arrays.asList("/sdcard/DCIM/Camera/c1.jpg", "/sdcard/Pictures/Screenshots/s2.png"),
                shadowOf(activity).getResultIntent().getSerializableExtra("list_picker"));
    }

    /** The picker opened through GalleryNavigation with a maximum of 2 takes no third photo. */
    @Test
    public void activityStaysWithinTheMaximumItIsOpenedWith() throws InterruptedException {
        Activity home = Robolectric.buildActivity(Activity.class).setup().get();
        // This test covers the same limit for a picker opened the way other screens open it; see
        // the method's doc for the maximum.
        GalleryNavigation.openPickerImage(home, 2, 1, 100);
        PickerImageActivity activity = Robolectric.buildActivity(PickerImageActivity.class,
                shadowOf(home).getNextStartedActivity()).setup().get();
        RecyclerView photos = activity.findViewById(R.id.rePhotos);
        waitFor(photos, 5);
        tap(photos, 0);
        tap(photos, 1);
        // The third tap is refused with a toast, so only c3 and c2, positions 0 and 1, are kept.
        tap(photos, 2);
        Touch.tap(activity.findViewById(R.id.tvStart));

        assertEquals("Max image is 2", ShadowToast.getTextOfLatestToast());
        assertEquals(Arrays.asList("/sdcard/DCIM/Camera/c3.jpg", "/sdcard/DCIM/Camera/c2.jpg"),
                shadowOf(activity).getResultIntent().getSerializableExtra("list_picker"));
    }

    @Test
    public void fragmentStaysWithinTheMaximum() throws InterruptedException {
        FragmentActivity activity = Robolectric.buildActivity(FragmentActivity.class).setup().get();
        PickerImageFragment fragment = new PickerImageFragment();
        fragment.setMaxImage(2);
        fragment.setTypePicker(1);
        List<String> picked = new ArrayList<>();
        // The callback collects whatever list Start hands over.
        fragment.setPickerCallback(picked::addAll);
        // commitNow attaches the fragment synchronously, so its view exists on the next line.
        activity.getSupportFragmentManager().beginTransaction().add(android.R.id.content, fragment).commitNow();
        RecyclerView photos = fragment.getView().findViewById(R.id.rePhotos);
        waitFor(photos, 5);
        tap(photos, 0);
        tap(photos, 1);
        tap(photos, 2);
        Touch.tap(fragment.getView().findViewById(R.id.tvStart));

        assertEquals("Max image is 2", ShadowToast.getTextOfLatestToast());
        assertEquals(Arrays.asList("/sdcard/DCIM/Camera/c3.jpg", "/sdcard/DCIM/Camera/c2.jpg"), picked);
    }

    /** Two quick taps on the strip's remove buttons, the second before the strip is laid out again, take both photos off. */
    @Test
    public void removingTwoPickedPhotosQuicklyRemovesBoth() throws InterruptedException {
        PickerImageActivity activity = Robolectric.buildActivity(PickerImageActivity.class,
                new Intent().putExtra("type_picker_photo", 1)).setup().get();
        RecyclerView photos = activity.findViewById(R.id.rePhotos);
        RecyclerView selected = activity.findViewById(R.id.reSelect);
        waitFor(photos, 5);
        tap(photos, 0);
        tap(photos, 1);
        // Both remove buttons need laid-out view holders before they can be looked up.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100)); // a frame lays the strip out
        // Both views are taken before either click, so the second click hits a holder laid out for
        // the old two-item strip.
        View first = selected.findViewHolderForAdapterPosition(0).itemView.findViewById(R.id.imvRemove);
        View second = selected.findViewHolderForAdapterPosition(1).itemView.findViewById(R.id.imvRemove);
        // two taps within one frame: the strip is not laid out again between them
        first.performClick();
        second.performClick();
        shadowOf(Looper.getMainLooper()).idle();

        // Both photos are gone: the counter reads "0" and Start returns an empty list.
        assertEquals("0", ((TextView) activity.findViewById(R.id.tvCount)).getText().toString());
        Touch.tap(activity.findViewById(R.id.tvStart));
        assertEquals(Arrays.asList(), shadowOf(activity).getResultIntent().getSerializableExtra("list_picker"));
    }
}
