package com.solvalor.app.draw;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.View;

import com.solvalor.app.CheckAllowRun;
import com.xiaopo.flying.sticker.R;

import java.util.ArrayList;
import java.util.List;

/**
 * Base view that draws a selection frame with rotate and scale handles. Each instance takes an id
 * from a counter shared by all instances.
 */
public class BaseWSView extends View {
    protected Paint circleIconBitmap=new Paint(Paint.ANTI_ALIAS_FLAG);
    public boolean viewSelected=false;
    public Matrix canvasMatrix=new Matrix();
    public boolean lock=false;
    protected Paint paintBitmap=new Paint(Paint.ANTI_ALIAS_FLAG);
    protected Paint paintLineRect=new Paint(Paint.ANTI_ALIAS_FLAG);
    /**
     * Handle bitmaps are scaled by this factor. For example, 15dp at density 2 is 30px, which
     * becomes 20px.
     */
    protected float radius=2f/3f;
    List<float[]> coordinateOfCircle=new ArrayList<>();
    public long idView=0;
    /**
     * Counts every view constructed in the process, so idView starts at 0 and rises by one per
     * instance.
     */
    private static int indexId=0;

    public BaseWSView(Context context) {
        super(context);
        generateIcon();
        idView=indexId++;
        setLayerType(LAYER_TYPE_HARDWARE, null);
    }

    public BaseWSView(Context context, AttributeSet attrs) {
        super(context, attrs);
        generateIcon();
        idView=indexId++;
        setLayerType(LAYER_TYPE_HARDWARE, null);
    }

    public BaseWSView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        generateIcon();
        idView=indexId++;
        setLayerType(LAYER_TYPE_HARDWARE, null);
    }
    private void generateIcon(){
        CheckAllowRun.checkThisProject(getContext());
        // This must be set before resizeBitmap, which sizes the handles from it.
        radiusOfBitmap=(int)TypedValue.applyDimension(
                TypedValue.COMPLEX_UNIT_DIP,
                15f,
                getResources().getDisplayMetrics());
        // The handle bitmaps are static. Only the first instance decodes and scales them, and
        // later instances reuse them at that first size.
        if(rotateBitmap==null){
            rotateBitmap=BitmapFactory.decodeResource(getResources(),R.drawable.ic_rotate_view);
            scaleBitmap=BitmapFactory.decodeResource(getResources(),R.drawable.ic_scale_view);
            resizeBitmap();
        }
        generatePaint();
    }
    private void generatePaint() {
        circleIconBitmap.setFilterBitmap(true);
        circleIconBitmap.setColor(Color.WHITE);
        paintBitmap.setColor(Color.WHITE);
        paintBitmap.setFilterBitmap(true);
        paintLineRect.setColor(Color.WHITE);
        paintLineRect.setStyle(Paint.Style.STROKE);
        paintLineRect.setStrokeWidth(TypedValue.applyDimension(
                TypedValue.COMPLEX_UNIT_DIP,
                1f,
                getResources().getDisplayMetrics()));
    }
    // Rotate handle bitmap
    protected static Bitmap rotateBitmap;
    // Scale handle bitmap
    protected static Bitmap scaleBitmap;
    protected int radiusOfBitmap;
    private void resizeBitmap(){
        // The value is truncated to int. For example, 45px * 2/3 gives a 30px square.
        int senD=(int)(radiusOfBitmap*radius);
        scaleBitmap=Bitmap.createScaledBitmap(scaleBitmap,senD,senD,false);
        rotateBitmap=Bitmap.createScaledBitmap(rotateBitmap,senD,senD,false);
    }
    protected Paint rectTouchPaint;
    protected void createRectTouchPaint() {
        rectTouchPaint = new Paint();
        rectTouchPaint.setAntiAlias(true);
        rectTouchPaint.setStyle(Paint.Style.STROKE);
        rectTouchPaint.setColor(Color.WHITE);
    }
    /**
     * Indices 0-3 are the edge midpoints (top, right, bottom, left). 4 is bottom-right (scale) and
     * 5 is top-left (rotate). 6 is top-right and 7 is bottom-left. 8-11 are the corners pushed out
     * by the stroke width.
     */
    protected void drawCircle(Canvas canvas, RectF bitmapPoints, Matrix matrix){
        coordinateOfCircle.clear();
        coordinateOfCircle.add(new float[]{bitmapPoints.centerX(),bitmapPoints.top});
        coordinateOfCircle.add(new float[]{bitmapPoints.right,bitmapPoints.centerY()});
        coordinateOfCircle.add(new float[]{bitmapPoints.centerX(),bitmapPoints.bottom});
        coordinateOfCircle.add(new float[]{bitmapPoints.left,bitmapPoints.centerY()});
        coordinateOfCircle.add(new float[]{bitmapPoints.right,bitmapPoints.bottom});
        coordinateOfCircle.add(new float[]{bitmapPoints.left,bitmapPoints.top});
        coordinateOfCircle.add(new float[]{bitmapPoints.right,bitmapPoints.top});
        coordinateOfCircle.add(new float[]{bitmapPoints.left,bitmapPoints.bottom});
        float wstroke=paintLineRect.getStrokeWidth();
        // The offset places the black outline just outside the white frame, so the frame shows on
        // both light and dark content.
        coordinateOfCircle.add(new float[]{bitmapPoints.left-wstroke,bitmapPoints.top-wstroke});
        coordinateOfCircle.add(new float[]{bitmapPoints.right+wstroke,bitmapPoints.top-wstroke});
        coordinateOfCircle.add(new float[]{bitmapPoints.right+wstroke,bitmapPoints.bottom+wstroke});
        coordinateOfCircle.add(new float[]{bitmapPoints.left-wstroke,bitmapPoints.bottom+wstroke});
        // mapPoints rewrites each array in place, turning the points into canvas coordinates.
        for(float[] pt:coordinateOfCircle){
            matrix.mapPoints(pt);
        }
        // Once the points are mapped, the canvas matrix is reset so handle sizes stay fixed under
        // zoom or rotation. The canvas stays reset after this method returns.
        canvas.setMatrix(null);
        float Bwbitmap=radiusOfBitmap*radius;
        paintLineRect.setColor(Color.WHITE);
        canvas.drawLine(coordinateOfCircle.get(5)[0],coordinateOfCircle.get(5)[1],coordinateOfCircle.get(6)[0], coordinateOfCircle.get(6)[1],
                paintLineRect);
        canvas.drawLine(coordinateOfCircle.get(6)[0], coordinateOfCircle.get(6)[1],coordinateOfCircle.get(4)[0], coordinateOfCircle.get(4)[1],
                paintLineRect);
        canvas.drawLine(coordinateOfCircle.get(4)[0], coordinateOfCircle.get(4)[1],coordinateOfCircle.get(7)[0], coordinateOfCircle.get(7)[1],
                paintLineRect);
        canvas.drawLine(coordinateOfCircle.get(7)[0], coordinateOfCircle.get(7)[1],coordinateOfCircle.get(5)[0], coordinateOfCircle.get(5)[1],
                paintLineRect);
        paintLineRect.setColor(Color.BLACK);
        canvas.drawLine(coordinateOfCircle.get(8)[0], coordinateOfCircle.get(8)[1],coordinateOfCircle.get(9)[0], coordinateOfCircle.get(9)[1],
                paintLineRect);
        canvas.drawLine(coordinateOfCircle.get(9)[0], coordinateOfCircle.get(9)[1],coordinateOfCircle.get(10)[0], coordinateOfCircle.get(10)[1],
                paintLineRect);
        canvas.drawLine(coordinateOfCircle.get(10)[0], coordinateOfCircle.get(10)[1],coordinateOfCircle.get(11)[0], coordinateOfCircle.get(11)[1],
                paintLineRect);
        canvas.drawLine(coordinateOfCircle.get(11)[0], coordinateOfCircle.get(11)[1],coordinateOfCircle.get(8)[0], coordinateOfCircle.get(8)[1],
                paintLineRect);
        // những cái hình tròn xung quanh
        circleIconBitmap.setColor(Color.BLACK);
        // A small white circle is drawn later on top, leaving a black ring. With Bwbitmap 20, the
        // radii are about 6.67 and 5.71.
        canvas.drawCircle(coordinateOfCircle.get(1)[0],coordinateOfCircle.get(1)[1],Bwbitmap/3f, circleIconBitmap);
        canvas.drawCircle(coordinateOfCircle.get(2)[0],coordinateOfCircle.get(2)[1],Bwbitmap/3f, circleIconBitmap);
        canvas.drawCircle(coordinateOfCircle.get(3)[0],coordinateOfCircle.get(3)[1],Bwbitmap/3f, circleIconBitmap);
        canvas.drawCircle(coordinateOfCircle.get(0)[0],coordinateOfCircle.get(0)[1],Bwbitmap/3f, circleIconBitmap);
        canvas.drawCircle(coordinateOfCircle.get(5)[0],coordinateOfCircle.get(5)[1],Bwbitmap, circleIconBitmap);
        canvas.drawCircle(coordinateOfCircle.get(4)[0],coordinateOfCircle.get(4)[1],Bwbitmap, circleIconBitmap);
        circleIconBitmap.setColor(Color.WHITE);
        canvas.drawCircle(coordinateOfCircle.get(1)[0],coordinateOfCircle.get(1)[1],Bwbitmap/3.5f, circleIconBitmap);
        canvas.drawCircle(coordinateOfCircle.get(2)[0],coordinateOfCircle.get(2)[1],Bwbitmap/3.5f, circleIconBitmap);
        canvas.drawCircle(coordinateOfCircle.get(3)[0],coordinateOfCircle.get(3)[1],Bwbitmap/3.5f, circleIconBitmap);
        canvas.drawCircle(coordinateOfCircle.get(0)[0],coordinateOfCircle.get(0)[1],Bwbitmap/3.5f, circleIconBitmap);
        //vẽ 2 cái hình tròn cạnh bitmap
        //rotate
        circleIconBitmap.setColor(Color.WHITE);
        // This white disc covers the black one of radius Bwbitmap and leaves a thin rim. With
        // Bwbitmap 20, the rim is about 1.8px.
        canvas.drawCircle(coordinateOfCircle.get(5)[0],coordinateOfCircle.get(5)[1],Bwbitmap/1.1f, circleIconBitmap);
        // The bitmap is a Bwbitmap-sized square, so shifting it by half centres it on the corner.
        canvas.drawBitmap(rotateBitmap,coordinateOfCircle.get(5)[0] - Bwbitmap/2f, coordinateOfCircle.get(5)[1] - Bwbitmap/2f, paintBitmap);
        //resize
        canvas.drawCircle(coordinateOfCircle.get(4)[0],coordinateOfCircle.get(4)[1],Bwbitmap/1.1f, circleIconBitmap);
        canvas.drawBitmap(scaleBitmap,
                coordinateOfCircle.get(4)[0] - Bwbitmap/2f,
                coordinateOfCircle.get(4)[1] - Bwbitmap / 2f,
                paintBitmap);
    }
    /**
     * INVISIBLE keeps the view's layout space. A GONE view is also made VISIBLE by this toggle.
     */
    public void toggleHide(){
        if(getVisibility()== View.VISIBLE){
            setVisibility(View.INVISIBLE);
        }
        else setVisibility(View.VISIBLE);
    }
}
