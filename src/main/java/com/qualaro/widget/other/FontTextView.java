package com.qualaro.widget.other;

import android.content.Context;
import android.util.AttributeSet;

import androidx.appcompat.widget.AppCompatTextView;

/** A text view in the app's font. The app uses the system font. */
public class FontTextView extends AppCompatTextView {

    public FontTextView(Context context) {
        super(context);
    }

    /**
     * Layout inflation uses this two-argument constructor for XML tags.
     */
    public FontTextView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
}
