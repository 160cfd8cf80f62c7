/*
 * Stand-in for the HoloCircleSeekBar library (not served by any registry here): a round picker
 * from 0 to max. It draws its wheel, the arc up to its value and the value itself; touching the
 * wheel picks the value at that angle, clockwise from the top, and tells the listener.
 */
package com.jesusm.holocircleseekbar.lib;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;

public class HoloCircleSeekBar extends View {

    public interface OnCircleSeekBarChangeListener {
        void onProgressChanged(HoloCircleSeekBar seekBar, int progress, boolean fromUser);

        void onStartTrackingTouch(HoloCircleSeekBar seekBar);

        void onStopTrackingTouch(HoloCircleSeekBar seekBar);
    }

    private final Paint wheel = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Paint arc = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Paint text = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final RectF bounds = new RectF();
    private int max = 100;
    private int value;
    private OnCircleSeekBarChangeListener listener;

    /**
     * No XML attribute is read here. Max starts at 100, the value at 0, and the colours and sizes
     * are fixed, unlike the library, which takes max, start position, colours and sizes from the
     * layout's attributes.
     */
    public HoloCircleSeekBar(Context context, AttributeSet attrs) {
        super(context, attrs);
        wheel.setStyle(Paint.Style.STROKE);
        wheel.setStrokeWidth(20);
        wheel.setColor(Color.LTGRAY);
        arc.setStyle(Paint.Style.STROKE);
        arc.setStrokeWidth(20);
        arc.setColor(Color.rgb(0, 150, 136));
        text.setColor(Color.BLACK);
        text.setTextSize(60);
        text.setTextAlign(Paint.Align.CENTER);
    }

    public void setMax(int max) {
        this.max = max;
        invalidate();
    }

    public void setInitPosition(int position) {
        value = Math.max(0, Math.min(max, position));
        invalidate();
    }

    public int getValue() {
        return value;
    }

    public void setValue(float newValue) {
        value = Math.max(0, Math.min(max, Math.round(newValue)));
        invalidate();
    }

    public void setOnSeekBarChangeListener(OnCircleSeekBarChangeListener listener) {
        this.listener = listener;
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        float radius = Math.min(getWidth(), getHeight()) / 2f - 20;
        bounds.set(getWidth() / 2f - radius, getHeight() / 2f - radius,
                getWidth() / 2f + radius, getHeight() / 2f + radius);
        canvas.drawOval(bounds, wheel);
        canvas.drawArc(bounds, -90, 360f * value / max, false, arc);
        canvas.drawText(String.valueOf(value), getWidth() / 2f,
                getHeight() / 2f - (text.ascent() + text.descent()) / 2, text);
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        switch (event.getAction()) {
            case MotionEvent.ACTION_DOWN:
                if (listener != null) {
                    listener.onStartTrackingTouch(this);
                }
                pick(event);
                return true;
            case MotionEvent.ACTION_MOVE:
                pick(event);
                return true;
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                if (listener != null) {
                    listener.onStopTrackingTouch(this);
                }
                return true;
            default:
                return super.onTouchEvent(event);
        }
    }

    private void pick(MotionEvent event) {
        double degrees = Math.toDegrees(Math.atan2(event.getX() - getWidth() / 2f,
                getHeight() / 2f - event.getY()));
        if (degrees < 0) {
            degrees += 360;
        }
        value = (int) Math.round(degrees / 360 * max);
        invalidate();
        if (listener != null) {
            listener.onProgressChanged(this, value, true);
        }
    }
}
