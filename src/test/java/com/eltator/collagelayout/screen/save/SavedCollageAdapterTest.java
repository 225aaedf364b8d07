package com.eltator.collagelayout.screen.save;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertSame;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.os.Looper;

import androidx.recyclerview.widget.RecyclerView;
import androidx.recyclerview.widget.StaggeredGridLayoutManager;

import com.eltator.collagelayout.data.result.ResultCollageModel;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.util.Arrays;
import java.util.List;

/**
 * Drives the adapter as DraftActivity's saved tab does (DraftActivity is not built yet).
 */
@RunWith(RobolectricTestRunner.class)
public class SavedCollageAdapterTest {

    @Test
    public void savedTabListsTheCollagesAndTapSharesTheOneTapped() {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        SavedCollageAdapter savedCollageAdapter = new SavedCollageAdapter();
        ResultCollageModel[] shared = {null};
        savedCollageAdapter.setOnSavedListener(model -> shared[0] = model);
        RecyclerView rePhoto = new RecyclerView(activity);
        rePhoto.setLayoutManager(new StaggeredGridLayoutManager(2, StaggeredGridLayoutManager.VERTICAL));
        rePhoto.setAdapter(savedCollageAdapter);
        activity.setContentView(rePhoto);
        assertEquals(0, savedCollageAdapter.getItemCount());

        List<ResultCollageModel> listData = Arrays.asList(new ResultCollageModel("1", "a.jpeg", "/x/a.jpeg", 2),
                new ResultCollageModel("2", "b.jpeg", "/x/b.jpeg", 1));
        savedCollageAdapter.setData(listData);
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(2, rePhoto.getChildCount());

        rePhoto.getChildAt(1).performClick();
        assertSame(listData.get(1), shared[0]);
    }
}
