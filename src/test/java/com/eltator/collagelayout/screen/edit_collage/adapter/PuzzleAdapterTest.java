package com.eltator.collagelayout.screen.edit_collage.adapter;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.drawable.BitmapDrawable;
import android.os.Looper;
import android.widget.ImageView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.eltator.collagelayout.R;
import com.solvalor.puzzle.GridPuzzleLayout;
import com.solvalor.puzzle.PuzzleLayout;
import com.solvalor.puzzle.PuzzleUtils;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;

import java.util.ArrayList;
import java.util.List;

/**
 * Drives the adapter as EditCollageActivity.buildRePuzzle does (that class is not built yet).
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class PuzzleAdapterTest {

    @Test
    public void stripDrawsEachLayoutAndTapGivesItsIndexInTheFullList() {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        List<PuzzleLayout> listPuzzles = PuzzleUtils.getAllPuzzleLayouts();
        List<PuzzleAdapter.PuzzleLayoutModel> listPuzzleLayout = new ArrayList<>();
        for (int i = 0; i < listPuzzles.size(); i++) {
            if (((GridPuzzleLayout) listPuzzles.get(i)).countPhoto == 2) {
                listPuzzleLayout.add(new PuzzleAdapter.PuzzleLayoutModel(listPuzzles.get(i), i));
            }
        }
        PuzzleAdapter puzzleAdapter = new PuzzleAdapter();
        puzzleAdapter.refreshData(listPuzzleLayout, null);
        int[] picked = {-1};
        puzzleAdapter.setOnItemClickListener((puzzleLayout, position) -> picked[0] = puzzleLayout.index);
        RecyclerView rePuzzle = new RecyclerView(activity);
        rePuzzle.setLayoutManager(new LinearLayoutManager(activity, RecyclerView.HORIZONTAL, false));
        rePuzzle.setAdapter(puzzleAdapter);
        activity.setContentView(rePuzzle);
        shadowOf(Looper.getMainLooper()).idle();

        // The first layout for two photos is cut top to bottom in the middle.
        ImageView thumb = rePuzzle.getChildAt(0).findViewById(R.id.imvPhoto);
        Bitmap bitmap = ((BitmapDrawable) thumb.getDrawable()).getBitmap();
        int color = activity.getResources().getColor(R.color.color_ratio);
        assertEquals(color, bitmap.getPixel(30, 60));
        assertEquals(color, bitmap.getPixel(90, 60));
        assertEquals(Color.TRANSPARENT, bitmap.getPixel(60, 60));

        rePuzzle.getChildAt(1).performClick();
        assertEquals(listPuzzleLayout.get(1).index, picked[0]);
    }
}
