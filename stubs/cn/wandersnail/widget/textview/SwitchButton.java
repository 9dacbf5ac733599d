/*
 * Stand-in for SwitchButton of the cn.wandersnail.widget library (the app maker's own library,
 * which cannot be used here); written from this app's calls. A switch drawn as a rounded track in
 * the back colour for the current state and a round thumb at the checked or unchecked end;
 * a click toggles it (CompoundButton).
 */
package cn.wandersnail.widget.textview;

import android.content.Context;
import android.content.res.ColorStateList;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.widget.CompoundButton;

import androidx.annotation.NonNull;

public class SwitchButton extends CompoundButton {
    private static final int[][] CHECKED_STATES = {{android.R.attr.state_checked}, {}};
    private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final RectF rect = new RectF();
    private ColorStateList backColor = new ColorStateList(CHECKED_STATES, new int[]{0xFF4CAF50, 0xFFDDDDDD});
    private ColorStateList thumbColor = getDefaultThumbColor();

    public SwitchButton(Context context) {
        this(context, null);
    }

    public SwitchButton(Context context, AttributeSet attrs) {
        super(context, attrs);
        setClickable(true);
    }

    @NonNull
    public static ColorStateList getDefaultThumbColor() {
        return ColorStateList.valueOf(Color.WHITE);
    }

    @NonNull
    public ColorStateList getBackColor() {
        return backColor;
    }

    /** Track colour; the colour for the current state (e.g. state_checked) is used. */
    public void setBackColor(@NonNull ColorStateList backColor) {
        this.backColor = backColor;
        invalidate();
    }

    @NonNull
    public ColorStateList getThumbColor() {
        return thumbColor;
    }

    public void setThumbColor(@NonNull ColorStateList thumbColor) {
        this.thumbColor = thumbColor;
        invalidate();
    }

    /** Sets the state without any transition (the thumb is never animated here). */
    public void setCheckedImmediately(boolean checked) {
        setChecked(checked);
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        float density = getResources().getDisplayMetrics().density;
        setMeasuredDimension(resolveSize((int) (48 * density) + getPaddingLeft() + getPaddingRight(), widthMeasureSpec),
                resolveSize((int) (28 * density) + getPaddingTop() + getPaddingBottom(), heightMeasureSpec));
    }

    @Override
    protected void drawableStateChanged() {
        super.drawableStateChanged();
        invalidate();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        rect.set(getPaddingLeft(), getPaddingTop(), getWidth() - getPaddingRight(), getHeight() - getPaddingBottom());
        float radius = rect.height() / 2;
        int[] state = getDrawableState();
        paint.setColor(backColor.getColorForState(state, backColor.getDefaultColor()));
        canvas.drawRoundRect(rect, radius, radius, paint);
        float inset = radius * 0.15f;
        float cx = isChecked() ? rect.right - radius : rect.left + radius;
        paint.setColor(thumbColor.getColorForState(state, thumbColor.getDefaultColor()));
        canvas.drawCircle(cx, rect.centerY(), radius - inset, paint);
    }
}
