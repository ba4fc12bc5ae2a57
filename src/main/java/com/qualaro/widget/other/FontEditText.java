package com.qualaro.widget.other;

import android.content.Context;
import android.util.AttributeSet;

import androidx.appcompat.widget.AppCompatEditText;

/** A text field in the app's font. The app uses the system font. */
public class FontEditText extends AppCompatEditText {

    public FontEditText(Context context) {
        super(context);
    }

    /**
     * Layout inflation uses this two-argument constructor for XML tags.
     */
    public FontEditText(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
}
