/*
 * Callback that BackAwareEditText invokes when the back key is released.
 */
package coda.view;

/**
 * Listener for catching the back button on EditText
 */
public interface BackPressedListener {
    void onBackPressed();
}
