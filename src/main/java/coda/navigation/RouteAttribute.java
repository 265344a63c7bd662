/*
 * Keys for route attributes. Each constant's exact name is used as the URI query key and the
 * Bundle key, and Route parses query names back with case-sensitive valueOf, so renaming a
 * constant changes which parameters existing URIs can supply.
 */
package coda.navigation;

public enum RouteAttribute {
        id,
        url,
        title,
        productObj,
        orderObj,
        userObj,
        supportSource,
        clickSource,
        start_screen,
        trackingId,
        bundle,
        paymentMethodToken,
        toast,
        confirmText,
        confirmOkUri,
        confirmCancelUri,
        updateAvailable,
        updateMandatory,
        force,
        intentUri,
        breadCrumb,
        positiveRouteUri,
        negativeRouteUri,
        dismissRouteUri,
        notification_id,
        text,
        notificationType,
        imageURL,
        targetState,
        routeName,
        paymentId,
        paymentEmail,
        paymentRelatedCategory,
        paymentShowPayPal,
        searchingProductsQuery,
    }
