/*
 * Turns a route name, or a Route carrying attributes, into Android navigation for the single
 * RootActivity that the singleton Router is bound to. Callers must call initialize before
 * getInstance, and route, routeWithParam, routeUri and routeWeb all funnel into routeRequest.
 * routeRequest first posts a nav-bar visibility event, then, when the route asks for it, removes
 * fragments recorded by earlier newTask routes. It then picks one switch branch that adds,
 * replaces, pops or reuses a fragment, or else starts an activity, a broadcast, a dialog or the
 * support screen. The instance holds the activity and the pending-removal tag list, and these
 * carry state from one navigation call to the next.
 */
package coda.navigation;

import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.os.Process;
import android.support.v4.app.DialogFragment;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;
import android.util.Log;

import coda.CodaApplication;
import coda.CodaEventBus;
import coda.R;
import coda.RootActivity;
import coda.SupportDataReporter;
import coda.Utils;
import coda.core.analytics.EventTracker;
import coda.core.analytics.ScreenSource;
import coda.core.analytics.TrackingHelper;
import coda.event.analytics.AnalyticsEvent;
import coda.event.analytics.AnalyticsEventType;
import coda.analytics.responses.NavVisibilityEvent;
import coda.model.PastOrder;
import coda.model.Product;
import coda.model.User;
import coda.screens.AlertFragment;
import coda.screens.BaseFragment;
import coda.screens.BirthdateFragment;
import coda.screens.CartFragment;
import coda.screens.CategoryTabsFragment;
import coda.screens.LandingFragment;
import coda.screens.LoginFragment;
import coda.screens.OrderDetailsFragment;
import coda.screens.OrderHistoryFragment;
import coda.screens.PaymentDetailsFragment;
import coda.screens.PaymentDetailsFragment2;
import coda.screens.PaymentMethodFragment;
import coda.screens.ProductFragment;
import coda.screens.ProductImageDialog;
import coda.screens.ProductStripFragment;
import coda.screens.ReviewOrderFragment;
import coda.screens.SearchResultsFragment;
import coda.screens.ShippingAddressFragment;
import coda.screens.SignupFragment;
import coda.screens.WebPageFragment;
import coda.screens.WelcomeFragment;
import coda.screens.WishListFragment;

import com.ralrolor.mobihelp.Mobihelp;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

/**
 * Handles one-time or in-session navigation to different app routes
 */
public class Router {
    public static final String TAG = Router.class.getSimpleName();

    /**
     * Routes on which the navigation bar is hidden; routeRequest reads this through
     * hiddenNavRouteSet before every navigation.
     */
    public static final RouteName[] HIDDEN_NAV_ROUTES = new RouteName[] {
            RouteName.signup,
            RouteName.signup_update_details,
            RouteName.login,
            RouteName.logout,
            RouteName.server_unreachable,
            RouteName.no_network,
            RouteName.login_signup,
            RouteName.notification,
            RouteName.credit_card_screen,
            RouteName.review_order,
            RouteName.shipping_address_screen,
            RouteName.payment_method_screen,
            RouteName.payment__thank_you
    };

    /**
     * Set view of HIDDEN_NAV_ROUTES so that routeRequest can test membership directly. For
     * example, login is in the set, so the posted event carries false and the nav is hidden; cart
     * is not, so it carries true.
     */
    private static final Set<RouteName> hiddenNavRouteSet = new HashSet<RouteName>(Arrays.asList(HIDDEN_NAV_ROUTES));

    /**
     * Indicates if {@link #initialize} has been invoked at least once
     */
    private static boolean initialized = false;
    /**
     * The one live Router. initialize replaces it on each call, which also drops any tags still
     * pending removal on the previous instance.
     */
    private static Router instance = null;
    /**
     * Filled once when the class loads, with the class names of five fragments. These names are
     * the same strings that the credit card, review order, shipping address, payment method and
     * thank-you routes use as their fragment and back-stack tags.
     */
    public static final HashSet<String> fragmentClassNames = new HashSet<>();

    static {
        fragmentClassNames.add(PaymentMethodFragment.class.getName());
        fragmentClassNames.add(ReviewOrderFragment.class.getName());
        fragmentClassNames.add(ShippingAddressFragment.class.getName());
        fragmentClassNames.add(PaymentDetailsFragment2.class.getName());
        fragmentClassNames.add(ProductStripFragment.class.getName());
    }

    /**
     * Internal reference to target root activity
     */
    public RootActivity activity = null;

    private Handler handler = new Handler(Looper.getMainLooper());
    /**
     * Tags recorded by routes flagged newTask. The next route flagged clearTop removes the
     * matching fragments and back-stack entries, and then the list is emptied.
     */
    private List<String> pendingRemovalTags = new ArrayList<>();
    /**
     * Private so that initialize is the only way to create an instance.
     */
    private Router() {
    }

    /**
     * Throws instead of returning null, so any call before initialize fails right away.
     */
    public static Router getInstance() {
        if (instance == null) {
            throw new IllegalStateException("Router was not initialized");
        }
        return instance;
    }

    /**
     * @return true if initialized and contains a valid target root activity
     */
    private static boolean isInitialized() {
        // instance is checked first, so the getInstance call here can never throw. A true result
        // guarantees that activity is non-null for every branch in routeRequest.
        return instance != null && getInstance().activity != null;
    }

    /**
     * Creates the router instance for the given target activity. May be invoked more than once;
     * a null activity is rejected.
     */
    public static void initialize(RootActivity targetActivity) {
        if (targetActivity == null) {
            throw new NullPointerException("activity == null");
        }

        // Each call builds a new Router even if one exists, so the newest activity passed in
        // becomes the navigation target.
        initialized = true;
        instance = new Router();
        instance.activity = targetActivity;
    }

    /**
     * Wraps a bare route name in a Route with no attributes. It returns false without navigating
     * when the router has no activity.
     */
    public final boolean route(RouteName name) {
        boolean success = false;
        if (!isInitialized()) {
            Log.wtf(TAG, "Router was not initialized - cannot route to route name: " + name);
        } else {
            Route route = new Route(name);
            success = routeRequest(route);
        }

        return success;
    }

    /**
     * Same as route, but it stores param on the Route as a breadcrumb; some branches later pass
     * the route to TrackingHelper.resolveBreadCrumb to set the screen title.
     */
    public final boolean routeWithParam(RouteName name, String param) {
        boolean success = false;
        if (!isInitialized()) {
            Log.wtf(TAG, "Router was not initialized - cannot route to route name: " + name);
        } else {
            Route route = new Route(name).putBreadCrumb(param);
            success = routeRequest(route);
        }

        return success;
    }

    /**
     * Returns true for every handled branch, including branches that decide not to add anything
     * because the screen already exists. It returns false only when the router is uninitialized or
     * the name falls to the default branch. Exceptions thrown inside a branch, such as a failed
     * number parse or a bad cast, are not caught here and reach the caller.
     */
    public final boolean routeRequest(Route route) {
        boolean success = true;
        boolean added = true, popped;
        if (!isInitialized()) {
            Log.wtf(TAG, "Router was not initialized - cannot route to route: " + route);
            success = false;
        } else {
            FragmentManager manager = activity.getSupportFragmentManager();

            // ensure proper show/hide nav for current route name
            final RouteName routeName = route.name;
            // Posted before any fragment work, so listeners can show or hide the nav even for
            // routes that end up changing nothing.
            CodaEventBus.getInstance()
                    .postRaw(new NavVisibilityEvent(!hiddenNavRouteSet.contains(routeName)));

            // This must run before the switch, so that checkout fragments left by earlier newTask
            // routes are gone before the new screen is added.
            if (route.clearTop) {
                removePendingFragments(manager);
            }
            String tag;
            Fragment fragment;
            FragmentTransaction ft;
            // Most fragment branches share one pattern. First they try popBackStackImmediate(tag,
            // 0), which pops every entry above the named entry and leaves that entry on top. Only
            // if nothing was popped and no fragment has the tag do they add a new one with the
            // slide animations and push it under that same tag.
            switch (routeName) {
                case home: {
                    Log.e(TAG, ">> should go home");
                    // The category tabs become the new root, so every queued back-stack entry is
                    // popped first.
                    clearBackStack(manager);
                    CategoryTabsFragment categoryTabsFragment = new CategoryTabsFragment();

                    // set title
                    BaseFragment baseFragment = categoryTabsFragment;
                    Intent intent = activity.getIntent();
                    // The title is resolved from the route together with the activity's launch
                    // intent; the other branches that resolve a breadcrumb pass null for the
                    // intent.
                    baseFragment.title = TrackingHelper.resolveBreadCrumb(route, intent);

                    // replace the fragment
                    manager.beginTransaction().replace(R.id.fragment_container, baseFragment).commit();
                    break;
                }
                case category: {
                    // clear the back stack
                    clearBackStack(manager);

                    // The id attribute is converted with String.valueOf, so a missing id arrives
                    // at newInstance as the text "null" rather than as a null reference.
                    Object categoryId = route.getAttribute(RouteAttribute.id);

                    CategoryTabsFragment categoryFragment =   CategoryTabsFragment.newInstance(String.valueOf(categoryId));
                    // overwritten title
                    BaseFragment baseFragment = categoryFragment;
                    // The title is fixed to the Deeplink source name, whatever opened the
                    // category.
                    baseFragment.title = ScreenSource.Deeplink.name();

                    manager.beginTransaction().replace(R.id.fragment_container, baseFragment).commit();
                    break;
                }
                case product: {
                    // The id must be an integer in text or number form; Integer.parseInt throws
                    // NumberFormatException otherwise, and that exception leaves routeRequest.
                    int id = Integer.parseInt(String.valueOf(route.getAttribute(RouteAttribute.id)));
                    BaseFragment utilFragment = ProductFragment.newInstance(id);

                    // The id is appended so that each product has its own tag. For example, id 42
                    // yields the ProductFragment class name followed by 42, so opening product 42
                    // again pops back to its existing entry instead of stacking a copy.
                    tag = utilFragment.getClass().getName() + String.valueOf(id);
                    popped = false;
                    try {
                        // popBackStackImmediate throws IllegalStateException when called after the
                        // activity saved its state. Catching it leaves popped false, and the code
                        // falls through to the existing-fragment check.
                        popped = manager.popBackStackImmediate(tag, 0);
                    } catch (IllegalStateException ex) {
                        // do nothing
                    }

                    // added records whether a new fragment will be committed; when a fragment with
                    // this tag is already present, nothing is committed.
                    if (!popped) {
                        // check for existing fragment
                        fragment = manager.findFragmentByTag(tag);
                        added = fragment == null;
                        if (added) {
                            ft = manager.beginTransaction();
                            // When start_screen is present, the product replaces the container
                            // content with no back-stack entry and no tag, so Back cannot return
                            // to an earlier screen. Otherwise it slides in on top and is pushed
                            // under its tag.
                            if (route.getAttribute(RouteAttribute.start_screen) != null) {
                                // overwritten title
                                utilFragment.title = ScreenSource.Deeplink.name();
                                ft.replace(R.id.fragment_container, utilFragment);
                            } else {
                                // overwritten title
                                utilFragment.title = TrackingHelper.resolveBreadCrumb(route, null);

                                // The four animations are the enter and exit animations for this
                                // add, then the pop-enter and pop-exit animations used when Back
                                // reverses it; the exit animation here is 0, so the screen
                                // underneath does not animate.
                                ft.setCustomAnimations(R.anim.slide_in_from_right, 0, R.anim.slide_out_to_left, R.anim.slide_in_from_left);
                                ft.add(R.id.fragment_container, utilFragment, tag);
                                ft.addToBackStack(tag);
                            }
                            ft.commit();
                        }
                    }
                    break;
                }
                case shipping_address_screen: {
                    // The arguments come from the route's bundle attribute; when it is absent,
                    // setArguments receives null and the fragment has no arguments.
                    ShippingAddressFragment utilFragment = new ShippingAddressFragment();
                    Bundle args = (Bundle) route.getAttribute(RouteAttribute.bundle);
                    utilFragment.setArguments(args);
                    tag = utilFragment.getClass().getName();
                    // This pop is not wrapped in a try, unlike the product and review order
                    // branches, so an IllegalStateException after state save propagates to the
                    // caller.
                    popped = manager.popBackStackImmediate(tag, 0);
                    // The tag is recorded even when the screen is reused, so a later clearTop
                    // route will remove this step of the flow.
                    if (route.newTask) {
                        pendingRemovalTags.add(tag);
                    }

                    // check for existing fragment
                    if (!popped && manager.findFragmentByTag(tag) == null) {
                        ft = manager.beginTransaction();
                        ft.setCustomAnimations(R.anim.slide_in_from_right, 0, R.anim.slide_out_to_left, R.anim.slide_in_from_left);
                        ft.add(R.id.fragment_container, utilFragment, tag);
                        ft.addToBackStack(tag);
                        ft.commit();
                    } else {
                        // This branch runs when the screen was popped to or already exists. It
                        // relabels the submit button on whatever fragment occupies the container;
                        // a failed cast, a null fragment or a null button is caught, so the
                        // relabel may not happen.
                        try {
                            ShippingAddressFragment classFragment = (ShippingAddressFragment) manager.findFragmentById(R.id.fragment_container);
                            classFragment.submitButton.setText(R.string.lbl_coninue_to_payments);
                        } catch (Exception e) {
                            // do nothing
                        }
                    }
                    break;
                }
                case payment_method_screen: {
                    // The payment method route is served by PaymentDetailsFragment2 and uses that
                    // class name as its tag.
                    tag = PaymentDetailsFragment2.class.getName();
                    // check for existing fragment
                    fragment = manager.findFragmentByTag(tag);
                    // The lookup runs before the pop, so fragment holds whatever had the tag
                    // beforehand. A new fragment is added only when neither the lookup nor the pop
                    // found one.
                    popped = manager.popBackStackImmediate(tag, 0);
                    if (route.newTask) {
                        pendingRemovalTags.add(tag);
                    }
                    // default value
                    boolean showPayPal = true;
                    // PayPal is shown by default; only a route that carries the paymentShowPayPal
                    // key can turn it off.
                    if (route.attributes.containsKey(RouteAttribute.paymentShowPayPal)) {
                        showPayPal = (Boolean) route.getAttribute(RouteAttribute.paymentShowPayPal);
                    }
                    if (!popped && fragment == null) {
                        manager.beginTransaction().setCustomAnimations(R.anim.slide_in_from_right, 0, R.anim.slide_out_to_left, R.anim.slide_in_from_left)
                                .add(R.id.fragment_container, PaymentDetailsFragment2.newInstance(showPayPal), tag).addToBackStack(tag).commit();
                    }
                    break;
                }
                case payment_billing_address_screen: {
                    // Billing address uses PaymentDetailsFragment, a different class and tag from
                    // the payment method route above.
                    tag = PaymentDetailsFragment.class.getName();
                    // check for existing fragment
                    fragment = manager.findFragmentByTag(tag);
                    popped = manager.popBackStackImmediate(tag, 0);

                    if (route.newTask) {
                        pendingRemovalTags.add(tag);
                    }

                    if (!popped && fragment == null) {
                        manager.beginTransaction().setCustomAnimations(R.anim.slide_in_from_right, 0, R.anim.slide_out_to_left, R.anim.slide_in_from_left)
                                .add(R.id.fragment_container, new PaymentDetailsFragment(),tag ).addToBackStack(tag).commit();
                    }
                    break;
                }
                case credit_card_screen: {
                    tag = PaymentMethodFragment.class.getName();
                    // check for existing fragment
                    fragment = manager.findFragmentByTag(tag);
                    // POP_BACK_STACK_INCLUSIVE pops the named entry as well. If a credit card
                    // entry exists, this route removes it and everything above it, and because
                    // popped is then true no new one is added, so the user lands on the screen
                    // below it.
                    popped = manager.popBackStackImmediate(tag, FragmentManager.POP_BACK_STACK_INCLUSIVE);

                    if (route.newTask) {
                        pendingRemovalTags.add(tag);
                    }

                    // A new credit card screen is added only when no entry was popped and no
                    // fragment held the tag before the pop.
                    if (!popped && fragment == null) {
                        manager.beginTransaction().setCustomAnimations(R.anim.slide_in_from_right, 0, R.anim.slide_out_to_left, R.anim.slide_in_from_left)
                                .add(R.id.fragment_container, new PaymentMethodFragment(),  tag).addToBackStack(tag).commit();
                    }
                    break;
                }
                case review_order: {
                    Fragment utilFragment = new ReviewOrderFragment();
                    Bundle args = (Bundle) route.getAttribute(RouteAttribute.bundle);
                    utilFragment.setArguments(args);
                    tag = utilFragment.getClass().getName();
                    // Starts false so that an IllegalStateException from the pop below counts as
                    // nothing popped.
                    popped = false;
                    try {
                        popped = manager.popBackStackImmediate(tag, 0);
                    } catch (IllegalStateException ex) {
                        // do nothing
                    }
                    if (route.newTask) {
                        pendingRemovalTags.add(tag);
                    }

                    // check for existing fragment
                    if (!popped && manager.findFragmentByTag(tag) == null) {
                        // A fresh ReviewOrderFragment is pushed only when the tag was neither
                        // popped to nor found; its arguments are the bundle set above.
                        manager.beginTransaction().setCustomAnimations(R.anim.slide_in_from_right, 0, R.anim.slide_out_to_left, R.anim.slide_in_from_left)
                                .add(R.id.fragment_container, utilFragment, tag).addToBackStack(tag).commit();
                    } else {
                        // re-attach the existing fragment
                        fragment = manager.findFragmentByTag(tag);
                        // The existing fragment is detached and attached again so that Android
                        // rebuilds its view. Note that the new utilFragment and its arguments are
                        // thrown away in this path.
                        manager.beginTransaction()
                                .detach(fragment)
                                .attach(fragment)
                                .commit();
                    }
                    break;
                }
                case payment__thank_you: {
                    tag = ProductStripFragment.class.getName();
                    // check for existing fragment
                    fragment = manager.findFragmentByTag(tag);
                    // This uses inclusive pop like the credit card route: an existing thank-you
                    // entry is popped away together with everything above it, and no new one is
                    // added.
                    popped = manager.popBackStackImmediate(tag, FragmentManager.POP_BACK_STACK_INCLUSIVE);

                    if (route.newTask) {
                        pendingRemovalTags.add(tag);
                    }
                    // The payment id, email and related category attributes are cast to String; a
                    // missing attribute is passed to newInstance as null.
                    if (!popped && fragment == null) {
                        ft = manager.beginTransaction();
                        ft.setCustomAnimations(R.anim.slide_in_from_right, 0, R.anim.slide_out_to_left, R.anim.slide_in_from_left);
                        ft.add(R.id.fragment_container,
                                ProductStripFragment.newInstance(
                                        (String) route.getAttribute(RouteAttribute.paymentId),
                                        (String) route.getAttribute(RouteAttribute.paymentEmail),
                                        (String) route.getAttribute(RouteAttribute.paymentRelatedCategory)), tag);
                        ft.addToBackStack(tag);
                        ft.commit();
                    }

                    break;
                }
                case wish_list: {
                    BaseFragment utilFragment = new WishListFragment();
                    // overwritten title
                    utilFragment.title = "Menu";
                    // The wish list has a fixed title of "Menu" and a single tag, so it can appear
                    // on the back stack at most once.
                    tag = utilFragment.getClass().getName();
                    // When the pop succeeds, the existing wish list is already on top, and the new
                    // fragment built above is discarded.
                    if (!manager.popBackStackImmediate(tag, 0)) {
                        // check for existing fragment
                        fragment = manager.findFragmentByTag(tag);
                        if (fragment == null) {
                            manager.beginTransaction().setCustomAnimations(R.anim.slide_in_from_right, 0, R.anim.slide_out_to_left, R.anim.slide_in_from_left)
                                    .add(R.id.fragment_container, utilFragment, tag).addToBackStack(tag).commit();
                        }
                    }
                    break;
                }
                case order_history: {
                    OrderHistoryFragment utilFragment = new OrderHistoryFragment();
                    tag = utilFragment.getClass().getName();
                    // An inclusive pop, so an existing order history entry is removed along with
                    // everything above it, and no replacement is added in that case.
                    if (!manager.popBackStackImmediate(tag, FragmentManager.POP_BACK_STACK_INCLUSIVE)) {
                        // check for existing fragment
                        fragment = manager.findFragmentByTag(tag);
                        if (fragment == null) {
                            manager.beginTransaction().setCustomAnimations(R.anim.slide_in_from_right, 0, R.anim.slide_out_to_left, R.anim.slide_in_from_left)
                                    .add(R.id.fragment_container, utilFragment, tag).addToBackStack(tag).commit();
                        }
                    }
                    break;
                }
                case order_details: {
                    // overwrite fragment
                    OrderDetailsFragment orderDetailsFragment = new OrderDetailsFragment();
                    // There is no tag, and the entry is pushed with a null name. Each call adds a
                    // new details screen over the previous one, and it can only be left with Back,
                    // never popped to by name.
                    orderDetailsFragment.setArguments((Bundle)route.getAttribute(RouteAttribute.bundle));
                    // overwritten title
                    orderDetailsFragment.title = TrackingHelper.resolveBreadCrumb(route, null);
                    manager.beginTransaction().setCustomAnimations(R.anim.slide_in_from_right, 0,
                            R.anim.slide_out_to_left, R.anim.slide_in_from_left)
                            .add(R.id.fragment_container, orderDetailsFragment).addToBackStack(null).commit();
                    break;
                }
                case wish_list_empty: {
                    Log.d(TAG, "Displaying cart empty message...");
                    // The alert receives its own route and home as the second route; the
                    // cart_empty branch below does the same.
                    AlertFragment af = AlertFragment.newInstance(activity,
                            new Route(RouteName.wish_list_empty),
                            new Route(RouteName.home));
                    // replace removes the current container content, but because the change is
                    // pushed onto the back stack, Back restores it. commitAllowingStateLoss lets
                    // the alert commit even after state was saved, at the price of the transaction
                    // being lost if the activity is restored.
                    manager.beginTransaction()
                            .replace(R.id.fragment_container, af)
                            .addToBackStack(af.toString())
                            .commitAllowingStateLoss();
                    break;
                }
                case cart_empty: {
                    Log.d(TAG, "Displaying cart empty message...");
                    AlertFragment af = AlertFragment.newInstance(activity,
                            new Route(RouteName.cart_empty),
                            new Route(RouteName.home));
                    manager.beginTransaction()
                            .replace(R.id.fragment_container, af)
                            .addToBackStack(af.toString())
                            .commitAllowingStateLoss();
                    break;
                }
                case cart: {
                    BaseFragment utilFragment = CartFragment.newInstance();
                    tag = utilFragment.getClass().getName();

                    // Cart is a single-instance screen keyed by its class name; popping to an
                    // existing cart entry reuses it.
                    if (!manager.popBackStackImmediate(tag, 0)) {
                        // check for existing fragment
                        fragment = manager.findFragmentByTag(tag);
                        if (fragment == null) {
                            ft = manager.beginTransaction();

                            // With start_screen set, the cart replaces the container content,
                            // takes the Notification source name as its title, and gets no
                            // back-stack entry.
                            if (route.getAttribute(RouteAttribute.start_screen) != null) {
                                // overwritten title
                                utilFragment.title = ScreenSource.Notification.name();
                                ft.replace(R.id.fragment_container, utilFragment);
                            } else {
                                // overwritten title
                                utilFragment.title = TrackingHelper.resolveBreadCrumb(route, null);

                                ft.setCustomAnimations(R.anim.slide_in_from_right, 0, R.anim.slide_out_to_left, R.anim.slide_in_from_left);
                                ft.add(R.id.fragment_container, utilFragment, tag);
                                ft.addToBackStack(tag);
                            }
                            ft.commit();
                        }
                    }

                    break;
                }
                case web: {
                    Object url = route.getAttribute(RouteAttribute.url);
                    Object titleObj = route.getAttribute(RouteAttribute.title);
                    // The title attribute is cast to String and may be null; the URL is turned
                    // into text with String.valueOf before it is put into the fragment arguments.
                    String title = (String) titleObj;
                    Log.d(TAG, "Navigating web view to:  " + url);

                    fragment = new WebPageFragment();
                    Bundle arg = new Bundle();
                    arg.putString("webUrl", String.valueOf(url));
                    arg.putString("title", title);
                    fragment.setArguments(arg);

                    // The URL forms part of the tag, so opening the same page again pops back to
                    // its entry, while a different URL opens a separate web screen.
                    tag = fragment.getClass().getName() + String.valueOf(url);
                    if (!manager.popBackStackImmediate(tag, 0)) {
                        // check for existing fragment
                        added = manager.findFragmentByTag(tag) == null;
                        if (added) {
                            manager.beginTransaction().setCustomAnimations(R.anim.slide_in_from_right, 0, R.anim.slide_out_to_left, R.anim.slide_in_from_left)
                                    .add(R.id.fragment_container, fragment, tag).addToBackStack(tag).commit();
                        }
                    }
                    break;
                }
                case credits: {
                    // track events
                    AnalyticsEvent event = new AnalyticsEvent(AnalyticsEventType.view_credit_licenses_screen);
                    // Every tracked page event here records Deeplink as its source, no matter how
                    // the route was reached.
                    event.putParam("Navigated from", ScreenSource.Deeplink.name());
                    EventTracker.track(event);

                    // init web link
                    String url = Utils.fillPlaceholders(System.getProperty("zalrario.server", "https://api.storefront.example") + "/api1/get-page?page=credits&deviceId=${deviceId}&package=${package}&appVer=${appVer}&lang=${lang}");
                    // The base address comes from the zalrario.server system property, or the
                    // literal default when it is unset, and the ${...} placeholders are filled in
                    // by Utils.fillPlaceholders. routeWeb then calls routeRequest again with a web
                    // route, so the nav event is posted a second time.
                    routeWeb(activity.getString(R.string.pref_third_party_licenses), url);
                    break;
                }
                case shipping: {
                    // Built the same way as the credits page but with page=shipping, and this
                    // branch sends no analytics event.
                    String url = Utils.fillPlaceholders(System.getProperty("zalrario.server", "https://api.storefront.example") + "/api1/get-page?page=shipping&deviceId=${deviceId}&package=${package}&appVer=${appVer}&lang=${lang}");
                    routeWeb(activity.getString(R.string.shipping), url);
                    break;
                }

                case privacy: {
                    AnalyticsEvent event = new AnalyticsEvent(AnalyticsEventType.view_privacy_policy_screen);
                    event.putParam("Navigated from", ScreenSource.Deeplink.name());
                    EventTracker.track(event);

                    // init web link
                    String url = Utils.fillPlaceholders(System.getProperty("zalrario.server", "https://api.storefront.example") + "/api1/get-page?page=privacy&deviceId=${deviceId}&package=${package}&appVer=${appVer}&lang=${lang}");
                    routeWeb(activity.getString(R.string.pref_title_privacy), url);
                    break;
                }

                case terms: {
                    AnalyticsEvent event = new AnalyticsEvent(AnalyticsEventType.view_terms_screen);
                    event.putParam("Navigated from", ScreenSource.Deeplink.name());
                    EventTracker.track(event);

                    // init web link
                    String url = Utils.fillPlaceholders(System.getProperty("zalrario.server", "https://api.storefront.example") + "/api1/get-page?page=terms&deviceId=${deviceId}&package=${package}&appVer=${appVer}&lang=${lang}");
                    routeWeb(activity.getString(R.string.term_of_use), url);
                    break;
                }

                case returns: {
                    AnalyticsEvent event = new AnalyticsEvent(AnalyticsEventType.view_return_policy_screen);
                    event.putParam("Navigated from", ScreenSource.Deeplink.name());
                    EventTracker.track(event);

                    // init web link
                    String url = Utils.fillPlaceholders(System.getProperty("zalrario.server", "https://api.storefront.example") + "/api1/get-page?page=returns&deviceId=${deviceId}&package=${package}&appVer=${appVer}&lang=${lang}");
                    routeWeb(activity.getString(R.string.lbl_return_policy), url);
                    break;
                }

                case debug: {
                    // init web link
                    String url = Utils.fillPlaceholders(System.getProperty("zalrario.server", "http://debugpages.example") + "/debug.html");
                    // This reads the same system property as the other pages but has a different
                    // fallback and path, so setting the property changes where the debug page is
                    // loaded from as well.
                    routeWeb(activity.getString(R.string.lbl_debug_your_app), url);
                    break;
                }

                case login: {
                    fragment = new LoginFragment();
                    manager.beginTransaction().setCustomAnimations(R.anim.slide_in_from_right, 0, R.anim.slide_out_to_left, R.anim.slide_in_from_left)
                            .add(R.id.fragment_container, fragment).addToBackStack(null).commit();
                    break;
                }

                case signup: {
                    fragment = new SignupFragment();
                    manager.beginTransaction().setCustomAnimations(R.anim.slide_in_from_right, 0, R.anim.slide_out_to_left, R.anim.slide_in_from_left)
                            .add(R.id.fragment_container, fragment).addToBackStack(null).commit();
                    break;
                }

                case signup_update_details: {
                    // overwrite fragment
                    fragment = BirthdateFragment.newInstance();
                    manager.beginTransaction().setCustomAnimations(R.anim.slide_in_from_right, 0, R.anim.slide_out_to_left, R.anim.slide_in_from_left)
                            .add(R.id.fragment_container, fragment).addToBackStack(null).commit();
                    break;
                }

                case logout: {
                    if (activity == null) {
                        Log.e(TAG, "RootActivity is null in Router context - cannot logout");
                    } else {
                        // save TH lastSeen user info
                        TrackingHelper.getInstance().updateLastSeen();

                        // The logout steps keep a fixed order: lastSeen is saved and the logout
                        // event is tracked before the cart, the user session and the application
                        // data are cleared.
                        RootActivity ra = activity;

                        AnalyticsEvent event = new AnalyticsEvent(AnalyticsEventType.logout);
                        EventTracker.track(event);

                        // clear session info and cart contents
                        ra.cartManager.clear();
                        // The cart is emptied before the session is cleared, and both happen
                        // before CodaApplication resets its data and reloads preferences.
                        Utils.clearUserSession(ra);

                        // obliterate any data model
                        CodaApplication.getInstance().cleanUp();
                        CodaApplication.getInstance().initPreferences();

                        // hide and clear on main activity
                        ra.onHide();

                        // force route to login
                        Router.getInstance().route(RouteName.login_signup);
                        // The break is inside the else branch, so only the branch for a null
                        // activity continues into quit.
                        break;
                    }
                    // fall through to quit when there is no activity
                }
                case quit: {
                    // Any non-null force attribute means a hard quit; when it is absent, the app
                    // is only sent to the background.
                    if (route.attributes.get(RouteAttribute.force) == null) {
                        Log.e(TAG, "Route says we must quit softly. Pushing app to Android background: " + route);
                        // soft (graceful) quit from Android OS(user leaves the app but app still stays is in the background)
                        Intent startMain = new Intent(Intent.ACTION_MAIN);
                        startMain.addCategory(Intent.CATEGORY_HOME);
                        startMain.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                        // Starting the home launcher as a new task moves this app to the
                        // background and leaves its process alive.
                        activity.startActivity(startMain);
                    } else {
                        // killProcess ends this app's own process right away, so nothing after it
                        // in this method runs.
                        Log.e(TAG, "Route says we must quit forcefully. Process.killProcess on self: " + route);
                        // hard quit - removes App from memory
                        Process.killProcess(Process.myPid());
                    }
                    break;
                }
                case support:
                case feedback:
                case forum:
                case contact: {
                    // All four support route names share this branch; the route name is passed to
                    // the reporter as text.
                    SupportDataReporter reporter = new SupportDataReporter(activity, routeName.name());
                    reporter.route = route;

                    // The user, order, product and source attributes are each copied only when
                    // present, so missing attributes leave the reporter's values untouched.
                    if (reporter.route != null) {
                        User user;
                        PastOrder order;
                        Product product;
                        String source;

                        // add custom fields of related objects for this fragment
                        user =  (User) reporter.route.getAttribute(RouteAttribute.userObj);
                        order = (PastOrder)  reporter.route.getAttribute(RouteAttribute.orderObj);
                        product =  (Product) reporter.route.getAttribute(RouteAttribute.productObj);
                        source = (String) reporter.route.getAttribute(RouteAttribute.supportSource);
                        if (user != null) {
                            reporter.user = user;
                        }
                        if (order != null) {
                            reporter.order = order;
                        }
                        if (product != null) {
                            reporter.product = product;
                        }
                        if (source != null) {
                            reporter.source = source;
                        }
                    }

                    // push the support data to the Mobihelp object; without a route user, the current one
                    if (reporter.user == null) {
                        // When the route supplied no user, the currently signed-in user is
                        // attached instead.
                        reporter.user = CodaApplication.getCurrentUser();
                    }
                    reporter.pushMobihelpData();


                    // The support data is pushed before the support screen is shown, so the screen
                    // opens with it.
                    Mobihelp.showSupport(activity);
                    break;
                }
                case intent: {
                    // All route attributes travel to the target as intent extras through
                    // route.toBundle.
                    Bundle elements = route.toBundle();
                    String action = String.valueOf(route.getAttribute(RouteAttribute.intentUri));
                    Intent intent = new Intent(action);
                    intent.putExtras(elements);
                    // setPackage limits resolution to components of this app, so the generic
                    // action only starts one of its own activities.
                    intent.setPackage(activity.getPackageName());
                    Log.d(TAG, "dispatching generic intent: " + intent);
                    activity.startActivity(intent);
                    Log.d(TAG, "intent dispatched: " + intent);
                    break;
                }
                case notification: {
                    Bundle elements = route.toBundle();
                    // The route's data is rebroadcast with the standard push-message receive
                    // action, limited to this app's package, so the app's own receivers for that
                    // action handle it.
                    Intent intent = new Intent("com.google.android.c2dm.intent.RECEIVE");
                    intent.putExtras(elements);
                    intent.setPackage(activity.getPackageName());
                    Log.d(TAG, "dispatching notification intent: " + intent);
                    // An ordered broadcast delivers to the matching receivers one after another by
                    // priority, not all at once.
                    activity.sendOrderedBroadcast(intent, null);
                    Log.d(TAG, "notification intent dispatched:  " + intent);
                    break;
                }
                case server_unreachable: {
                    Log.d(TAG, "Displaying server unreachable...");
                    // Unlike the other alerts, this one passes quit instead of home as its second
                    // route.
                    AlertFragment af = AlertFragment.newInstance(activity,
                            new Route(RouteName.server_unreachable),
                            new Route(RouteName.quit));
                    // The alert is added over the current screen without a back-stack entry, so
                    // Back does not dismiss it the way it undoes pushed routes.
                    manager.beginTransaction()
                            .add(R.id.fragment_container, af)
                            .commitAllowingStateLoss();
                    break;
                }
                case catalog_error: {
                    Log.d(TAG, "Displaying catalog error message...");
                    AlertFragment af = AlertFragment.newInstance(activity,
                            new Route(RouteName.catalog_error),
                            new Route(RouteName.home));
                    manager.beginTransaction()
                            .add(R.id.fragment_container, af)
                            .commitAllowingStateLoss();
                    break;
                }
                case server_error: {
                    Log.d(TAG, "Displaying server error message...");
                    AlertFragment af = AlertFragment.newInstance(activity,
                            new Route(RouteName.server_error),
                            new Route(RouteName.home));
                    manager.beginTransaction()
                            .add(R.id.fragment_container, af)
                            .commitAllowingStateLoss();
                    break;
                }
                case no_network: {
                    Log.d(TAG, "Displaying no network message...");
                    AlertFragment af = AlertFragment.newInstance(activity,
                            new Route(RouteName.no_network),
                            new Route(RouteName.home));
                    manager.beginTransaction()
                            .add(R.id.fragment_container, af)
                            .commitAllowingStateLoss();
                    break;
                }
                case view_product_images: {
                    Product product = (Product) route.getAttribute(RouteAttribute.productObj);
                    // The start_screen attribute is reused here as the Integer image position the
                    // dialog opens at; it is null when the attribute is absent.
                    Integer lastPosition = (Integer) route.getAttribute(RouteAttribute.start_screen);
                    DialogFragment dialogFragment = ProductImageDialog.newInstance(product, lastPosition);
                    // The dialog is shown through the fragment manager under its toString value,
                    // with no back-stack name.
                    dialogFragment.show(activity.getSupportFragmentManager(), dialogFragment.toString());

                    break;
                }
                case landing_screen: {
                    LandingFragment landingPageFragment = new LandingFragment();
                    Object id = route.getAttribute(RouteAttribute.id);
                    Bundle arg = new Bundle();
                    // The id must parse as an integer; a missing id becomes the text "null" and
                    // makes Integer.parseInt throw.
                    arg.putInt(LandingFragment.ARG_ID, Integer.parseInt(String.valueOf(id)));
                    landingPageFragment.setArguments(arg);

                    manager.beginTransaction().setCustomAnimations(R.anim.slide_in_from_right, 0, R.anim.slide_out_to_left, R.anim.slide_in_from_left)
                            .add(R.id.fragment_container, landingPageFragment).addToBackStack(null).commit();
                    break;
                }
                case login_signup: {
                    // clean back stack (all fragments)
                    manager.popBackStack(null, FragmentManager.POP_BACK_STACK_INCLUSIVE);
                    // move to welcome screen
                    WelcomeFragment welcomeFragment = new WelcomeFragment();
                    // The pop above is asynchronous, so it runs after this call returns; the
                    // replace then installs the welcome screen as the only content.
                    manager.beginTransaction().replace(R.id.fragment_container, welcomeFragment).commit();
                    break;
                }
                case search_products: {
                    // The query is read as a String and may be null when the attribute is absent.
                    String query = (String)route.getAttribute(RouteAttribute.searchingProductsQuery);
                    tag = SearchResultsFragment.class.getName();
                    // check for existing fragment
                    fragment = manager.findFragmentByTag(tag);
                    // The lookup happens before the pop, so fragment still refers to the existing
                    // results screen even when the pop brings it back to the top.
                    popped = manager.popBackStackImmediate(tag, 0);
                    added = fragment == null;

                    // A new results screen is created only when none exists; otherwise the
                    // existing one reruns the search. For example, searching "shoes" and then
                    // "boots" reuses a single screen that ends up showing boots.
                    if (!popped && added) {
                        ft = manager.beginTransaction();
                        ft.setCustomAnimations(R.anim.slide_in_from_right, 0, R.anim.slide_out_to_left, R.anim.slide_in_from_left);
                        ft.add(R.id.fragment_container, SearchResultsFragment.newInstance(query), tag);
                        ft.addToBackStack(tag);
                        ft.commit();

                    } else {
                        if (fragment != null) {
                            SearchResultsFragment resultsFragment = (SearchResultsFragment)fragment;
                            resultsFragment.search(query);
                       }
                    }
                    break;
                }
                // A route name with no case clause makes routeRequest return false; the nav event
                // has still been posted at this point.
                default: {
                    Log.e(TAG, "Unknown route name '" + routeName + "' in Route object. " +
                            "Make sure no 'case' clause was left without an appropriate " +
                            "'return' statement: " + route);
                    success = false;
                }
            }
        }

        return success;
    }

    /**
     * Builds a web route from a title and a URL and sends it through routeRequest, so a page
     * reached this way is reused by its URL like any other web route.
     */
    private boolean routeWeb(String title, String url) {
        Route route = new Route(RouteName.web);
        route.putAttribute(RouteAttribute.title, title);
        route.putAttribute(RouteAttribute.url, url);
        return routeRequest(route);
    }


    /**
     * Routes to the route described by a deeplink URI.
     *
     * @param uri deeplink URI
     * @return true if the URI was recognized and routed
     */
    public final boolean routeUri(Uri uri) {
        boolean success = false;
        if (!isInitialized()) {
            Log.wtf(TAG, "Router was not initialized - cannot route to route URI: " + uri);
        } else {
            try {
                // The Route constructor throws when the URI is not a recognized deep link, and the
                // catch below turns that into a false result.
                Route route = new Route(uri);
                route.putAttribute(RouteAttribute.clickSource, "deep_link");
                // Any exception that routeRequest throws is caught below as well; its boolean
                // result is not checked, so success only means that nothing threw.
                routeRequest(route);
                success = true;
            } catch (Exception e) {
                // intent URI is not deeplink URI
                Log.d(TAG, "An unrecognized deep link was detected: " + uri, e);
            }
        }

        return success;
    }

    private static void clearBackStack(FragmentManager manager) {
        if (manager != null) {
            // Each popBackStack call queues one asynchronous pop, so the count is read once at the
            // start. For example, a count of 3 runs the loop three times, with checks at 3, 2 and
            // 1, and then stops.
            int count = manager.getBackStackEntryCount();
            while (count-- > 0) {
                manager.popBackStack();
            }
        }
    }

    public final void removePendingFragments(FragmentManager fragmentManager) {
        // Tags whose fragment is already gone are skipped. For a tag still present, the fragment
        // is removed and its back-stack entry is popped inclusively.
        for (String tag : pendingRemovalTags) {
            Fragment fragment = fragmentManager.findFragmentByTag(tag);
            if (fragment != null) {
                // This uses commit, not commitAllowingStateLoss, so calling it after the activity
                // saved its state throws; that exception leaves the method and the tag list is not
                // cleared.
                fragmentManager.beginTransaction().remove(fragment).commit();
                try {
                    // Exceptions from the pop are ignored so that the loop can go on with the
                    // remaining tags.
                    fragmentManager.popBackStack(tag, FragmentManager.POP_BACK_STACK_INCLUSIVE);
                } catch (Exception e) {}
            }
        }

        // The list is emptied after each pass, so every recorded tag is handled at most once.
        pendingRemovalTags.clear();
    }

    public final String getCurrentTitle() {
        FragmentManager fragmentManager = activity.getSupportFragmentManager();
        // This reads whichever fragment currently fills the container, which can be an added alert
        // or a dialog host's own screen.
        Fragment currentFragment = fragmentManager.findFragmentById(R.id.fragment_container);

        if (currentFragment != null &&
                currentFragment instanceof BaseFragment) {
            return ((BaseFragment)currentFragment).getAnalyticsName();
        } else {
            // This is the literal text "NULL", not a null reference, returned when the container
            // is empty or holds a fragment that is not a BaseFragment.
            return "NULL";
        }
    }
}
