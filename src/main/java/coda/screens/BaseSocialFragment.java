/*
 * Drives Facebook and Google+ sign-in for a screen. onCreate builds a Facebook session callback
 * and a UiLifecycleHelper bound to it, and each later lifecycle call (resume, pause, destroy, save
 * state, activity result) is forwarded to that helper. The Google+ client is built separately by
 * initLoginSdk, and both onActivityResult and startLogin use it. While resumed, the fragment is
 * registered on the shared event bus.
 */
package coda.screens;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.view.inputmethod.InputMethodManager;

import coda.CodaEventBus;

import com.facebook.UiLifecycleHelper;

/**
 * Base for screens that offer Facebook and Google+ sign-in; subclasses supply how loading is
 * shown and what is done with each sign-in token.
 */
public abstract class BaseSocialFragment extends BaseFragment {

    static final String TAG = LoginFragment.class.getSimpleName();

    /**
     * Social networks user authentication callbacks handlers
     */
    private FacebookSessionCallback sessionCallback;
    /**
     * Set only by initLoginSdk, so it is null until a subclass calls that method; onActivityResult
     * and startLogin both dereference it.
     */
    private GooglePlusClient loginController;
    /**
     * Facebook authentication helper
     */
    private UiLifecycleHelper uiHelper;

    CodaEventBus bus;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        bus = CodaEventBus.getInstance();

        // The callback is given this fragment and the helper is bound to it. The helper's onCreate
        // then receives the saved state before any of its other lifecycle calls run.
        sessionCallback = new FacebookSessionCallback(this);
        uiHelper = new UiLifecycleHelper(getActivity(), sessionCallback);
        uiHelper.onCreate(savedInstanceState);
    }

    /**
     * Sets up the Google+ sign-in client. Subclasses call it from onCreate, after super.onCreate.
     */
    protected final void initLoginSdk() {
        loginController = new GooglePlusClient(this, getActivity());
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        uiHelper.onActivityResult(requestCode, resultCode, data);
        // Every activity result goes to both sign-in paths; the Google+ client receives only the
        // two codes, not the Intent.
        loginController.onActivityResult(requestCode, resultCode);
    }

    @Override
    public final int[] getMenuItemIds() {
        return new int[0];
    }

    @Override
    public void onResume() {
        super.onResume();
        // Registration spans resume to pause, so bus events reach this fragment only while it is
        // resumed.
        bus.register(this);
        uiHelper.onResume();
    }

    @Override
    public void onPause() {
        super.onPause();
        uiHelper.onPause();
        bus.unregister(this);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        uiHelper.onDestroy();
    }

    @Override
    public void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        uiHelper.onSaveInstanceState(outState);
    }

    protected final void hideKeyboard(View view) {
        InputMethodManager inputMethodManager = (InputMethodManager)
                getActivity().getSystemService(Activity.INPUT_METHOD_SERVICE);

        inputMethodManager.hideSoftInputFromWindow(view.getWindowToken(), 0);
    }

    protected final void startLogin() {
        GooglePlusClient client = this.loginController;
        // Flags the sign-in as requested before connecting, then resets the request counter to
        // zero for this attempt.
        client.signInRequested = true;
        client.apiClient.connect();
        client.requestCounter.set(0);
    }

    protected abstract void setLoading(boolean loading);

    protected abstract void onFacebookToken(String accessToken);

    protected abstract void onGoogleToken(String token);

}
