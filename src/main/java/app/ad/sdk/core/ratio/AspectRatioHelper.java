/*
 * Sizes a view to a fixed aspect ratio during measurement. The host view passes its measure specs
 * to onMeasure, which first picks the fixed axis: an explicit datum, or else one taken from the
 * layout params. It then replaces the other axis's spec with an EXACTLY spec. That size comes from
 * the square flag, the ratio, or the widthRatio/heightRatio pair, in that order of precedence. The
 * setters store the settings and request a layout, and callers read the final specs through the
 * two getters.
 */
package app.ad.sdk.core.ratio;

import android.view.View;
import android.view.ViewGroup;

import com.ipd.dsp.internal.s0.a;

/**
 * 宽高比
 *
 * @param <TARGET> 目标
 */
public final class AspectRatioHelper<TARGET extends View & AspectRatioView> {
    /**
     * 目标view{@link android.widget.TextView}、{@link android.view.View}、{@link android.view.ViewGroup}
     */
    public final TARGET view;
    /**
     * 基准
     */
    public a datum;
    /**
     * 宽比率
     */
    public float widthRatio;
    /**
     * 高比率
     */
    public float heightRatio;
    /**
     * 比率
     */
    public float ratio;
    /**
     * 正方形
     */
    public boolean square;

    /**
     * 宽高测量值
     */
    public int widthMeasureSpec, heightMeasureSpec;

    /**
     * 宽高比
     *
     * @param view {@link View}
     */
    public AspectRatioHelper(TARGET view) {
        this.view = view;
    }

    /**
     * 宽高比
     *
     * @param ratio 比率
     */
    public void setAspectRatio(float ratio) {
        // A positive ratio is content width divided by content height, and it takes precedence
        // over the widthRatio/heightRatio pair.
        this.ratio = ratio;
        requestLayout();
    }

    /**
     * 设置宽高比
     *
     * @param datum       {@link a}
     * @param widthRatio  宽
     * @param heightRatio 高
     */
    public void setDatumRatio(a datum, float widthRatio, float heightRatio) {
        // A null datum or a.DATUM_AUTO makes resolveDatum fall back to the layout params.
        this.datum = datum;
        this.widthRatio = widthRatio;
        this.heightRatio = heightRatio;
        requestLayout();
    }

    /**
     * 设置是否正方形
     *
     * @param square 是否正方形
     */
    public void setSquare(boolean square) {
        // When square is set, both ratio settings are ignored.
        this.square = square;
        requestLayout();
    }

    /**
     * 重新布局
     */
    public final void requestLayout() {
        // Each setter calls this so the new settings apply on the next measure pass.
        view.requestLayout();
    }

    /**
     * 计算实际的基准
     *
     * @param layoutParams {@link android.view.ViewGroup.LayoutParams}
     * @return {@link a}
     */
    public final a resolveDatum(ViewGroup.LayoutParams layoutParams) {
        if (datum != null && datum != a.DATUM_AUTO) {
            return datum;
        }
        // A positive pixel width or MATCH_PARENT fixes the width. Width is checked first, so it
        // wins when both dimensions are fixed. WRAP_CONTENT and 0 do not count.
        if (layoutParams.width > 0 || layoutParams.width == ViewGroup.LayoutParams.MATCH_PARENT) {
            return a.DATUM_WIDTH;
        }
        if (layoutParams.height > 0 || layoutParams.height == ViewGroup.LayoutParams.MATCH_PARENT) {
            return a.DATUM_HEIGHT;
        }
        // A null result makes onMeasure leave both specs as they were passed.
        return null;
    }

    /**
     * 适应尺寸
     *
     * @param adjustSize            调整的尺寸
     * @param specSize              规则尺寸
     * @return 调整后的尺寸
     */
    public final int adjustSize(int adjustSize, int specSize) {
        // Returns the computed size as is; specSize is not consulted.
        return adjustSize;
    }

    /**
     * 测量宽
     *
     * @return 测量寬宽
     */
    public int getWidthMeasureSpec() {
        return widthMeasureSpec;
    }

    /**
     * 测量高
     *
     * @return 测量高
     */
    public int getHeightMeasureSpec() {
        return heightMeasureSpec;
    }

    /**
     * 测量处理
     *
     * @param widthMeasureSpec  寬测量值
     * @param heightMeasureSpec 高测量值
     */
    public void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        // These are stored first so the getters return the incoming specs unchanged on any early
        // return.
        this.widthMeasureSpec = widthMeasureSpec;
        this.heightMeasureSpec = heightMeasureSpec;

        a datum = resolveDatum(view.getLayoutParams());
        int paddingX = view.getPaddingLeft() + view.getPaddingRight();
        int paddingY = view.getPaddingTop() + view.getPaddingBottom();
        if (datum == a.DATUM_WIDTH) {
            // The spec's size is used whatever its mode is.
            int width = View.MeasureSpec.getSize(widthMeasureSpec);
            int height;
            if (square) {
                // The content box is square. For example, width 200 with paddingX 20 and paddingY
                // 10 gives a height of 190.
                height = width - paddingX + paddingY;
            } else {
                float contentHeight;
                if (ratio > 0) {
                    // For example, width 320, paddingX 20 and ratio 1.5 give a content height of
                    // 200; adding paddingY 10 gives 210.
                    contentHeight = (width - paddingX) / ratio;
                } else if (widthRatio > 0 && heightRatio > 0) {
                    // For example, 16:9 with width 336 and paddingX 16 gives a content height of
                    // 320 / 16 * 9 = 180.
                    contentHeight = (width - paddingX) / widthRatio * heightRatio;
                } else {
                    // With no ratio configured, both specs keep their incoming values.
                    return;
                }
                height = Math.round(contentHeight + paddingY);
            }
            // Only the height spec is replaced; the width spec stays as passed in.
            this.heightMeasureSpec = View.MeasureSpec.makeMeasureSpec(adjustSize(height, heightMeasureSpec), View.MeasureSpec.EXACTLY);
        } else if (datum == a.DATUM_HEIGHT) {
            int height = View.MeasureSpec.getSize(heightMeasureSpec);
            int width;
            if (square) {
                width = height - paddingY + paddingX;
            } else {
                float contentWidth;
                if (ratio > 0) {
                    // For example, height 200 with no padding and ratio 1.5 gives a width of 300.
                    contentWidth = (height - paddingY) * ratio;
                } else if (widthRatio > 0 && heightRatio > 0) {
                    contentWidth = (height - paddingY) / heightRatio * widthRatio;
                } else {
                    return;
                }
                width = Math.round(contentWidth + paddingX);
            }
            // Only the width spec is replaced; the height spec stays as passed in.
            this.widthMeasureSpec = View.MeasureSpec.makeMeasureSpec(adjustSize(width, widthMeasureSpec), View.MeasureSpec.EXACTLY);
        }
    }
}
