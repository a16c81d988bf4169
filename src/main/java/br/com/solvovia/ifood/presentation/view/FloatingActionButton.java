/*
 * Custom view that paints itself as a filled circle in a single paint colour; setColor changes
 * that colour and invalidates the view, so onDraw repaints it.
 */
package br.com.solvovia.ifood.presentation.view;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.View;

import br.com.solvovia.ifood.cachorrodorosario.R;

/**
 * A round, clickable button: a filled circle in the colour given by setColor (colorPrimary at first).
 */
public class FloatingActionButton extends View {
    private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);

    public FloatingActionButton(Context context, AttributeSet attrs) {
        super(context, attrs);
        paint.setStyle(Paint.Style.FILL);
        paint.setColor(context.getResources().getColor(R.color.colorPrimary));
        setClickable(true);
    }

    public void setColor(int color) {
        paint.setColor(color);
        invalidate();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        // The circle is centred, and its diameter is the shorter side: a 100x60 view gets radius
        // 30 at (50, 30).
        canvas.drawCircle(getWidth() / 2f, getHeight() / 2f, Math.min(getWidth(), getHeight()) / 2f, paint);
    }
}
