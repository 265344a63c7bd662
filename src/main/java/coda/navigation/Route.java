/*
 * Describes one navigation target as a RouteName plus named attributes, and converts it to a URI,
 * to a Bundle, or back from a URI. buildUri uses the resource scheme, the route name as authority
 * and each non-null attribute as a query parameter, while the Uri constructor parses such a URI
 * back. Because values are written with toString, a parsed route holds String values, not the
 * objects first put in. newTask and clearTop are carried by neither the URI nor the Bundle.
 */
package coda.navigation;

import android.content.Context;
import android.net.Uri;
import android.os.Bundle;
import android.util.Log;

import coda.R;

import java.util.HashMap;
import java.util.Map;
import java.util.Set;

/**
 * Singular Route with an optional collection of attributes.<br>
 * <br>
 * opt add attribute &mdash; {@link #putAttribute}.<br>
 * req call &mdash; {@link #buildUri} to produce the route's uri.
 */
public class Route {
    private static final String TAG = Route.class.getSimpleName();

    public boolean newTask = false;
    public boolean clearTop = false;
    public RouteName name;
    /**
     * A HashMap, so query parameters and Bundle entries come out in no fixed order.
     */
    Map<RouteAttribute, Object> attributes = new HashMap<>();


    public Route(RouteName name) {
        if (name == null) {
            throw new NullPointerException("name == null");
        }
        this.name = name;
    }

    public final Uri buildUri(Context context) {
        Uri.Builder uriBuilder = new Uri.Builder()
                .scheme(context.getString(R.string.navigation_scheme))
                .authority(name.name());

        if (!attributes.isEmpty()) {
            for (RouteAttribute attribute : attributes.keySet()) {
                Object value = attributes.get(attribute);
                // A null value is left out, so the parsed route reads it back as null.
                if (value != null) {
                    uriBuilder.appendQueryParameter(attribute.name(), value.toString());
                }
            }
        }
        return uriBuilder.build();
    }

    /**
     * A null key is ignored, while a null value is stored, skipped by buildUri and kept as a null
     * string by toBundle. Returns this so calls can be chained.
     */
    public final Route putAttribute(RouteAttribute key, Object value) {
        if (key != null) {
            attributes.put(key, value);
        }
        return this;
    }

    public final Object getAttribute(RouteAttribute key) {
        return attributes.get(key);
    }

    /**
     * Keys are the attribute enum names, and values are turned into strings with String.valueOf.
     */
    public final Bundle toBundle() {
        Bundle bundle = new Bundle();

        Map<RouteAttribute, Object> attributes = this.attributes;
        for (RouteAttribute key : attributes.keySet()) {
            String keyName = key.name();
            Object valueObj = attributes.get(key);
            String value = valueObj == null ? null : String.valueOf(valueObj);
            bundle.putString(keyName, value);
        }

        return bundle;
    }

    /**
     * Unlike the other constructor this does not reject a missing name: an unknown or empty host
     * leaves name null. Query names that match no RouteAttribute make valueOf throw; that
     * parameter is logged and skipped while the rest are still read.
     */
    public Route(Uri routeUri) {
        String uriHost = routeUri.getHost();
        name = RouteName.fromString(uriHost);
        Set<String> queryParams = routeUri.getQueryParameterNames();
        for (String paramName : queryParams) {
            try {
                RouteAttribute attr = RouteAttribute.valueOf(paramName);
                Object value = routeUri.getQueryParameter(paramName);
                putAttribute(attr, value);
            } catch (Exception e) {
                Log.e(TAG, "Could not add attribute '" + paramName + "' to route '" + name + "'...");
            }
        }
    }

    /**
     * Shortcut for putAttribute with the breadCrumb key, returning this for chaining.
     */
    public final Route putBreadCrumb(String breadCrumb) {
        putAttribute(RouteAttribute.breadCrumb, breadCrumb);
        return this;
    }

    /**
     * False for a missing or unknown host, since fromString then returns null and equals(null) is
     * false.
     */
    public static boolean isHomeRoute(Uri routeUri) {
        String uriHost = routeUri.getHost();
        RouteName routeName = RouteName.fromString(uriHost);
        return RouteName.home.equals(routeName);
    }

    @Override
    public String toString() {
        return new StringBuilder()
                .append(getClass().getName())
                .append("@")
                .append(Integer.toHexString(hashCode()))
                .append(":")
                .append("name=\"").append(name)
                .append("\",attributes=\"").append(attributes)
                .append("\"")
                .toString();
    }

}
