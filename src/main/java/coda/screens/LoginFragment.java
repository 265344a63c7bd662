/*
 * Login screen that offers email and password, Facebook and Google sign-in, posting a login event
 * on the bus for each and handling the LoginEvent reply. Views are looked up in onViewCreated and
 * wired in onActivityCreated, which relies on them having been set first. The email path shows a
 * progress bar that also blocks repeat submits, and the Facebook path shows the loading overlay. A
 * reply clears both, then routes home on status OK or offers guest and sign-up choices in a
 * dialog.
 */
package coda.screens;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ProgressBar;

import coda.R;
import coda.core.analytics.TrackingHelper;
import coda.event.analytics.AnalyticsEvent;
import coda.event.analytics.AnalyticsEventType;
import coda.event.analytics.Trackable;
import coda.analytics.requests.LoginSubmittedEvent;
import coda.analytics.requests.FacebookLoginEvent;
import coda.analytics.requests.GoogleLoginEvent;
import coda.analytics.responses.LoginEvent;
import coda.navigation.RouteName;
import coda.navigation.Router;

import com.facebook.widget.LoginButton;
import com.google.android.gms.common.SignInButton;
import com.squareup.otto.Subscribe;

import java.util.Arrays;

/**
 * This screen represents the login screen in the app
 */
public class LoginFragment extends BaseSocialFragment {
    private static final String TAG = LoginFragment.class.getSimpleName();
    private LoginButton facebookButton;
    private SignInButton googleButton;
    private View loadingOverlay;
    private View loginButton;
    /**
     * These fields are not private, so other classes in this package can use them.
     */
    EditText emailField;
    EditText passwordField;
    ProgressBar progressBar;

    // Validates the form and posts an email login unless one is already in progress
    void attemptLogin() {
        // A visible progress bar means a submission is still waiting for its reply, so taps are
        // ignored until onLoginCompletedEvent hides it.
        if (progressBar.getVisibility() != View.VISIBLE) {
            String email = emailField.getText().toString();
            String password = passwordField.getText().toString();
            // Email is checked before password, so when both are empty only the email field shows
            // an error.
            if (TextUtils.isEmpty(email)) {
                emailField.setError(getString(R.string.email_required));
            } else if (TextUtils.isEmpty(password)) {
                passwordField.setError(getString(R.string.password_required));
            } else {
                // The bar is shown before posting, so a second tap during the request is dropped
                // by the check above.
                progressBar.setVisibility(View.VISIBLE);
                bus.post(new LoginSubmittedEvent(email, password));
            }
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // initLoginSdk runs here, before any view of this fragment exists.
        initLoginSdk();
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return inflater.inflate(R.layout.activity_login, container, false);
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // All the views are looked up here, and onActivityCreated later uses the buttons found
        // here.
        emailField = (EditText) view.findViewById(R.id.l_username);
        passwordField = (EditText) view.findViewById(R.id.l_password);
        progressBar = (ProgressBar) view.findViewById(R.id.l_loader);
        loginButton = view.findViewById(R.id.login_with_coda_link);
        facebookButton = (LoginButton) view.findViewById(R.id.fb_login_button);
        googleButton = (SignInButton) view.findViewById(R.id.google_login_button);
        loadingOverlay = view.findViewById(R.id.l_login_form);
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        // The Facebook button asks for profile, email and birthday read permissions and is tied to
        // this fragment.
        facebookButton.setReadPermissions(Arrays.asList("public_profile", "email", "user_birthday"));
        facebookButton.setFragment(this);
        googleButton.setStyle(SignInButton.SIZE_WIDE, SignInButton.COLOR_DARK);
        // GoogleLoginClickListener starts Google sign-in, and the log-in button gets the submit
        // listener.
        googleButton.setOnClickListener(new GoogleLoginClickListener(this));
        loginButton.setOnClickListener(new SubmitClickListener(this));
    }

    @Override
    protected final void onFacebookToken(String accessToken) {
        // Shows loading, then posts a Facebook login event carrying the given access token.
        setLoading(true);
        bus.post(new FacebookLoginEvent(accessToken));
    }

    @Override
    protected final void onGoogleToken(String token) {
        // Posted on the main thread as a Google login event carrying the token.
        bus.postOnMainThread(new GoogleLoginEvent(token));
    }

    @Override
    protected final void setLoading(boolean isLoading) {
        // true shows the loading overlay and false makes it INVISIBLE, which keeps its layout
        // space.
        loadingOverlay.setVisibility(isLoading ? View.VISIBLE : View.INVISIBLE);
    }

    @Subscribe
    public void onLoginCompletedEvent(LoginEvent event) {
        // Both the overlay and the progress bar are reset whatever the status, which lets
        // attemptLogin accept a new submission.
        setLoading(false);
        progressBar.setVisibility(View.GONE);
        switch (event.status) {
            // Only the exact string OK counts as success, and any other status shows the failure
            // dialog.
            case "OK" :
                Router.getInstance().route(RouteName.home);
                break;
            default :
                AlertDialog.Builder builder = new AlertDialog.Builder(getActivity());
                // The dialog is created empty, and its title, message and both buttons are set on
                // it before it is shown.
                AlertDialog dialog = builder.create();
                dialog.setTitle(getString(R.string.social_failed));
                dialog.setMessage(getString(R.string.please_try_again_later));

                // The neutral button continues as a guest and the positive button leads to
                // sign-up, each through a listener that holds this fragment.
                dialog.setButton(DialogInterface.BUTTON_NEUTRAL,
                        getString(R.string.continue_as_guest), new DismissDialogListener(this));
                dialog.setButton(DialogInterface.BUTTON_POSITIVE,
                       getString(R.string.sign_up), new SignupDialogListener(this));
                dialog.show();
                break;
        }
    }

    @Override
    public final String getPageTag() {
        // This screen gives no page tag.
        return null;
    }

    @Override
    protected final Trackable createAnalyticsEvent() {
        // The screen source is read from the host activity's intent and sent as the Navigated from
        // parameter of the view event.
        String navigatedFrom = TrackingHelper.getScreenSource(getActivity().getIntent());
        AnalyticsEvent event = new AnalyticsEvent(AnalyticsEventType.view_login_screen);
        event.putParam("Navigated from", navigatedFrom);
        return event;
    }
}
