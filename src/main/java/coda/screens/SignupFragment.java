/*
 * Runs the signup screen: an email form plus Facebook and Google sign-in buttons, with replies
 * arriving over the event bus. Form submits and their retries post a SignupSubmittedEvent and show
 * the progress bar; social logins post a FacebookSignupEvent or GoogleSignupEvent carrying the
 * provider token. onSignupCompleted takes the SignupCompletedEvent and clears the overlay and
 * progress bar. It then either routes on to the details screen or shows a dialog whose retry
 * re-validates and resubmits the form. The listener classes reach the fields, progress bar and bus
 * through package-private members.
 */
package coda.screens;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.os.Bundle;
import android.support.v4.app.FragmentActivity;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ProgressBar;

import com.facebook.AppEventsLogger;
import com.facebook.widget.LoginButton;
import com.google.android.gms.common.SignInButton;
import com.squareup.otto.Subscribe;

import coda.AccountEmailHolder;
import coda.R;
import coda.core.analytics.TrackingHelper;
import coda.error.ApiException;
import coda.event.analytics.AnalyticsEvent;
import coda.event.analytics.AnalyticsEventType;
import coda.event.analytics.Trackable;
import coda.analytics.requests.FacebookSignupEvent;
import coda.analytics.requests.GoogleSignupEvent;
import coda.analytics.responses.SignupCompletedEvent;
import coda.list.AlertDialogs;
import coda.list.CancelListener;
import coda.list.ConfirmCallbackListener;
import coda.list.DialogCancelListener;
import coda.list.OkCallbackListener;
import coda.navigation.RouteName;
import coda.navigation.Router;

import java.util.Arrays;

public class SignupFragment extends BaseSocialFragment {
    /**
     * Package-private so SignupCancelClickListener logs under the same tag.
     */
    static final String TAG = SignupFragment.class.getSimpleName();

    @Override
    public final String getPageTag() {
        return null;
    }

    private LoginButton facebookButton;
    private SignInButton googleButton;
    EditText emailField;
    EditText passwordField;
    EditText firstNameField;
    EditText lastNameField;
    private View loginLinkView;
    /**
     * Shown by setLoading(true) when Google login starts, and hidden on every signup reply.
     */
    private View signingUpOverlay;
    ProgressBar progressBar;
    private View createAccountButton;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        initLoginSdk();
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return inflater.inflate(R.layout.screen_signup, container, false);
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);

        emailField = (EditText) view.findViewById(R.id.et_signup_email);
        firstNameField = (EditText) view.findViewById(R.id.et_signup_firstname);
        lastNameField = (EditText) view.findViewById(R.id.et_signup_lastname);
        passwordField = (EditText) view.findViewById(R.id.et_signup_password);
        progressBar = (ProgressBar) view.findViewById(R.id.pb_signup_progress);
        createAccountButton = view.findViewById(R.id.btn_signup_create);
        facebookButton = (LoginButton) view.findViewById(R.id.btn_signup_facebook);
        googleButton = (SignInButton) view.findViewById(R.id.btn_signup_google);
        signingUpOverlay = view.findViewById(R.id.ll_signup_buttonpanel);
        loginLinkView = view.findViewById(R.id.tv_signup_login);
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        // Prefills the email field from AccountEmailHolder when it holds an address.
        if (AccountEmailHolder.getInstance().email != null) {
            Log.d(TAG, "auto populating email address");
            emailField.setText(AccountEmailHolder.getInstance().email);
        }

        createAccountButton.setOnClickListener(new SignupSubmitClickListener(this));
        loginLinkView.setOnClickListener(new SignupLoginClickListener(this));

        // Asks Facebook for profile, email and birthday read access; setFragment makes the login
        // button start its flow from this fragment.
        facebookButton.setReadPermissions(Arrays.asList("public_profile", "email", "user_birthday"));
        facebookButton.setFragment(this);

        // Init google sign in button
        googleButton.setStyle(1, 0);
        googleButton.setOnClickListener(new GoogleSignupClickListener(this));
    }

    /**
     * The overlay and progress bar are cleared first, so every reply, success or failure, lets
     * SignupSubmitClickListener's in-flight check accept taps again.
     */
    @Subscribe
    public void onSignupCompleted(SignupCompletedEvent event) {
        setLoading(false);
        progressBar.setVisibility(View.GONE);
        // A non-null error means the request itself failed. An ApiException cause gets the
        // auth-failed dialog and anything else gets the network-error dialog; each retry button
        // re-runs the form checks and resubmits.
        if (event.error != null) {
            if (event.error.getCause() instanceof ApiException) {
                FragmentActivity activity = getActivity();
                new android.support.v7.app.AlertDialog.Builder(activity)
                        .setTitle(R.string.auth_failed)
                        .setMessage(R.string.auth_failed_a_problem_try_again)
                        .setNegativeButton(R.string.auth_failed_cancel, new CancelListener())
                        .setPositiveButton(R.string.try_again, new OkCallbackListener(new SignupAuthErrorRetry(this)))
                        .show();
            } else {
                FragmentActivity activity = getActivity();
                new android.support.v7.app.AlertDialog.Builder(activity)
                        .setTitle(R.string.error)
                        .setMessage(R.string.there_was_network_problem_try_again)
                        .setNegativeButton(R.string.network_error_cancel, new DialogCancelListener())
                        .setPositiveButton(R.string.network_error_try_again, new ConfirmCallbackListener(new SignupNetworkErrorRetry(this)))
                        .show();
            }
        } else {
            // Statuses compare case-insensitively. A null status matches none of them and falls to
            // the last branch, which shows "Error. id = null".
            if ("OK".equalsIgnoreCase(event.status)) {
                Router.getInstance().route(RouteName.signup_update_details);
                // Routing happens either way, but the Facebook registration event is logged only
                // while the fragment is resumed.
                if (isResumed()) {
                    AppEventsLogger logger = AppEventsLogger.newLogger(getActivity());
                    logger.logEvent("fb_mobile_complete_registration");
                }
            } else if ("USER_EXISTS".equalsIgnoreCase(event.status)) {
                // For an existing account, the positive button routes to login and the negative
                // one only logs.
                DialogInterface.OnClickListener signUpClickListener = new SignupLoginDialogClickListener(this);
                DialogInterface.OnClickListener cancelClickListener = new SignupCancelClickListener(this);
                AlertDialog alert = new AlertDialog.Builder(getActivity())
                        .setCancelable(true)
                        .setTitle(getString(R.string.lets_get_started))
                        .setMessage(getString(R.string.youll_need_an_account))
                        .setPositiveButton(getString(R.string.sign_up), signUpClickListener)
                        .setNegativeButton(getString(R.string.cancel), cancelClickListener)
                        .create();
                alert.show();
            } else if ("AUTH_FAILED".equalsIgnoreCase(event.status)) {
                AlertDialogs.showConfirmDialog(getActivity(), "Failed signup. Something wrong happened on server.", new SignupAuthFailedRetry(this));
            } else {
                AlertDialogs.showConfirmDialog(getActivity(), "Error. id = " + event.status, new SignupUnknownErrorRetry(this));
            }
        }
    }

    @Override
    protected final void onFacebookToken(String accessToken) {
        // The access token is posted on the bus as a FacebookSignupEvent.
        bus.post(new FacebookSignupEvent(accessToken));
    }

    @Override
    protected final void onGoogleToken(String token) {
        bus.postOnMainThread(new GoogleSignupEvent(token));
    }

    @Override
    protected final void setLoading(boolean loading) {
        // INVISIBLE rather than GONE keeps the overlay's space in the layout while it is hidden.
        signingUpOverlay.setVisibility(loading ? View.VISIBLE : View.INVISIBLE);
    }

    @Override
    protected final Trackable createAnalyticsEvent() {
        // The source screen is read from the hosting activity's intent through TrackingHelper and
        // sent as "Navigated from".
        String navigatedFrom = TrackingHelper.getScreenSource(getActivity().getIntent());
        AnalyticsEvent analyticsEvent = new AnalyticsEvent(AnalyticsEventType.view_signup_screen);
        analyticsEvent.putParam("Navigated from", navigatedFrom);
        return analyticsEvent;
    }
}
