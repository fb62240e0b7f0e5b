package com.branovel.ProNetwork.helper;

import android.content.Context;
import android.graphics.Typeface;
import android.util.AttributeSet;

import androidx.appcompat.widget.AppCompatTextView;

/**
 * TextView in the app's bold typeface (the system default bold; no font files ship with the app).
 */
public class FontTextViewBold extends AppCompatTextView {

    public FontTextViewBold(Context context) {
        super(context);
        init();
    }

    public FontTextViewBold(Context context, AttributeSet attrs) {
        super(context, attrs);
        init();
    }

    public FontTextViewBold(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init();
    }

    private void init() {
        setTypeface(Typeface.DEFAULT_BOLD);
    }
}
