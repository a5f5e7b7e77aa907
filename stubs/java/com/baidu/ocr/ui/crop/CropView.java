// Stand-in for the Baidu OCR SDK UI (com.baidu.ocr.ui), which cannot be had here: the SDK is not served by any registry.
// Shows a bitmap fitted to the view (centre-inside) and crops it, for real, to a rectangle given in view coordinates.
package com.baidu.ocr.ui.crop;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.graphics.Rect;
import android.graphics.RectF;
import android.media.ExifInterface;
import android.util.AttributeSet;
import android.view.View;

/**
 * Unlike the Baidu SDK's CropView, which also lets the user pinch to zoom and drag the picture,
 * this one handles no touches: the image always stays fitted centre-inside, so crop only reaches
 * what that fit shows.
 */
public class CropView extends View {
    private final Matrix matrix = new Matrix();
    private final Paint paint = new Paint(Paint.FILTER_BITMAP_FLAG);
    private Bitmap bitmap;

    public CropView(Context context) { this(context, null); }

    public CropView(Context context, AttributeSet attrs) { super(context, attrs); }

    /** Loads the image at that path (down-sampled to at most 2048 px, upright by its EXIF orientation); null clears it. */
    public void setFilePath(String path) {
        if (path == null) { setBitmap(null); return; }
        BitmapFactory.Options o = new BitmapFactory.Options();
        o.inJustDecodeBounds = true;
        BitmapFactory.decodeFile(path, o);
        int sample = 1;
        while (Math.max(o.outWidth, o.outHeight) / sample > 2048) sample *= 2;
        o.inJustDecodeBounds = false;
        o.inSampleSize = sample;
        Bitmap b = BitmapFactory.decodeFile(path, o);
        int degree = 0;
        try {
            int orientation = new ExifInterface(path).getAttributeInt(ExifInterface.TAG_ORIENTATION, ExifInterface.ORIENTATION_NORMAL);
            degree = orientation == ExifInterface.ORIENTATION_ROTATE_90 ? 90
                    : orientation == ExifInterface.ORIENTATION_ROTATE_180 ? 180
                    : orientation == ExifInterface.ORIENTATION_ROTATE_270 ? 270 : 0;
        } catch (Exception ignored) {
        }
        setBitmap(b);
        if (degree != 0) rotate(degree);
    }

    public void setBitmap(Bitmap bitmap) {
        this.bitmap = bitmap;
        updateMatrix();
        invalidate();
    }

    /** Turns the image by that many degrees (clockwise). */
    public void rotate(int degree) {
        if (bitmap == null) return;
        Matrix m = new Matrix();
        m.postRotate(degree);
        setBitmap(Bitmap.createBitmap(bitmap, 0, 0, bitmap.getWidth(), bitmap.getHeight(), m, true));
    }

    /** The part of the image under that rectangle (view coordinates), or null when no image is shown or they do not overlap. */
    public Bitmap crop(Rect frame) {
        if (bitmap == null || frame == null) return null;
        Matrix inverse = new Matrix();
        if (!matrix.invert(inverse)) return null;
        RectF r = new RectF(frame);
        inverse.mapRect(r);
        Rect src = new Rect(Math.round(r.left), Math.round(r.top), Math.round(r.right), Math.round(r.bottom));
        if (!src.intersect(0, 0, bitmap.getWidth(), bitmap.getHeight()) || src.isEmpty()) return null;
        return Bitmap.createBitmap(bitmap, src.left, src.top, src.width(), src.height());
    }

    @Override
    protected void onSizeChanged(int w, int h, int oldw, int oldh) {
        super.onSizeChanged(w, h, oldw, oldh);
        updateMatrix();
    }

    private void updateMatrix() {
        matrix.reset();
        if (bitmap == null || getWidth() == 0 || getHeight() == 0) return;
        matrix.setRectToRect(new RectF(0, 0, bitmap.getWidth(), bitmap.getHeight()),
                new RectF(0, 0, getWidth(), getHeight()), Matrix.ScaleToFit.CENTER);
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        if (bitmap != null) canvas.drawBitmap(bitmap, matrix, paint);
    }
}
