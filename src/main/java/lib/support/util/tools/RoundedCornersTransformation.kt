/*
 * Paints the source through a clamped bitmap shader as one rounded rectangle of the same size onto
 * a new ARGB_8888 bitmap, so the corners stay transparent, and hands that bitmap to Picasso.
 */
package lib.support.util.tools

import android.graphics.Bitmap
import android.graphics.BitmapShader
import android.graphics.Canvas
import android.graphics.Paint
import android.graphics.RectF
import android.graphics.Shader
import com.squareup.picasso.Transformation

/** Picasso transformation: the bitmap with its corners rounded by radius pixels. */
class RoundedCornersTransformation(private val radius: Int) : Transformation {
    override fun transform(source: Bitmap): Bitmap {
        val output = Bitmap.createBitmap(source.width, source.height, Bitmap.Config.ARGB_8888)
        val paint = Paint(Paint.ANTI_ALIAS_FLAG)
        paint.shader = BitmapShader(source, Shader.TileMode.CLAMP, Shader.TileMode.CLAMP)
        Canvas(output).drawRoundRect(RectF(0f, 0f, source.width.toFloat(), source.height.toFloat()), radius.toFloat(), radius.toFloat(), paint)
        // Picasso expects the source to be recycled once a different bitmap is returned.
        if (output != source) source.recycle()
        return output
    }

    /**
     * The radius is part of the cache key, so images rounded differently are cached apart.
     */
    override fun key(): String = "rounded(radius=$radius)"
}
