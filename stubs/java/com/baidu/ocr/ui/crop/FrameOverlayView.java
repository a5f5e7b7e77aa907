// Stand-in for the Baidu OCR SDK UI (com.baidu.ocr.ui), which cannot be had here: the SDK is not served by any registry.
// A crop frame drawn over the picture, the outside dimmed; drag a corner to resize it or the inside to move it.
package com.baidu.ocr.ui.crop;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Rect;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;

public class FrameOverlayView extends View {
    private final RectF frame = new RectF();
    private final Paint shade = new Paint();
    private final Paint line = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final float touchSlop;
    private final float minSize;
    private int corner = -1; // 0..3 = top-left, top-right, bottom-right, bottom-left; 4 = move
    private float lastX, lastY;

    public FrameOverlayView(Context context) { this(context, null); }

    public FrameOverlayView(Context context, AttributeSet attrs) {
        super(context, attrs);
        float d = getResources().getDisplayMetrics().density;
        touchSlop = 24 * d;
        minSize = 48 * d;
        shade.setColor(Color.argb(128, 0, 0, 0));
        line.setColor(Color.WHITE);
        line.setStyle(Paint.Style.STROKE);
        line.setStrokeWidth(2 * d);
    }

    /** The frame in this view's coordinates. */
    public Rect getFrameRect() {
        return new Rect(Math.round(frame.left), Math.round(frame.top), Math.round(frame.right), Math.round(frame.bottom));
    }

    @Override
    protected void onSizeChanged(int w, int h, int oldw, int oldh) {
        super.onSizeChanged(w, h, oldw, oldh);
        frame.set(w * 0.1f, h * 0.1f, w * 0.9f, h * 0.9f);
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        int w = getWidth(), h = getHeight();
        canvas.drawRect(0, 0, w, frame.top, shade);
        canvas.drawRect(0, frame.bottom, w, h, shade);
        canvas.drawRect(0, frame.top, frame.left, frame.bottom, shade);
        canvas.drawRect(frame.right, frame.top, w, frame.bottom, shade);
        canvas.drawRect(frame, line);
    }

    @Override
    public boolean onTouchEvent(MotionEvent e) {
        float x = e.getX(), y = e.getY();
        switch (e.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                corner = near(x, frame.left, y, frame.top) ? 0 : near(x, frame.right, y, frame.top) ? 1
                        : near(x, frame.right, y, frame.bottom) ? 2 : near(x, frame.left, y, frame.bottom) ? 3
                        : frame.contains(x, y) ? 4 : -1;
                lastX = x;
                lastY = y;
                return corner >= 0;
            case MotionEvent.ACTION_MOVE:
                if (corner < 0) return false;
                float dx = x - lastX, dy = y - lastY;
                lastX = x;
                lastY = y;
                if (corner == 4) {
                    dx = Math.max(-frame.left, Math.min(getWidth() - frame.right, dx));
                    dy = Math.max(-frame.top, Math.min(getHeight() - frame.bottom, dy));
                    frame.offset(dx, dy);
                } else {
                    if (corner == 0 || corner == 3) frame.left = clamp(frame.left + dx, 0, frame.right - minSize);
                    if (corner == 1 || corner == 2) frame.right = clamp(frame.right + dx, frame.left + minSize, getWidth());
                    if (corner == 0 || corner == 1) frame.top = clamp(frame.top + dy, 0, frame.bottom - minSize);
                    if (corner == 2 || corner == 3) frame.bottom = clamp(frame.bottom + dy, frame.top + minSize, getHeight());
                }
                invalidate();
                return true;
            default:
                corner = -1;
                return super.onTouchEvent(e);
        }
    }

    private boolean near(float x, float fx, float y, float fy) {
        return Math.abs(x - fx) < touchSlop && Math.abs(y - fy) < touchSlop;
    }

    private static float clamp(float v, float lo, float hi) { return Math.max(lo, Math.min(hi, v)); }
}
