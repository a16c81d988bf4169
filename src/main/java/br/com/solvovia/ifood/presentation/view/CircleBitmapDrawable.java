/*
 * Draws a bitmap as a circle. The constructor wraps the bitmap in a clamped BitmapShader,
 * onBoundsChange fits the shader's matrix to the current bounds, and draw fills a circle with that
 * shader. Alpha and colour filter go to the same paint and trigger a redraw.
 */
package br.com.solvovia.ifood.presentation.view;

import android.graphics.Bitmap;
import android.graphics.BitmapShader;
import android.graphics.Canvas;
import android.graphics.ColorFilter;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.graphics.PixelFormat;
import android.graphics.Rect;
import android.graphics.Shader;

/**
 * Draws a bitmap scaled to fill the bounds, clipped to the largest centred circle. A null bitmap
 * draws nothing.
 */
public class CircleBitmapDrawable extends android.graphics.drawable.Drawable {
    private final Bitmap bitmap;
    private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);

    public CircleBitmapDrawable(Bitmap bitmap) {
        this.bitmap = bitmap;
        if (bitmap != null) {
            // CLAMP repeats edge pixels beyond the bitmap, but the max scale below makes the
            // bitmap cover the bounds, so they are not seen.
            paint.setShader(new BitmapShader(bitmap, Shader.TileMode.CLAMP, Shader.TileMode.CLAMP));
        }
    }

    @Override
    protected void onBoundsChange(Rect bounds) {
        super.onBoundsChange(bounds);
        // A zero width or height would make the scale infinite, so the matrix is left as it was.
        if (bitmap != null && bitmap.getWidth() > 0 && bitmap.getHeight() > 0) {
            // Centre-crop: the shorter side of the bitmap fills the bounds.
            float scale = Math.max(bounds.width() / (float) bitmap.getWidth(),
                    bounds.height() / (float) bitmap.getHeight());
            // Example: a 200x100 bitmap in 50x50 bounds at (0,0) gives scale max(0.25, 0.5) = 0.5,
            // so it becomes 100x50 and is shifted by (50 - 100) / 2 = -25 in x, showing the middle
            // columns.
            Matrix matrix = new Matrix();
            matrix.setScale(scale, scale);
            matrix.postTranslate(bounds.left + (bounds.width() - bitmap.getWidth() * scale) / 2f,
                    bounds.top + (bounds.height() - bitmap.getHeight() * scale) / 2f);
            paint.getShader().setLocalMatrix(matrix);
        }
    }

    @Override
    public void draw(Canvas canvas) {
        if (bitmap != null) {
            Rect b = getBounds();
            canvas.drawCircle(b.exactCenterX(), b.exactCenterY(), Math.min(b.width(), b.height()) / 2f, paint);
        }
    }

    @Override
    public int getIntrinsicWidth() {
        // -1 reports that the drawable has no intrinsic size.
        return bitmap != null ? bitmap.getWidth() : -1;
    }

    @Override
    public int getIntrinsicHeight() {
        return bitmap != null ? bitmap.getHeight() : -1;
    }

    @Override
    public void setAlpha(int alpha) {
        paint.setAlpha(alpha);
        invalidateSelf();
    }

    @Override
    public void setColorFilter(ColorFilter colorFilter) {
        paint.setColorFilter(colorFilter);
        invalidateSelf();
    }

    @Override
    public int getOpacity() {
        // Translucent, because the area outside the circle is left undrawn.
        return PixelFormat.TRANSLUCENT;
    }
}
