/*
 * Stand-in for NumberProgressBar of the cn.wandersnail.widget library (the app maker's own library,
 * which cannot be used here); written from this app's calls. A horizontal bar, filled up to the
 * progress (0-100), with the number "NN%" drawn at the end of the filled part.
 */
package cn.wandersnail.widget;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.View;

public class NumberProgressBar extends View {
    private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final float density;
    private int progress;

    public NumberProgressBar(Context context) {
        this(context, null);
    }

    public NumberProgressBar(Context context, AttributeSet attrs) {
        super(context, attrs);
        density = getResources().getDisplayMetrics().density;
        paint.setTextSize(12 * density);
    }

    public int getProgress() {
        return progress;
    }

    /** Progress in percent; clamped to 0-100. */
    public void setProgress(int progress) {
        this.progress = Math.max(0, Math.min(100, progress));
        invalidate();
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        int height = (int) (20 * density) + getPaddingTop() + getPaddingBottom();
        setMeasuredDimension(getDefaultSize(getSuggestedMinimumWidth(), widthMeasureSpec),
                resolveSize(height, heightMeasureSpec));
    }

    @Override
    protected void onDraw(Canvas canvas) {
        String text = progress + "%";
        float left = getPaddingLeft();
        float right = getWidth() - getPaddingRight();
        float centerY = (getPaddingTop() + getHeight() - getPaddingBottom()) / 2f;
        float gap = 4 * density;
        float textWidth = paint.measureText(text);
        float barHeight = 2 * density;
        // the text sits where the filled part ends; the unfilled part continues after it
        float textLeft = left + (right - left - textWidth - 2 * gap) * progress / 100f;
        paint.setColor(0xFF3498DB);
        if (textLeft > left) {
            canvas.drawRect(left, centerY - barHeight / 2, textLeft, centerY + barHeight / 2, paint);
        }
        canvas.drawText(text, textLeft + gap, centerY - (paint.descent() + paint.ascent()) / 2, paint);
        paint.setColor(0xFFCCCCCC);
        float restLeft = textLeft + textWidth + 2 * gap;
        if (restLeft < right) {
            canvas.drawRect(restLeft, centerY - barHeight / 2, right, centerY + barHeight / 2, paint);
        }
    }
}
