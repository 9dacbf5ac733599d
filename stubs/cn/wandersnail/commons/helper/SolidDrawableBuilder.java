/*
 * Stand-in for SolidDrawableBuilder of the cn.wandersnail.commons library (the app maker's own
 * library, which cannot be used here); written from this app's calls: a solid, optionally rounded
 * rectangle.
 */
package cn.wandersnail.commons.helper;

import android.graphics.drawable.Drawable;
import android.graphics.drawable.GradientDrawable;

import androidx.annotation.ColorInt;
import androidx.annotation.NonNull;

public class SolidDrawableBuilder {
    private int normalColor;
    private float radius;

    @NonNull
    public SolidDrawableBuilder setNormalColor(@ColorInt int color) {
        normalColor = color;
        return this;
    }

    /**
     * @param radius corner radius in px
     */
    @NonNull
    public SolidDrawableBuilder round(float radius) {
        this.radius = radius;
        return this;
    }

    @NonNull
    public Drawable build() {
        GradientDrawable drawable = new GradientDrawable();
        drawable.setShape(GradientDrawable.RECTANGLE);
        drawable.setColor(normalColor);
        drawable.setCornerRadius(radius);
        return drawable;
    }
}
