/*
 * Fetches the category list on the loader's background thread. It first reports a saved login or
 * signup result to analytics, at most once. Then it tracks the start of the request, calls the API
 * with the language and the request's parameters, tracks completion and returns the response's
 * list. It returns null when the call throws or gives no response.
 */
package coda.loader;

import android.content.Context;

import coda.CodaAPIClient;
import coda.core.analytics.EventFactory;
import coda.core.analytics.EventTracker;
import coda.core.analytics.TrackingHelper;
import coda.event.analytics.AnalyticsEvent;
import coda.event.analytics.AnalyticsEventType;
import coda.event.success.CategoriesRequest;
import coda.model.Collection2;
import coda.model.CollectionListResponse;

import java.util.List;

/**
 * Loader for requesting categories.
 */
public final class CategoriesLoader extends BaseApiLoader<CategoriesRequest, List<Collection2>> {

    /**
     * Client for interfacing with external API.
     */
    private CodaAPIClient apiClient;

    /**
     * The request goes to the base class, which fills in its global parameters before fetchData
     * runs.
     */
    public CategoriesLoader(Context context, CodaAPIClient apiClient, CategoriesRequest request) {
        super(context, request);

        this.apiClient = apiClient;
    }

    @Override
    public final List<Collection2> fetchData(CategoriesRequest categoriesEvent) {
        return loadCategories(categoriesEvent);
    }

    private List<Collection2> loadCategories(CategoriesRequest event) {
        List<Collection2> collections = null;

        TrackingHelper tracking = TrackingHelper.getInstance();
        // Both conditions must hold: the saved action key must exist and its control flag must
        // already be true.
        boolean isSegmentLogin = tracking.prefs.contains("helper.login_signup2") && tracking.prefs.getBoolean("helper.login_signup2.control", false);

        if (isSegmentLogin) {
            AnalyticsEvent signupLoginCompleted = new AnalyticsEvent(AnalyticsEventType.signup_login_completed2);
            signupLoginCompleted.putParam("Action", TrackingHelper.getInstance().prefs.getString("helper.login_signup2", "login"));
            EventTracker.track(signupLoginCompleted);
            // Removing the key makes the contains check fail on later loads, so the event is sent
            // once; commit writes the change synchronously on this background thread.
            TrackingHelper.getInstance().prefs.edit().remove("helper.login_signup2").putBoolean("helper.login_signup2.control", true).commit();
        }

        try {
            EventTracker.track(EventFactory.getCategoriesEvent());
            // deviceId, guid, package and appVer come from the request, which addGlobalParams has
            // already filled.
            CollectionListResponse response = apiClient.getCategories(coda.analytics.AnalyticsEvent.currentLanguage(), event.getParam("deviceId"), event.getParam("guid"), event.getParam("package"), event.getParam("appVer"));
            EventTracker.track(EventFactory.getCategoriesCompletedEvent());
            // If getCategories throws, the completed event is not tracked and the catch leaves
            // collections null.
            collections = response != null ? response.response : null;
        } catch (Exception e) {
            e.printStackTrace();
        }

        return collections;
    }
}
