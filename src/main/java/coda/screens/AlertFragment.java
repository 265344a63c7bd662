/*
 * Shows a full-screen alert whose content is chosen by the name of a route. newInstance turns the
 * alert route and the call-to-action route into Uri strings in the arguments, and onCreateView
 * parses them back. The alert route's name then selects the image, a fallback action bar title,
 * the explanation text and the action text. Tapping the action text hands the call-to-action route
 * to the Router, but a no_network alert first checks connectivity and shows a warning toast while
 * still offline. Attaching asks the host activity to hide through VisibilityListener, and
 * detaching resets the action bar title.
 */
package coda.screens;

import android.app.Activity;
import android.content.Context;
import android.net.Uri;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v7.app.AppCompatActivity;
import android.text.TextUtils;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import coda.R;
import coda.Utils;
import coda.callback.VisibilityListener;
import coda.navigation.Route;
import coda.navigation.RouteAttribute;
import coda.navigation.RouteName;
import coda.navigation.Router;
import coda.view.StatusToast;
import coda.view.StatusType;

/**
 * Fragment that interrupts application flow when certain conditions occur.
 *
 */
public class AlertFragment extends Fragment {

    static final String TAG = AlertFragment.class.getSimpleName();
    private ImageView imageView;
    private TextView titleView;
    private TextView actionView;

    /**
     * New instance of this Fragment.
     * @param context Context used to build routes into Uri
     * @param alertRoute The Route that let's the Fragment know which type of alert to display by its name
     * @param callToActionRoute The call to action performed when hitting the CTA on this Fragment
     * @return New instance of the fragment
     */
    public static AlertFragment newInstance(Context context, Route alertRoute, Route callToActionRoute) {
        // Routes are stored as Uri strings in the arguments Bundle so that onCreateView can
        // rebuild them with the Route(Uri) constructor, including when the framework recreates the
        // fragment.
        AlertFragment fragment = new AlertFragment();
        Bundle args = new Bundle();
        args.putString("alertRouteUri", alertRoute.buildUri(context).toString());
        args.putString("callToActionRouteUri", callToActionRoute.buildUri(context).toString());
        // The title attribute is cast to String. When the call-to-action route has no title, the
        // stored value is empty or null and onCreateView falls back to a title derived from the
        // alert route's name.
        args.putString("alertActionBarTitle", (String) callToActionRoute.getAttribute(RouteAttribute.title));
        fragment.setArguments(args);
        return fragment;
    }

    /** {@inheritDoc} */
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View rootView = inflater.inflate(R.layout.fragment_alert, container, false);

        imageView = (ImageView) rootView.findViewById(R.id.logo_image);
        titleView = (TextView) rootView.findViewById(R.id.title_text);
        actionView = (TextView) rootView.findViewById(R.id.message_text);

        Bundle args = getArguments();
        String alert = args.getString("alertRouteUri");
        String cta = args.getString("callToActionRouteUri");
        String actionBarTitle = args.getString("alertActionBarTitle");
        // Only the rebuilt route's name is read below. Every switch throws
        // IllegalArgumentException for a name outside the six alert names, so callers must pass
        // one of them.
        final Route alertRoute = new Route(Uri.parse(alert));

        // image of the alert
        ImageView image = imageView;
        if (image == null) {
            throw new NullPointerException("img == null");
        }
        RouteName logoRouteName = alertRoute.name;
        // Both server error names share one drawable, and both empty-list names reuse the cart
        // icon.
        switch (logoRouteName) {
            case no_network:
                image.setImageResource(R.drawable.alert_no_network);
                break;
            case server_error:
                image.setImageResource(R.drawable.alert_server_error);
                break;
            case server_unreachable:
                image.setImageResource(R.drawable.alert_server_error);
                break;
            case cart_empty:
                image.setImageResource(R.drawable.icon_cart);
                break;
            case wish_list_empty:
                image.setImageResource(R.drawable.icon_cart);
                break;
            case catalog_error:
                image.setImageResource(R.drawable.alert_catalog_error);
                break;
            default:
                throw new IllegalArgumentException("no drawable for route: " + alertRoute);
        }

        // fall back to the title of the alert route
        if (TextUtils.isEmpty(actionBarTitle)) {
            RouteName titleRouteName = alertRoute.name;
            switch (titleRouteName) {
                case no_network:
                    actionBarTitle = getString(R.string.no_network_title);
                    break;
                case server_error:
                    actionBarTitle = getString(R.string.server_error_title);
                    break;
                case server_unreachable:
                    actionBarTitle = getString(R.string.server_unreachable_title);
                    break;
                case cart_empty:
                    actionBarTitle = getString(R.string.cart_empty_title);
                    break;
                case wish_list_empty:
                    actionBarTitle = getString(R.string.title_wishlist);
                    break;
                case catalog_error:
                    actionBarTitle = getString(R.string.catalog_error_title);
                    break;
                default:
                    throw new IllegalArgumentException("no title for route: " + alertRoute);
            }
        }

        ((AppCompatActivity) getActivity()).getSupportActionBar().setTitle(actionBarTitle);

        RouteName explanationRouteName = alertRoute.name;
        String explanation;
        switch (explanationRouteName) {
            case no_network:
                explanation = getString(R.string.no_network_message);
                break;
            case server_error:
                explanation = getString(R.string.server_error_message);
                break;
            case server_unreachable:
                explanation = getString(R.string.server_unreachable_message);
                break;
            case cart_empty:
                explanation = getString(R.string.txt_empty_cart);
                break;
            case wish_list_empty:
                explanation = getString(R.string.error_wishlist_is_empty);
                break;
            case catalog_error:
                explanation = getString(R.string.catalog_error_message);
                break;
            default:
                throw new IllegalArgumentException("no explanation for route: " + alertRoute);
        }
        // titleView receives the explanation text, while the title itself goes to the action bar
        // above.
        titleView.setText(explanation);

        RouteName callToActionRouteName = alertRoute.name;
        String callToAction;
        switch (callToActionRouteName) {
            case no_network:
                callToAction = getString(R.string.no_network_action);
                break;
            case server_error:
                callToAction = getString(R.string.server_error_action);
                break;
            case server_unreachable:
                callToAction = getString(R.string.server_unreachable_action);
                break;
            case cart_empty:
                callToAction = getString(R.string.error_explore_products);
                break;
            case wish_list_empty:
                callToAction = getString(R.string.error_explore_products);
                break;
            case catalog_error:
                callToAction = getString(R.string.catalog_error_action);
                break;
            default:
                throw new IllegalArgumentException("no call to action for route: " + alertRoute);
        }
        // actionView shows the call-to-action label and is the view that receives the click
        // listener below.
        actionView.setText(callToAction);

        // The call-to-action Uri is parsed once here, and the listener captures the resulting
        // route for every later tap.
        final Route callToActionRoute = new Route(Uri.parse(cta));
        actionView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Log.d(TAG, "Clicked on call to action of AlertFragment - routing to: " + callToActionRoute);
                // Only no_network gates routing on connectivity. A tap while still offline leaves
                // the alert on screen with a toast, and a tap after reconnecting routes on. Every
                // other alert routes immediately.
                if (RouteName.no_network.equals(alertRoute.name)) {
                    if (Utils.isNetworkAvailable(getActivity()))
                        Router.getInstance().routeRequest(callToActionRoute);
                    else
                        StatusToast.show(getActivity(), R.string.status_please_go_online, StatusType.WARNING);
                }
                else
                    Router.getInstance().routeRequest(callToActionRoute);
            }
        });

        return rootView;
    }

    /** {@inheritDoc} */
    @Override
    public void onAttach(Activity activity) {
        // The cast after super throws ClassCastException when the host does not implement
        // VisibilityListener.
        super.onAttach(activity);

        ((VisibilityListener) activity).onHide();
    }

    /** {@inheritDoc} */
    @Override
    public void onDetach() {
        //Reset the title of the Activity when this Fragment is no longer visible
        ((AppCompatActivity) getActivity()).getSupportActionBar().setTitle(getString(R.string.title_more));

        // The title reset above runs before super.onDetach, while the fragment is still attached
        // to its activity.
        super.onDetach();
    }
}
