/*
 * Shows one percentage as a ring. setmCurPercent clamps the value and asks for a redraw, and
 * onDraw sizes the ring and the text from the view's current bounds each time it runs.
 */
package com.example.lichunyu.mobilephoneassistant;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.view.View;

/**
 * Draws the used-memory percentage as a ring: a grey track, an arc for the used share and the
 * number in the middle.
 */
public class CircleProgressBar extends View {
    //当前百分比，0到100
    private float mCurPercent;
    private Paint ringPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private Paint textPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private RectF ringRect = new RectF();

    public CircleProgressBar(Context context, AttributeSet attrs) {
        super(context, attrs);
        ringPaint.setStyle(Paint.Style.STROKE);
        textPaint.setColor(Color.parseColor("#212121"));
        textPaint.setTextAlign(Paint.Align.CENTER);
    }

    public void setmCurPercent(float percent) {
        // Values outside 0..100 are pinned, so 120 draws a full ring and -5 draws none.
        mCurPercent = Math.max(0, Math.min(100, percent));
        invalidate();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        float stroke = Math.min(getWidth(), getHeight()) / 10f;
        // The stroke is centred on the path, so taking off a full stroke keeps its outer edge
        // inside the view. In a 200 by 300 view the stroke is 20 and the radius 80, which puts the
        // outer edge 90 from the centre.
        float radius = Math.min(getWidth(), getHeight()) / 2f - stroke;
        float cx = getWidth() / 2f;
        float cy = getHeight() / 2f;
        ringRect.set(cx - radius, cy - radius, cx + radius, cy + radius);
        ringPaint.setStrokeWidth(stroke);
        ringPaint.setColor(Color.parseColor("#E0E0E0"));
        canvas.drawArc(ringRect, 0, 360, false, ringPaint);
        ringPaint.setColor(Color.parseColor("#1E88E5"));
        // Starts at -90 degrees, the top, and sweeps clockwise, so 75 percent gives a 270 degree
        // arc.
        canvas.drawArc(ringRect, -90, 360 * mCurPercent / 100, false, ringPaint);
        textPaint.setTextSize(radius / 2);
        canvas.drawText(Math.round(mCurPercent) + "%", cx, cy - (textPaint.ascent() + textPaint.descent()) / 2, textPaint);
    }
}
