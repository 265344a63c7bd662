/*
 * Turns request events from the app's event bus into calls on CodaAPIClient. The constructor
 * registers the manager on the bus. After that, each @Subscribe method receives its own event type
 * and reads the common request values (deviceId, guid, package, appVer) from the event's params.
 * Most calls also add the current language, and each passes a callback object that holds this
 * manager. Those callbacks use eventBus and logTag from the manager to post result events or to
 * log. Several handlers first queue or track an analytics event, two hand their work to task
 * objects instead of the API, and one only writes preferences.
 */
package coda;

import android.content.Context;
import android.content.SharedPreferences;
import android.util.Log;

import coda.analytics.requests.OrderConfirmEvent;
import coda.analytics.requests.GcmDeviceRegisteredEvent;
import coda.analytics.requests.FacebookLoginEvent;
import coda.analytics.requests.GoogleSignupEvent;
import coda.analytics.requests.LoginSubmittedEvent;
import coda.analytics.requests.EditShippingAddressEvent;
import coda.analytics.requests.FacebookSignupEvent;
import coda.analytics.requests.GoogleLoginEvent;
import coda.analytics.requests.LoadLandingScreenProductsEvent;
import coda.analytics.requests.LoadOrderHistoryEvent;
import coda.analytics.requests.LoadProductDataEvent;
import coda.analytics.requests.LoadProductReviewsEvent;
import coda.analytics.requests.LoadSpartaDataEvent;
import coda.analytics.requests.LoadWishListEvent;
import coda.analytics.requests.LoadPresetsEvent;
import coda.analytics.requests.RegisterForGcmEvent;
import coda.analytics.requests.UnsaveProductEvent;
import coda.analytics.requests.SaveProductSnapshotEvent;
import coda.analytics.requests.SignupSubmittedEvent;
import coda.analytics.requests.UpdateUserSourceEvent;
import coda.event.success.ApiRequest;
import coda.event.success.CategoriesRequest;
import coda.event.success.SpartaSkippedEvent;
import coda.event.cart.AddItemEvent;
import coda.event.cart.CartResetEvent;
import coda.event.cart.RemoveItemEvent;
import coda.event.cart.SubmitPromoCodeEvent;
import coda.event.payment.CheckoutSubmitEvent;
import coda.event.payment.CouponRemoveRequest;
import coda.event.payment.PlaceOrderRequest;
import coda.event.payment.PostTokenRequest;
import coda.event.analytics.AnalyticsEvent;
import coda.event.analytics.AnalyticsEventType;
import coda.event.tracking.LoadUserDataEvent;
import coda.analytics.signup.UserDetailsUpdateEvent;
import coda.model.PaymentMethodToken;
import coda.model.PaymentSubmission;
import coda.core.analytics.EventFactory;
import coda.core.analytics.EventTracker;
import coda.core.analytics.TrackingHelper;

import com.google.android.gms.gcm.GoogleCloudMessaging;
import com.squareup.otto.Subscribe;

import java.util.HashMap;

public class DataManager {

	/**
	 * Log tag shared with the callback classes, which log under DataManager.logTag.
	 */
	static final String logTag = DataManager.class.getCanonicalName();

    /**
     * Client behind each remote request made by the handlers; each call takes its callback as the
     * last argument.
     */
    CodaAPIClient api;
	/**
	 * Bus the handlers subscribe to; it is package-private so the callbacks can post their result
	 * events through handler.eventBus.
	 */
	CodaEventBus eventBus;
    Context context;

	public DataManager(CodaAPIClient api, CodaEventBus eventBus, Context context) {
        this.api = api;
		this.eventBus = eventBus;
		// Registering is what makes the @Subscribe methods below receive events; events posted
		// before this point do not reach this manager.
		this.eventBus.register(this);
        this.context = context;
	}

	/**
	 * Queues a load-user-data analytics event and then requests presets, sending along the device
	 * name and the time-zone offset in minutes. The offset becomes a String by concatenation with
	 * "", so -300 is sent as "-300". PresetsCallback keeps the request event so it can pass the
	 * event's intent on with the result.
	 */
	@Subscribe public void onLoadPresets(LoadPresetsEvent e) {
        EventTracker.getInstance().enqueue(EventFactory.loadUserDataEvent());
		api.presets(
				coda.analytics.AnalyticsEvent.currentLanguage(),
                e.getParam("deviceId"),
                e.getParam("guid"),
				e.getParam("package"),
				e.getParam("appVer"),
                Utils.getDeviceName(),
                "" + Utils.getTimeZoneOffsetMinutes(),
				new PresetsCallback(this, e)
			);
	}

    /**
     * Picks the endpoint from categoryName. A non-null name other than
     * "TRENDING_PRODUCTS_STRIP_ITEM_ID" loads that category through ProductLoadedCallback, while
     * null or that id loads trending products through ProductSearchCallback. For example, "Shoes"
     * takes the category branch and null takes the trending branch.
     */
    @Subscribe public void onLoadProducts(ApiRequest event) {
        // The page goes to the callback together with the event, alongside being sent in the
        // request.
        final int page = event.page;
        if (event.categoryName != null && !event.categoryName.equals("TRENDING_PRODUCTS_STRIP_ITEM_ID")) {
            EventTracker.getInstance().enqueue(EventFactory.getProductsEvent(event.categoryName));
            api.categoryProducts(
                    coda.analytics.AnalyticsEvent.currentLanguage(),
                    event.getParam("deviceId"),
                    event.getParam("guid"),
                    event.getParam("package"),
                    event.getParam("appVer"),
                    event.categoryName,
                    event.page,
                    new ProductLoadedCallback(this, page, event)
            );
        } else {
            // The trending branch logs the sentinel id even when categoryName was null, so
            // analytics never receives a null category from this handler.
            EventTracker.getInstance().enqueue(EventFactory.getProductsEvent("TRENDING_PRODUCTS_STRIP_ITEM_ID"));
            // trending products
            api.trendingProducts(
                    coda.analytics.AnalyticsEvent.currentLanguage(),
                    event.getParam("deviceId"),
                    event.getParam("guid"),
                    event.getParam("package"),
                    event.getParam("appVer"),
                    event.page,
                    new ProductSearchCallback(this, page, event)
            );

        }
    }

    /**
     * Tags the analytics event with the numeric product id under "Product ID" before requesting
     * the product; ProductLoadCallback is given only the manager, not the id.
     */
    @Subscribe public void onLoadProduct(LoadProductDataEvent e) {
        final int productId = e.productId;
        EventTracker tracker = EventTracker.getInstance();
        AnalyticsEvent analyticsEvent = new AnalyticsEvent(AnalyticsEventType.load_product_data);
        analyticsEvent.putParam("Product ID", productId);
        tracker.enqueue(analyticsEvent);

        api.product(
                coda.analytics.AnalyticsEvent.currentLanguage(),
                e.getParam("deviceId"),
                e.getParam("guid"),
                e.getParam("package"),
                e.getParam("appVer"),
                productId,
                new ProductLoadCallback(this)
        );

    }

    /**
     * Any CartResetEvent reloads the whole cart from the server; the event's code travels to
     * CartLoadCallback as a position, since the cart request itself carries no such value.
     */
    @Subscribe public void onLoadCart(CartResetEvent e) {
        final int position = e.code;
        EventTracker.getInstance().enqueue(new AnalyticsEvent(AnalyticsEventType.load_cart));
        api.getCart(
                coda.analytics.AnalyticsEvent.currentLanguage(),
                e.getParam("deviceId"),
                e.getParam("guid"),
                e.getParam("package"),
                e.getParam("appVer"),
                new CartLoadCallback(this, position)
            );
    }


    /**
     * The product id and the product's own quantity field are separate positional
     * arguments. Swapping them changes what the server receives.
     */
    @Subscribe public void onAddToCart(AddItemEvent event) {
        // The code reaches the callback as position, and the callback also receives the full
        // event.
        final int position = event.code;

        // Selected options are taken from ensureSelectedOptions() on the product at the moment the
        // request is built.
        api.addToCart(
            coda.analytics.AnalyticsEvent.currentLanguage(),
            event.getParam("deviceId"),
            event.getParam("guid"),
            event.getParam("package"),
            event.getParam("appVer"),
            event.productId,
            event.product.quantity,
            event.product.ensureSelectedOptions(),
            new AddToCartCallback(this, event, position)
            );
    }


    /**
     * Removal is sent as a quantity change on an order item through changeOrderItem, using the
     * event's orderItemId and quantity rather than a product id.
     */
    @Subscribe public void onCartItemRemovedEvent(RemoveItemEvent event) {
        final int position = event.code;
        api.changeOrderItem(
            coda.analytics.AnalyticsEvent.currentLanguage(),
            event.getParam("deviceId"),
            event.getParam("guid"),
            event.getParam("package"),
            event.getParam("appVer"),
            event.orderItemId,
            event.quantity,
            new RemoveFromCartCallback(this, position)
            );
    }

    @Subscribe public void onGetCategories(CategoriesRequest e) {
        // Returns with no request, analytics or result event when no user is stored or the
        // tracking email is unset, so anything waiting for categories gets no reply from here.
        if (CodaApplication.getCurrentUser() == null || !TrackingHelper.getInstance().isEmailSet()) {
            return;
        }
        EventTracker.track(EventFactory.getCategoriesEvent());
        api.getCategories(
            coda.analytics.AnalyticsEvent.currentLanguage(),
            e.getParam("deviceId"),
            e.getParam("guid"),
            e.getParam("package"),
            e.getParam("appVer"),
            new CategoriesCallback(this)
            );
    }

    /**
     * Forwards the order id and the confirmation value unchanged; this step records no analytics
     * event.
     */
    @Subscribe public void onConfirmOrder(OrderConfirmEvent e) {
        api.confirmOrder(
            coda.analytics.AnalyticsEvent.currentLanguage(),
            e.getParam("deviceId"),
            e.getParam("guid"),
            e.getParam("package"),
            e.getParam("appVer"),
            e.orderId,
            e.confirmation,
            new PaymentConfirmCallback(this)
        );
    }


    /**
     * Tags the analytics event with "Product ID" as onLoadProduct does, but sends it through
     * EventTracker.track rather than enqueue.
     */
    @Subscribe public void onLoadProductReviews(LoadProductReviewsEvent e) {
        final int productId = e.productId;
        AnalyticsEvent event = new AnalyticsEvent(AnalyticsEventType.load_product_reviews);
        event.putParam("Product ID", productId);

        EventTracker.track(event);
        api.getProductReviews(
            coda.analytics.AnalyticsEvent.currentLanguage(),
            e.getParam("deviceId"),
            e.getParam("guid"),
            e.getParam("package"),
            e.getParam("appVer"),
            productId,
            new ReviewsCallback(this)
            );

    }

	/**
	 * Signup sends guid first and the language second, and sends no deviceId. The profile values
	 * come from event fields, while source and campaign come from the event's params.
	 */
	@Subscribe public void onDoSignUp(SignupSubmittedEvent e) {
        api.doSignup(
            e.getParam("guid"),
            coda.analytics.AnalyticsEvent.currentLanguage(),
            e.getParam("package"),
            e.getParam("appVer"),
            e.firstName,
            e.lastName,
            e.email,
            e.password,
            e.gender,
            e.birthYear,
            e.getParam("source"),
            e.getParam("campaign"),
            new EmailSignupCallback(this)
            );
    }


    /**
     * Email login sends only the guid, email and password, with no language, package or version.
     */
    @Subscribe public void onDoLogin(LoginSubmittedEvent e) {
        api.doLogin(
            e.getParam("guid"),
            e.email,
            e.password,
            new EmailLoginCallback(this)
            );
    }


    /**
     * Facebook signup sends the access token along with guid, language, package, version, source
     * and campaign.
     */
    @Subscribe public void onDoFacebookSignup(FacebookSignupEvent e) {
        api.doFacebookSignup(
            e.getParam("guid"),
            coda.analytics.AnalyticsEvent.currentLanguage(),
            e.getParam("package"),
            e.getParam("appVer"),
            e.getParam("source"),
            e.getParam("campaign"),
            e.accessToken,
            new FacebookSignupCallback(this)
        );

    }

    /**
     * Same argument layout as onDoFacebookSignup, with the Google id token in place of the access
     * token.
     */
    @Subscribe public void onDoGoogleSignup(GoogleSignupEvent e) {
        api.doGoogleSignup(
                e.getParam("guid"),
                coda.analytics.AnalyticsEvent.currentLanguage(),
                e.getParam("package"),
                e.getParam("appVer"),
                e.getParam("source"),
                e.getParam("campaign"),
                e.idToken,
                new GoogleSignupCallback(this)
        );
    }

    /**
     * The only difference from onDoFacebookSignup is the callback: FacebookLoginCallback answers
     * with a LoginEvent, whereas FacebookSignupCallback answers with a SignupCompletedEvent.
     */
    @Subscribe public void onDoFacebookLogin(FacebookLoginEvent e) {
        api.doFacebookSignup( // Note that signup and login are handled by the same handler.
                e.getParam("guid"),
                coda.analytics.AnalyticsEvent.currentLanguage(),
                e.getParam("package"),
                e.getParam("appVer"),
                e.getParam("source"),
                e.getParam("campaign"),
                e.accessToken,
                new FacebookLoginCallback(this)
        );
    }

    /**
     * The only difference from onDoGoogleSignup is the callback, GoogleLoginCallback, which
     * answers with a LoginEvent instead of a SignupCompletedEvent.
     */
    @Subscribe public void onDoGoogleLogin(GoogleLoginEvent e) {
        api.doGoogleSignup( // Note that signup and login are handled by the same handler.
                e.getParam("guid"),
                coda.analytics.AnalyticsEvent.currentLanguage(),
                e.getParam("package"),
                e.getParam("appVer"),
                e.getParam("source"),
                e.getParam("campaign"),
                e.idToken,
                new GoogleLoginCallback(this)
        );
    }

    /**
     * No API call is made here: the card fields go to a PaymentTokenTask built with this manager
     * and the event, and the task is started with execute.
     */
    @Subscribe public void onTokenizeCreditCard(CheckoutSubmitEvent event) {
        Log.d(DataManager.logTag, "starting tokenize event");
        HashMap<String, String> cardFields = event.cardFields;
        new PaymentTokenTask(this, event).execute(cardFields);
    }



    @Subscribe public void onPostTokenToServer(PostTokenRequest event) {
        // The order id reported to analytics comes from the ShoppingCart singleton's cartId, not
        // from the event. The token and billing address sent to the server come from the event,
        // with the address flattened by toTypedString.
        final int orderId = ShoppingCart.getInstance().cartId;
        AnalyticsEvent reportingEvent = new AnalyticsEvent(AnalyticsEventType.payment_token_sent);
        reportingEvent.putParam("Order ID", orderId);

        EventTracker.track(reportingEvent);
        api.postPaymentMethodToken(
            coda.analytics.AnalyticsEvent.currentLanguage(),
            event.getParam("deviceId"),
            event.getParam("guid"),
            event.getParam("package"),
            event.getParam("appVer"),
        	event.token,
            event.toTypedString(event.billingAddress),
            new AddMethodCallback(this, event)
        );
    }


    /**
     * Builds the PaymentSubmission from the event's shipping params and token plus the cart's
     * price, currency and id, reports the order to analytics, and then submits it.
     */
    @Subscribe public void onOrderSubmittedEvent(PlaceOrderRequest event) {
        PaymentMethodToken paymentMethodToken = event.paymentMethodToken;
        HashMap<String, String> shipmentParams = event.shippingParams;
        final ShoppingCart cart = ShoppingCart.getInstance();
        PaymentSubmission paymentSubmission = new PaymentSubmission();
        paymentSubmission.shippingDetails = shipmentParams;
        paymentSubmission.paymentMethodToken = paymentMethodToken;
        paymentSubmission.priceAmount = cart.priceAmount;
        paymentSubmission.currency = cart.currency;
        paymentSubmission.id = cart.cartId;

        // These locals copy the cart's id, counts and amounts as primitives at submit time;
        // OrderCallback receives them along with the cart object itself and the event.
        final int orderId = cart.cartId;
        final int orderProductCount = cart.getItemCount();
        final int orderQuantity = cart.getTotalQuantity();
        final float orderValue = cart.priceAmount;
        final float orderShipmentValue = cart.shipmentCost;

        AnalyticsEvent reportingEvent = new AnalyticsEvent(AnalyticsEventType.place_order);
        reportingEvent.putParam("Order ID", cart.cartId);
        reportingEvent.putParam("Order quantity", cart.getTotalQuantity());
        reportingEvent.putParam("Order price", cart.priceAmount);
        reportingEvent.putParam("Shipping price", cart.shipmentCost);
        reportingEvent.putParam("Product count", cart.getItemCount());
        // The screen label is fixed, so each order placed through this handler reports the
        // review-order screen.
        reportingEvent.putParam("Done on", "Review order screen");

        float couponDiscountValue = cart.getCouponDiscountAmount();
        // Coupon fields are added only when the discount amount is above -1 and the type is not
        // "None". An amount of 5 with type "Percent" adds both fields, and an amount of -1 adds
        // neither. A null type passes the check, because "None".equals(null) is false.
        if (couponDiscountValue > -1 && !"None".equals(cart.getCouponDiscountType())) {
            reportingEvent.putParam("Coupon type", cart.getCouponDiscountType());
            reportingEvent.putParam("Coupon value", couponDiscountValue);

        }

        EventTracker.track(reportingEvent);

        api.submitOrder(
        	coda.analytics.AnalyticsEvent.currentLanguage(),
            event.getParam("deviceId"),
            event.getParam("guid"),
            event.getParam("package"),
            event.getParam("appVer"),
        	paymentSubmission,
        	new OrderCallback(this, orderId, orderProductCount, orderQuantity, orderValue,
                    orderShipmentValue,
                    cart, event)
        );

    }

	/**
	 * GCM registration runs in a GcmRegisterTask built with the client carried by the event;
	 * nothing is sent to the API here.
	 */
	@Subscribe public void onRegisterForGCM(RegisterForGcmEvent e) {
		Log.d(logTag, "Here we go with GCM");
		GoogleCloudMessaging gcmClient = e.gcmClient;
        new GcmRegisterTask(this, gcmClient).execute();
	}

    @Subscribe public void onGCMDeviceRegistration(GcmDeviceRegisteredEvent e) {
        // A logged-in user's token goes through registerPushToken with the usual params and
        // language. Otherwise registerOrphanPushToken sends guid, deviceAgent, package, version
        // and the id, without deviceId or language. The sign-in callbacks post this event again
        // after a successful login or signup when a pushRegistrationId is stored, so a token
        // already sent through one branch can arrive here a second time.
        if (CodaApplication.isLoggedIn()) {
            api.registerPushToken(
                    coda.analytics.AnalyticsEvent.currentLanguage(),
                    e.getParam("deviceId"),
                    e.getParam("guid"),
                    e.getParam("package"),
                    e.getParam("appVer"),
                    e.registrationId,
                    new AccountUpdateCallback(this)
            );
        } else {
            api.registerOrphanPushToken(
                    e.getParam("guid"),
                    e.getParam("deviceAgent"),
                    e.getParam("package"),
                    e.getParam("appVer"),
                    e.registrationId,
                    new OrphanTokenCallback(this)
            );
        }
    }


    /**
     * Tracks the same load-user-data analytics event that onLoadPresets queues, then requests the
     * user record.
     */
    @Subscribe public void onLoadUser(LoadUserDataEvent e) {
        EventTracker.track(EventFactory.loadUserDataEvent());
        api.getUser(
            coda.analytics.AnalyticsEvent.currentLanguage(),
            e.getParam("deviceId"),
            e.getParam("guid"),
            e.getParam("package"),
            e.getParam("appVer"),
            new UserLoadCallback(this)
            );
    }


    /**
     * Receives the UpdateUserSourceEvent that the sign-in callbacks post when conversion data is
     * stored, and sends the event's source to the server.
     */
    @Subscribe public void onUpdateUserSource(UpdateUserSourceEvent e) {
        api.updateUserSource(
            coda.analytics.AnalyticsEvent.currentLanguage(),
            e.getParam("deviceId"),
            e.getParam("guid"),
            e.getParam("package"),
            e.getParam("appVer"),
            e.source,
            new AttributionCallback(this)
            );
    }

    /**
     * Requests the landing screen identified by the event's screenId.
     */
    @Subscribe public void onLoadLandingScreenProductsEvent(LoadLandingScreenProductsEvent e) {
        api.getLandingScreen(
            coda.analytics.AnalyticsEvent.currentLanguage(),
            e.getParam("deviceId"),
            e.getParam("guid"),
            e.getParam("package"),
            e.getParam("appVer"),
            e.screenId,
            new LandingScreenCallback(this)
            );
    }

    @Subscribe public void onLoadSpartaData(LoadSpartaDataEvent e) {
        // Skipped while no email is set in tracking: SpartaSkippedEvent lets the waiting
        // SpartaLoader go home. Besides the e-mail digest and install referrer, only guid and package are sent.
        if (!TrackingHelper.getInstance().isEmailSet()) {
            eventBus.post(new SpartaSkippedEvent());
            return;
        }
        // Analytics for this load is recorded only after the email check has passed.
        EventTracker.track(new AnalyticsEvent(AnalyticsEventType.load_sparta_data));
        api.spartaEndFlow(
            e.getParam("guid"),
            e.getParam("package"),
            e.emailDigest,
            e.installReferrer,
            new SpartaDataCallback(this)
            );
    }

    /**
     * Saving and removing share the saveToWishList endpoint: this handler passes 1,
     * onRemoveFromWishList passes 0, and each uses its own callback.
     */
    @Subscribe public void onSaveToWishList(SaveProductSnapshotEvent event) {
        api.saveToWishList(
            coda.analytics.AnalyticsEvent.currentLanguage(),
            event.getParam("deviceId"),
            event.getParam("guid"),
            event.getParam("package"),
            event.getParam("appVer"),
            1,
            event.productId,
            new WishListAddCallback(this)
        );
    }

    /**
     * Apart from the callback, the 0 flag is the only argument that differs from onSaveToWishList.
     */
    @Subscribe public void onRemoveFromWishList(UnsaveProductEvent event) {
        api.saveToWishList(
            coda.analytics.AnalyticsEvent.currentLanguage(),
            event.getParam("deviceId"),
            event.getParam("guid"),
            event.getParam("package"),
            event.getParam("appVer"),
            0,
            event.productId,
            new WishListRemoveCallback(this)
        );
    }

    @Subscribe public void onLoadWishList(LoadWishListEvent event) {
        api.getWishList(
                coda.analytics.AnalyticsEvent.currentLanguage(),
                event.getParam("deviceId"),
                event.getParam("guid"),
                event.getParam("package"),
                event.getParam("appVer"),
                new WishListLoadCallback(this)
        );
    }

    /**
     * Like onLoadWishList, sends only the common params and the language, with no analytics event.
     */
    @Subscribe public void onLoadOrderHistory(LoadOrderHistoryEvent event) {
        api.getOrderHistory(
                coda.analytics.AnalyticsEvent.currentLanguage(),
                event.getParam("deviceId"),
                event.getParam("guid"),
                event.getParam("package"),
                event.getParam("appVer"),
                new OrderHistoryCallback(this)
        );
    }

    @Subscribe public void onApplyPromoCode(SubmitPromoCodeEvent event) {
        // The event's code goes to CouponSubmitCallback as position, together with the event that
        // holds the promo code.
        final int position = event.code;
        api.postPromoCode(
            coda.analytics.AnalyticsEvent.currentLanguage(),
            event.getParam("deviceId"),
            event.getParam("guid"),
            event.getParam("package"),
            event.getParam("appVer"),
            event.promoCode,
            new CouponSubmitCallback(this, event, position)
        );
    }

    /**
     * Stores gender and age in local preferences only, with no server request; apply() writes
     * asynchronously, unlike the commit() used by the callbacks.
     */
    @Subscribe public void onUpdateUserDetailsEvent(UserDetailsUpdateEvent event) {
        SharedPreferences prefs = CodaApplication.getPreferences();
        prefs.edit()
                .putString("property.gender", event.gender)
                .putString("property.age", event.getAge())
                .apply();
    }

    @Subscribe public void onRemoveCouponEvent(CouponRemoveRequest event) {
        final int position = event.code;

        // removeCoupon takes the coupon code first, ahead of the language and the common params.
        api.removeCoupon(
            event.couponCode,
            coda.analytics.AnalyticsEvent.currentLanguage(),
            event.getParam("deviceId"),
            event.getParam("guid"),
            event.getParam("package"),
            event.getParam("appVer"),
            new CouponRemoveCallback(this, event, position)
        );

    }

    @Subscribe public void onEditShippingAddress(EditShippingAddressEvent event) {
        // Sends deviceId, package and version but no guid, with the address flattened by the
        // event's toTypedString.
        api.updateShippingAddress(
            coda.analytics.AnalyticsEvent.currentLanguage(),
            event.getParam("deviceId"),
            event.getParam("package"),
            event.getParam("appVer"),
            event.toTypedString(event.address),
            new ShippingAddressCallback(this)
        );
    }


}
