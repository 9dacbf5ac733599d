/*
 * Stand-in for RoundTextView of the cn.wandersnail.widget library (the app maker's own library,
 * which cannot be used here); written from this app's calls. A TextView whose solid background
 * colour (android:background) is drawn with fully rounded ends.
 */
package cn.wandersnail.widget.textview;

import android.content.Context;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.GradientDrawable;
import android.util.AttributeSet;
import android.widget.TextView;

public class RoundTextView extends TextView {
    private GradientDrawable round;

    public RoundTextView(Context context) {
        this(context, null);
    }

    public RoundTextView(Context context, AttributeSet attrs) {
        super(context, attrs);
        Drawable background = getBackground();
        if (background instanceof ColorDrawable) {
            round = new GradientDrawable();
            round.setColor(((ColorDrawable) background).getColor());
            setBackground(round);
        }
    }

    @Override
    protected void onSizeChanged(int w, int h, int oldw, int oldh) {
        super.onSizeChanged(w, h, oldw, oldh);
        if (round != null) {
            round.setCornerRadius(Math.min(w, h) / 2f);
        }
    }
}
