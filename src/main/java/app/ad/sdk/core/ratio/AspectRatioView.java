package app.ad.sdk.core.ratio;

import com.ipd.dsp.internal.s0.a;

/**
 * These setters mirror those of AspectRatioHelper, which requires its target view to implement
 * this interface.
 */
public interface AspectRatioView {
    /**
     * 比率
     *
     * @param ratio 比率
     */
    void setAspectRatio(float ratio);

    /**
     * 设置宽高比
     *
     * @param datum       {@link a}
     * @param widthRatio  宽比率
     * @param heightRatio 高比率
     */
    void setDatumRatio(a datum, float widthRatio, float heightRatio);

    /**
     * 是否正方形
     *
     * @param square 是否正方形
     */
    void setSquare(boolean square);
}
