/*
 * Text field built on MaterialEditText that reports the hardware back key to one optional
 * BackPressedListener, set through setBackPressedListener, before the input method sees the key;
 * the key still goes on to the normal handling afterwards.
 */
package coda.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.KeyEvent;

import com.rengwuxian.materialedittext.MaterialEditText;

public class BackAwareEditText extends MaterialEditText {

    private BackPressedListener backPressedListener;

    public BackAwareEditText(Context context) {
        super(context);
    }

    public BackAwareEditText(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public BackAwareEditText(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    @Override
    public boolean onKeyPreIme(int keyCode, KeyEvent event) {
        // Only the key-up half of a press fires the listener, so one press calls it once.
        if ((event.getKeyCode() == KeyEvent.KEYCODE_BACK) && (event.getAction() == KeyEvent.ACTION_UP) && backPressedListener != null) {
            backPressedListener.onBackPressed();
        }
        return super.onKeyPreIme(keyCode, event);
    }

    public void setBackPressedListener(BackPressedListener backPressedListener){
        this.backPressedListener = backPressedListener;
    }
}
