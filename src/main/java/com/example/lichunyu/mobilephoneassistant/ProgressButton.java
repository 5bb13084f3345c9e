/*
 * Draws a coloured button with centred text and, while a run is active, a fill bar along its
 * bottom eighth. Both progress methods share one animator and one progress value. Each new
 * animation cancels the last one and starts from wherever progress stands, so finishProgress after
 * startProgress carries on from about 0.9 to 1.
 */
package com.example.lichunyu.mobilephoneassistant;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.animation.ValueAnimator;
import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.View;

/**
 * A button that fills a progress bar along its bottom edge. startProgress moves the fill most of
 * the way; finishProgress runs it to the end, calls the listener once and shows the plain button.
 */
public class ProgressButton extends View {
    private int bgColor;
    private int textColor;
    private int proColor;
    private String buttonText = "";
    //进度，0到1
    private float progress;
    /**
     * Gates the fill bar in onDraw and is cleared only when finishProgress's animation ends.
     */
    private boolean inProgress;
    private ValueAnimator animator;
    private Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);

    public ProgressButton(Context context, AttributeSet attrs) {
        super(context, attrs);
        paint.setTextAlign(Paint.Align.CENTER);
    }

    public void setBgColor(int bgColor) {
        this.bgColor = bgColor;
        invalidate();
    }

    public void setTextColor(int textColor) {
        this.textColor = textColor;
        invalidate();
    }

    public void setProColor(int proColor) {
        this.proColor = proColor;
        invalidate();
    }

    public void setButtonText(String buttonText) {
        this.buttonText = buttonText;
        invalidate();
    }

    /**
     * Stops at 0.9 after 1.5 s and stays there until finishProgress runs the rest.
     */
    public void startProgress() {
        inProgress = true;
        animateTo(0.9f, 1500, null);
    }

    public void finishProgress(final ProgressButtonListener listener) {
        inProgress = true;
        animateTo(1f, 300, new AnimatorListenerAdapter() {
            @Override
            public void onAnimationEnd(Animator animation) {
                inProgress = false;
                // Resets progress so the next startProgress animates from 0, not from a full bar.
                // The listener is called last, after the plain look is restored, and it must be
                // non-null because it is called unchecked.
                progress = 0;
                invalidate();
                listener.onFinish();
            }
        });
    }

    private void animateTo(float target, long duration, AnimatorListenerAdapter endListener) {
        if (animator != null) {
            animator.cancel();
        }
        // Starts from the live progress value rather than 0, which lets one animation pick up
        // where a cancelled one stopped.
        animator = ValueAnimator.ofFloat(progress, target);
        animator.setDuration(duration);
        animator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
            @Override
            public void onAnimationUpdate(ValueAnimator animation) {
                progress = (float) animation.getAnimatedValue();
                invalidate();
            }
        });
        if (endListener != null) {
            animator.addListener(endListener);
        }
        animator.start();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        paint.setColor(bgColor);
        canvas.drawRect(0, 0, getWidth(), getHeight(), paint);
        if (inProgress) {
            paint.setColor(proColor);
            // Fills the bottom eighth from left to right. In a 400 by 80 button at progress 0.5,
            // the bar spans x 0 to 200 and y 70 to 80.
            canvas.drawRect(0, getHeight() * 7 / 8f, getWidth() * progress, getHeight(), paint);
        }
        paint.setColor(textColor);
        paint.setTextSize(getHeight() * 0.4f);
        // Ascent is negative and descent positive, so subtracting their half-sum moves the
        // baseline down until the glyphs sit centred on the vertical middle.
        canvas.drawText(buttonText, getWidth() / 2f, getHeight() / 2f - (paint.ascent() + paint.descent()) / 2, paint);
    }

    public interface ProgressButtonListener {
        void onFinish();
    }
}
