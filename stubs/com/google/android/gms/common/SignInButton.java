// Stand-in for Google Play services' SignInButton (com.google.android.gms.common), not the real library:
// a FrameLayout holding one label; the label is not clickable, so clicks reach the button's own listener.
package com.google.android.gms.common;

import android.content.Context;
import android.graphics.Color;
import android.util.AttributeSet;
import android.view.Gravity;
import android.widget.FrameLayout;
import android.widget.TextView;

public final class SignInButton extends FrameLayout {
    public static final int SIZE_STANDARD = 0;
    public static final int SIZE_WIDE = 1;
    public static final int SIZE_ICON_ONLY = 2;
    public static final int COLOR_DARK = 0;
    public static final int COLOR_LIGHT = 1;

    private final TextView label;

    public SignInButton(Context context) {
        this(context, null);
    }

    public SignInButton(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public SignInButton(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        label = new TextView(context);
        label.setGravity(Gravity.CENTER);
        int pad = (int) (12 * context.getResources().getDisplayMetrics().density);
        label.setPadding(pad, pad, pad, pad);
        label.setClickable(false);
        label.setFocusable(false);
        addView(label, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT, Gravity.CENTER));
        setClickable(true);
        setFocusable(true);
        setStyle(SIZE_STANDARD, COLOR_LIGHT);
    }

    /**
     * Sets a plain text label and flat colours, not the branded artwork the real button draws.
     */
    public void setStyle(int buttonSize, int colorScheme) {
        switch (buttonSize) {
            case SIZE_WIDE:
                label.setText("Sign in with Google");
                break;
            case SIZE_ICON_ONLY:
                label.setText("G");
                break;
            default:
                label.setText("Sign in");
                break;
        }
        if (colorScheme == COLOR_DARK) {
            setBackgroundColor(Color.rgb(0x42, 0x85, 0xF4));
            label.setTextColor(Color.WHITE);
        } else {
            setBackgroundColor(Color.WHITE);
            label.setTextColor(Color.DKGRAY);
        }
    }

    @Override
    public void setEnabled(boolean enabled) {
        super.setEnabled(enabled);
        label.setEnabled(enabled);
    }
}
