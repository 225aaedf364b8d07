package com.eltator.collagelayout.wiget;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.view.View;

import com.eltator.collagelayout.screen.edit_collage.palette.PaletteModel;
import com.eltator.collagelayout.util.AppUtils;

/**
 * Draws the palette's colours as equal-width vertical stripes, left to right, across the full
 * height.
 */
public class TPPaletteView extends View {

    PaletteModel paletteModel;
    Paint paint;

    public TPPaletteView(Context context) {
        super(context);
        paint = new Paint();
    }

    public TPPaletteView(Context context, AttributeSet attrs) {
        super(context, attrs);
        paint = new Paint();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        // Skips drawing until the view has been laid out with a non-zero size.
        if (getWidth() == 0 || getHeight() == 0) {
            return;
        }
        // Each stripe is widened slightly so neighbouring stripes overlap without gaps
        int dpThick = AppUtils.dpToPx(0.5f);
        // Equal stripes, with the overlap added only to each stripe's right edge. With width 300,
        // three colours and dpThick 1, w is 100, so the last stripe ends at 301 and is clipped at the edge.
        float w = getWidth() / (float) paletteModel.listColor.size();
        for (int i = 0; i < paletteModel.listColor.size(); i++) {
            paint.setColor(paletteModel.listColor.get(i));
            RectF rectF = new RectF(i * w, 0, (i + 1) * w + dpThick, getHeight());
            canvas.drawRect(rectF, paint);
        }
    }


    /**
     * Only stores the model and does not redraw. onDraw reads it, so it must be set before the
     * first draw.
     */
    public void setPaletteModel(PaletteModel model) {
        paletteModel = model;
    }
}
