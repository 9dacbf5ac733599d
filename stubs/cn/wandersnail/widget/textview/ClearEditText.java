/*
 * Stand-in for ClearEditText of the cn.wandersnail.widget library (the app maker's own library,
 * which cannot be used here); written from this app's calls. A plain EditText.
 */
package cn.wandersnail.widget.textview;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.EditText;

public class ClearEditText extends EditText {
    public ClearEditText(Context context) {
        super(context);
    }

    public ClearEditText(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
}
