package com.qualaro.widget.other;

import android.content.Context;
import android.util.AttributeSet;

import androidx.appcompat.widget.AppCompatButton;

/** A button in the app's font. The app uses the system font. */
public class FontButton extends AppCompatButton {

    public FontButton(Context context) {
        super(context);
    }

    /**
     * Layout inflation uses this two-argument constructor for XML tags.
     */
    public FontButton(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
}
