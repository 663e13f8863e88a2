/*
 * Draws five stars side by side from one reusable path: onDraw has makeStar rebuild the path at
 * each slot, paints it in the empty colour, then repaints it in the full colour clipped to the
 * share of the mark that falls on that star.
 */
package com.norridor.yunxing.Utils;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Path;
import android.util.AttributeSet;
import android.view.View;

/**
 * A row of five stars showing a mark from 0 to 5; a part star is drawn part filled.
 */
public class StarBar extends View {

    private static final int STAR_COUNT = 5;
    private static final int COLOR_EMPTY = Color.parseColor("#DDDDDD");
    private static final int COLOR_FULL = Color.parseColor("#FF7A45");

    private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Path star = new Path();
    private float starMark;

    public StarBar(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setStarMark(float mark) {
        // Clamped to 0..5, so 7 becomes 5 and -1 becomes 0.
        starMark = Math.max(0, Math.min(STAR_COUNT, mark));
        invalidate();
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        int size = Math.round(16 * getResources().getDisplayMetrics().density);
        // Each star takes size plus a quarter-size gap, so the wanted width is size * 5 * 5/4: at
        // density 2, size is 32 and width 200 px.
        setMeasuredDimension(resolveSize(size * STAR_COUNT * 5 / 4, widthMeasureSpec),
                resolveSize(size, heightMeasureSpec));
    }

    @Override
    protected void onDraw(Canvas canvas) {
        float size = Math.min(getHeight(), getWidth() * 4f / (STAR_COUNT * 5));
        for (int i = 0; i < STAR_COUNT; i++) {
            float left = i * size * 5 / 4;
            makeStar(left, size);
            paint.setColor(COLOR_EMPTY);
            canvas.drawPath(star, paint);
            // With mark 3.4, stars 0 to 2 get 1 (full), star 3 gets 0.4 (left 40% filled) and star
            // 4 gets -0.6 and stays empty.
            float filled = Math.min(1, starMark - i);
            if (filled > 0) {
                canvas.save();
                canvas.clipRect(left, 0, left + size * filled, size);
                paint.setColor(COLOR_FULL);
                canvas.drawPath(star, paint);
                canvas.restore();
            }
        }
    }

    private void makeStar(float left, float size) {
        star.reset();
        float cx = left + size / 2;
        float cy = size / 2;
        for (int point = 0; point < 10; point++) {
            double angle = Math.PI * point / 5 - Math.PI / 2;
            // Points alternate between outer tips (half the size) and inner corners (a fifth);
            // point 0 is straight up and each step turns 36 degrees.
            float radius = point % 2 == 0 ? size / 2 : size / 5;
            float x = cx + (float) (radius * Math.cos(angle));
            float y = cy + (float) (radius * Math.sin(angle));
            if (point == 0) {
                star.moveTo(x, y);
            } else {
                star.lineTo(x, y);
            }
        }
        star.close();
    }
}
