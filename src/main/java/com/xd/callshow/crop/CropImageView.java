/*
 * Displays one decoded picture scaled to fit the view and, in the crop types, draws an adjustable
 * frame over it. setImgUris decodes into original, scales a copy into shown and centers it in
 * imageRect. resetFrame then places frame relative to imageRect, and touches move or resize frame
 * within imageRect. getCropBitmap maps frame back through the ratio between original and shown. A
 * picture must be set before any crop returns something, and release clears both bitmaps.
 */
package com.xd.callshow.crop;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.RectF;
import android.net.Uri;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;

import java.io.FileInputStream;
import java.io.InputStream;
import java.util.ArrayList;
import java.util.List;

/**
 * Shows one picture fitted into the view. Crop type 0 (the default) shows it whole and getCropBitmap gives it at
 * its shown size (the watermark screen draws over that); type 1 adds a crop frame the user moves (drag inside) and
 * resizes (drag the lower right corner); type 9 keeps the frame square and getCrop9Bitmap cuts it into 3 x 3.
 * Crops are taken from the decoded picture, at up to 2048 px on its longer side.
 */
public class CropImageView extends View {
    /**
     * Decoding doubles the sample size until the longer side fits this bound. A 5000 px side
     * decodes at sample 4, about 1250 px.
     */
    private static final int MAX_DECODE = 2048;
    private Bitmap original;
    private Bitmap shown;
    private final RectF imageRect = new RectF();
    private final RectF frame = new RectF();
    private int cropType = 0;
    private int mode = 0; // 0 none, 1 move, 2 resize
    private float lastX, lastY;
    private final Paint dim = new Paint();
    /**
     * Draws the white frame border and the grid lines.
     */
    private final Paint line = new Paint(Paint.ANTI_ALIAS_FLAG);

    public CropImageView(Context context) { this(context, null); }

    public CropImageView(Context context, AttributeSet attrs) {
        super(context, attrs);
        // Semi-transparent black laid over the picture outside the frame.
        dim.setColor(0x99000000);
        line.setColor(Color.WHITE);
        line.setStyle(Paint.Style.STROKE);
        // 3 dp, which is 9 px on a density-3 screen.
        line.setStrokeWidth(3 * getResources().getDisplayMetrics().density);
    }

    public void setCropType(int type) {
        cropType = type;
        // Without a picture, resetFrame does nothing; the frame is then set when setImgUris runs.
        resetFrame();
        invalidate();
    }

    public int getCropType() { return cropType; }

    /** A file path or a content:// uri. */
    public void setImgUris(String uri) {
        // The old bitmaps are freed first, so if decoding then fails the view is left empty and
        // getCropBitmap returns null.
        release();
        original = decode(uri);
        if (original == null) return;
        // Before layout the view has no size, so a 1080 × 1920 box is used instead.
        float boxW = getWidth() > 0 ? getWidth() : 1080, boxH = getHeight() > 0 ? getHeight() : 1920;
        // A 2000 × 1000 picture in a 1000 × 1000 view gives a scale of min(0.5, 1.0) = 0.5. That
        // makes shown 1000 × 500, and imageRect becomes (0, 250, 1000, 750).
        float scale = Math.min(boxW / original.getWidth(), boxH / original.getHeight());
        // Each side is kept at least 1 px, since createScaledBitmap rejects zero sizes.
        int w = Math.max(1, Math.round(original.getWidth() * scale)), h = Math.max(1, Math.round(original.getHeight() * scale));
        shown = Bitmap.createScaledBitmap(original, w, h, true);
        imageRect.set((boxW - w) / 2f, (boxH - h) / 2f, (boxW - w) / 2f + w, (boxH - h) / 2f + h);
        resetFrame();
        invalidate();
    }

    private Bitmap decode(String uri) {
        try {
            BitmapFactory.Options bounds = new BitmapFactory.Options();
            bounds.inJustDecodeBounds = true;
            // The first pass reads only the image header into bounds. The stream is opened again
            // for the real decode because this pass has consumed it.
            try (InputStream in = open(uri)) { BitmapFactory.decodeStream(in, null, bounds); }
            // Input that is not a readable image gives no bounds and returns null.
            if (bounds.outWidth <= 0 || bounds.outHeight <= 0) return null;
            BitmapFactory.Options options = new BitmapFactory.Options();
            options.inSampleSize = 1;
            while (Math.max(bounds.outWidth, bounds.outHeight) / options.inSampleSize > MAX_DECODE) options.inSampleSize *= 2;
            try (InputStream in = open(uri)) { return BitmapFactory.decodeStream(in, null, options); }
        } catch (Exception e) {
            return null;
        }
    }

    private InputStream open(String uri) throws Exception {
        // Strings starting with content: or file: go through the ContentResolver; anything else is
        // opened as a filesystem path.
        if (uri.startsWith("content:") || uri.startsWith("file:")) {
            return getContext().getContentResolver().openInputStream(Uri.parse(uri));
        }
        return new FileInputStream(uri);
    }

    private void resetFrame() {
        if (shown == null) return;
        if (cropType == 9) {
            // The frame is a centered square of 80% of the shorter side. With imageRect 1000 × 500
            // the side is 400, giving (300, 300, 700, 700).
            float side = Math.min(imageRect.width(), imageRect.height()) * 0.8f;
            frame.set(imageRect.centerX() - side / 2, imageRect.centerY() - side / 2, imageRect.centerX() + side / 2, imageRect.centerY() + side / 2);
        } else {
            frame.set(imageRect);
            // Type 1 insets by 10% on each side, leaving 80% of each dimension; type 0 keeps the
            // frame equal to imageRect.
            if (cropType == 1) frame.inset(imageRect.width() * 0.1f, imageRect.height() * 0.1f);
        }
    }

    /** Type 0: the picture as shown; otherwise the part of the picture inside the frame. Null without a picture. */
    public Bitmap getCropBitmap() {
        if (shown == null || original == null || shown.isRecycled()) return null;
        // Returns the view's own shown bitmap, not a copy, so a caller must not recycle it while
        // the view still draws it.
        if (cropType == 0) return shown;
        // One shown pixel spans scale original pixels. In the example the scale is 2000 / 1000 =
        // 2, so frame (300, 300, 700, 700) maps to x 600, y (300 − 250) × 2 = 100, and w = h =
        // 800.
        float scale = original.getWidth() / imageRect.width();
        // The clamps keep the rectangle inside original. x and y stay within the bitmap, and each
        // side is at least 1 and no larger than what remains past x or y.
        int x = clamp(Math.round((frame.left - imageRect.left) * scale), 0, original.getWidth() - 1);
        int y = clamp(Math.round((frame.top - imageRect.top) * scale), 0, original.getHeight() - 1);
        int w = clamp(Math.round(frame.width() * scale), 1, original.getWidth() - x);
        int h = clamp(Math.round(frame.height() * scale), 1, original.getHeight() - y);
        // Rounding can make the two sides differ by a pixel; the smaller one is used so the crop
        // stays square.
        if (cropType == 9) w = h = Math.min(w, h);
        return Bitmap.createBitmap(original, x, y, w, h);
    }

    /** The framed part cut into 9 equal tiles, row by row; empty without a picture. */
    public List<Bitmap> getCrop9Bitmap() {
        List<Bitmap> tiles = new ArrayList<>();
        Bitmap square = getCropBitmap();
        if (square == null) return tiles;
        // Tiles are a third of the shorter side, using integer division, so up to 2 px at the
        // right and bottom are dropped. An 800 px square gives 266 px tiles covering 798 px.
        int side = Math.min(square.getWidth(), square.getHeight()) / 3;
        // A square under 3 px gives side 0 and no tiles.
        if (side < 1) return tiles;
        for (int row = 0; row < 3; row++) {
            for (int col = 0; col < 3; col++) {
                tiles.add(Bitmap.createBitmap(square, col * side, row * side, side, side));
            }
        }
        // createBitmap can return its source when the rectangle covers all of it. The intermediate
        // square is therefore recycled only when it is neither shown nor original.
        if (square != shown && square != original) square.recycle();
        return tiles;
    }

    public void release() {
        // createScaledBitmap can return original itself when no scaling is needed, so shown is
        // recycled separately only when it is a different bitmap.
        if (shown != null && shown != original) shown.recycle();
        if (original != null) original.recycle();
        shown = null;
        original = null;
        invalidate();
    }

    private static int clamp(int v, int min, int max) { return Math.max(min, Math.min(max, v)); }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        if (shown == null || shown.isRecycled()) return;
        // shown already has imageRect's size, so this draws it unscaled at its centered offset.
        canvas.drawBitmap(shown, null, imageRect, null);
        if (cropType == 0) return;
        Path outside = new Path();
        // Under EVEN_ODD the area inside both rectangles counts twice and stays unfilled, so only
        // the picture outside the frame is dimmed.
        outside.setFillType(Path.FillType.EVEN_ODD);
        outside.addRect(imageRect, Path.Direction.CW);
        outside.addRect(frame, Path.Direction.CW);
        canvas.drawPath(outside, dim);
        canvas.drawRect(frame, line);
        if (cropType == 9) {
            // Lines at one and two thirds of the frame mark the nine tiles that getCrop9Bitmap
            // cuts.
            for (int i = 1; i < 3; i++) {
                float x = frame.left + frame.width() * i / 3, y = frame.top + frame.height() * i / 3;
                canvas.drawLine(x, frame.top, x, frame.bottom, line);
                canvas.drawLine(frame.left, y, frame.right, y, line);
            }
        }
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        // Returning false for type 0 or when there is no picture lets parent views handle the
        // touch.
        if (cropType == 0 || shown == null) return false;
        float x = event.getX(), y = event.getY();
        switch (event.getActionMasked()) {
            case MotionEvent.ACTION_DOWN: {
                float grip = 32 * getResources().getDisplayMetrics().density;
                // A press within 32 dp of the lower right corner on both axes takes priority, so a
                // press near that corner resizes rather than moves.
                if (Math.abs(x - frame.right) < grip && Math.abs(y - frame.bottom) < grip) mode = 2;
                else mode = frame.contains(x, y) ? 1 : 0;
                lastX = x;
                lastY = y;
                // A press outside the frame returns false, so the rest of that gesture is not
                // delivered to this view.
                return mode != 0;
            }
            case MotionEvent.ACTION_MOVE: {
                // Deltas are measured from the previous event, not from the press, so each move
                // applies only its own step.
                float dx = x - lastX, dy = y - lastY;
                lastX = x;
                lastY = y;
                if (mode == 1) {
                    // dx and dy are clamped so the frame can reach imageRect's edges but not cross
                    // them. If the frame's left edge is 10 px inside imageRect, dx can go down to
                    // −10.
                    dx = Math.max(imageRect.left - frame.left, Math.min(imageRect.right - frame.right, dx));
                    dy = Math.max(imageRect.top - frame.top, Math.min(imageRect.bottom - frame.bottom, dy));
                    frame.offset(dx, dy);
                } else if (mode == 2) {
                    float min = 48 * getResources().getDisplayMetrics().density;
                    // Width and height follow the drag but stay between 48 dp and the room left to
                    // imageRect's right and bottom edges. The left and top edges stay fixed.
                    float w = Math.max(min, Math.min(imageRect.right - frame.left, frame.width() + dx));
                    float h = Math.max(min, Math.min(imageRect.bottom - frame.top, frame.height() + dy));
                    if (cropType == 9) {
                        // Type 9 takes the larger of the two sides and caps it by the smaller of
                        // the two rooms, so the frame stays square and inside the picture. The 48
                        // dp floor wins when the room is smaller.
                        w = h = Math.min(Math.max(min, Math.min(imageRect.right - frame.left, imageRect.bottom - frame.top)), Math.max(w, h));
                    }
                    frame.right = frame.left + w;
                    frame.bottom = frame.top + h;
                }
                invalidate();
                return true;
            }
            default:
                // Up, cancel and any other action end the gesture by clearing mode.
                mode = 0;
                return true;
        }
    }
}
