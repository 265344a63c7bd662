package coda.screens;

import android.content.Intent;
import android.net.Uri;
import android.support.v4.app.Fragment;

import coda.AppTestBase;
import coda.R;
import coda.RootActivity;

import org.robolectric.Robolectric;

/** Starts RootActivity on a route and reads the screen on top (shared by the screen tests). */
final class Screens {
    private Screens() {
    }

    static RootActivity start(String route) {
        // setup() takes the activity through create, start and resume; the route is the deep link
        // the activity reads from its intent.
        return Robolectric.buildActivity(RootActivity.class,
                new Intent(Intent.ACTION_VIEW, Uri.parse("zalrario://" + route))).setup().get();
    }

    /** The topmost screen in the container: alerts are added over the screen they interrupt. */
    static Fragment top(RootActivity root) {
        return root.getSupportFragmentManager().findFragmentById(R.id.fragment_container);
    }

    /**
     * The returned activity is only handed back once top is a CategoryTabsFragment.
     */
    static RootActivity home() {
        RootActivity root = start("home");
        AppTestBase.waitFor("home", () -> top(root) instanceof CategoryTabsFragment);
        return root;
    }
}
