/*
 * Opens the order details screen for the PastOrder stored in the clicked view's tag. The order is
 * passed serialized under the key "order", with an Order History Screen breadcrumb.
 */
package coda.adapter;

import android.os.Bundle;
import android.view.View;

import coda.model.PastOrder;
import coda.navigation.Route;
import coda.navigation.RouteAttribute;
import coda.navigation.RouteName;
import coda.navigation.Router;

final class OrderClickListener implements View.OnClickListener {
    final OrderHistoryAdapter adapter;

    @Override
    public final void onClick( View view ) {
        final PastOrder item = (PastOrder) view.getTag();

        // A view without a PastOrder tag does nothing; OrderHistoryAdapter sets the tag on each
        // details button before attaching this listener.
        if( item != null ) {
            Route route = new Route( RouteName.order_details )
                    .putBreadCrumb( "Order History Screen" );
            Bundle bundle = new Bundle();
            bundle.putSerializable( "order", item );
            route.putAttribute( RouteAttribute.bundle, bundle );
            Router.getInstance().routeRequest( route );

        }
    }

    OrderClickListener( OrderHistoryAdapter listAdapter ) {
        this.adapter = listAdapter;
    }
}
