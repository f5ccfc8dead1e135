/*
 * Draws a grey ring, a green arc over it and a number in the middle, and animates the arc. Setting
 * text redraws at once. Setting progress only stores the target angle: it takes effect when
 * startMyAnimation() runs an animator from the angle now drawn to that target. onDraw reads sweep
 * and never reads progress.
 */
package com.evradex.stepcounter;

import android.animation.ValueAnimator;
import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.view.View;

/**
 * The ring on the main screen: an arc of `progress` degrees over a grey circle, with the step
 * count in its middle. startMyAnimation() moves the drawn arc to `progress`.
 */
public class CircleBar extends View {

    int text = 0;// 中间显示的步数
    int progress = 0;// 圆弧角度 0..360
    /**
     * The angle drawn right now. During an animation it lags behind progress, and it is the start
     * value of the next animation.
     */
    private float sweep = 0;// 当前画出的角度
    private Paint ringPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private Paint textPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private RectF oval = new RectF();
    private ValueAnimator animator;

    public CircleBar(Context context, AttributeSet attrs) {
        super(context, attrs);
        float density = getResources().getDisplayMetrics().density;
        ringPaint.setStyle(Paint.Style.STROKE);
        ringPaint.setStrokeWidth(12 * density);
        textPaint.setColor(Color.DKGRAY);
        textPaint.setTextSize(40 * density);
        textPaint.setTextAlign(Paint.Align.CENTER);
    }

    public void setText(int text) {
        this.text = text;
        invalidate();
    }

    public void setProgress(int progress) {
        // No invalidate here, so nothing changes on screen until startMyAnimation() runs.
        this.progress = progress;
    }

    /**
     * Cancelling first stops an earlier animator from writing sweep alongside the new one.
     * Starting from sweep rather than 0 lets the arc continue from where it is: with sweep 90 and
     * progress 180, the arc grows from 90 to 180 over 500 ms.
     */
    public void startMyAnimation() {
        if (animator != null) {
            animator.cancel();
        }
        animator = ValueAnimator.ofFloat(sweep, progress);
        animator.setDuration(500);
        animator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
            public void onAnimationUpdate(ValueAnimator animation) {
                sweep = (Float) animation.getAnimatedValue();
                invalidate();
            }
        });
        animator.start();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        // The oval is inset by the whole stroke width, so the stroke, which is drawn centred on
        // the oval's edge, stays inside the view.
        float inset = ringPaint.getStrokeWidth();
        oval.set(inset, inset, getWidth() - inset, getHeight() - inset);
        ringPaint.setColor(Color.LTGRAY);
        canvas.drawArc(oval, 0, 360, false, ringPaint);
        ringPaint.setColor(Color.rgb(0x2e, 0x7d, 0x32));
        // Starting at -90 puts the start of the arc at 12 o'clock, and a positive sweep grows it
        // clockwise.
        canvas.drawArc(oval, -90, sweep, false, ringPaint);
        // Moving the baseline by half of ascent plus descent centres the glyphs vertically. With
        // ascent -30 and descent 8, the baseline sits 11 px below the middle.
        canvas.drawText(String.valueOf(text), getWidth() / 2f,
                getHeight() / 2f - (textPaint.ascent() + textPaint.descent()) / 2, textPaint);
    }
}
