/*
 * Shows the welcome screen with login and signup buttons, each wired to a throttled listener that
 * routes to its screen. onCreate calls setStateHidden before any view exists. The screen adds no
 * menu items, and its page tag is the localized welcome string.
 */
package coda.screens;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import coda.R;

public final class WelcomeFragment extends BaseFragment {

    @Override
    public final void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setStateHidden();
    }

    @Override
    public final View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return inflater.inflate(R.layout.fragment_screen_welcome, container, false);
    }

    @Override
    public final void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);

        // Listeners are attached once the view exists, so a recreated view gets fresh listeners
        // bound to this fragment.
        view.findViewById(R.id.buttonLogin).setOnClickListener(new LoginButtonListener(this));
        view.findViewById(R.id.buttonSignUp).setOnClickListener(new SignupButtonListener(this));
    }

    @Override
    public final String getPageTag() {
        return getString(R.string.welcome);
    }

    @Override
    public final int[] getMenuItemIds() {
        return new int[0];
    }

}
