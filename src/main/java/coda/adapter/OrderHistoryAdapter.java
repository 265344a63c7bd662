/*
 * Shows past orders in a RecyclerView under a fixed header row. Position 0 is the header, built
 * from the public headerView, and position n shows orders.get(n - 1). Each order row shows its
 * date and a details button tagged with the order. It also inflates one past_order_item child per
 * CartItem into the row's items container. Recycling empties that container so a reused row does
 * not keep the previous order's items.
 */
package coda.adapter;

import android.content.Context;
import android.graphics.Bitmap;
import android.support.v7.widget.RecyclerView.Adapter;
import android.support.v7.widget.RecyclerView.ViewHolder;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.resource.bitmap.BitmapEncoder;

import coda.R;
import coda.model.CartItem;
import coda.model.PastOrder;

import java.text.DateFormat;
import java.text.SimpleDateFormat;
import java.util.List;

public class OrderHistoryAdapter extends Adapter {

    private static final String TAG = OrderHistoryAdapter.class.getSimpleName();
    private List<PastOrder> orders;
    private LayoutInflater inflater;
    public View headerView;
    private Context context;

    @Override
    public void onBindViewHolder( ViewHolder holder, int position ) {
        ItemViewHolder viewHolder = (ItemViewHolder) holder;

        // The header has nothing to bind; it shows whatever headerView already holds.
        if( position == 0 ) {
            // header
        } else {
            int i = position - 1;
            Log.d( TAG, String.format( "creating view in position %s", i ) );
            final PastOrder order = orders.get( i );
            // A new formatter is made on each bind. It gives a two-digit month, two-digit day and
            // four-digit year separated by slashes, in the default locale and time zone.
            DateFormat sdf = new SimpleDateFormat( "MM/dd/yyyy" );
            String formatted = sdf.format( order.createdDate );
            viewHolder.titleView.setText( formatted );
            viewHolder.actionButton.setTag( order );
            // A new listener is made per bind, and it reads the order from the button's tag rather
            // than from a captured reference.
            viewHolder.actionButton.setOnClickListener( new OrderClickListener( this ) );

            ViewGroup itemsContainer = viewHolder.itemsContainer;
            for( CartItem item : order.orderItems ) {
                Log.d( TAG, "inflating new order item" );
                View view = inflater.inflate( R.layout.past_order_item, itemsContainer, false );
                TextView titleView = (TextView) view.findViewById( R.id.order_item_title );
                TextView qtyView = (TextView) view.findViewById( R.id.order_item_quantity );
                // %s prints the quantity in its plain string form, for example 3 as "3".
                qtyView.setText( String.format( "%s", item.quantity ) );
                titleView.setText( item.title );
                ImageView imageView = (ImageView) view.findViewById( R.id.image );
                Glide.with( context )
                        .load( item.imageUrl )
                        .asBitmap()
                        .encoder( new BitmapEncoder( Bitmap.CompressFormat.PNG, 100 ) )
                        .into( imageView );
                TextView statusView = (TextView) view.findViewById( R.id.order_item_status );
                statusView.setText( item.status );
                TextView statusDescView = (TextView) view.findViewById( R.id.order_item_status_desc );
                // The status description takes precedence over the item message, and an empty
                // string counts as absent for both.
                if( item.statusDesc != null && !item.statusDesc.equals( "" ) ) {
                    statusDescView.setText( item.statusDesc );
                    statusDescView.setVisibility( View.VISIBLE );
                } else if( item.orderItemMessage != null && !item.orderItemMessage.equals( "" ) ) {
                    statusDescView.setText( item.orderItemMessage );
                    statusDescView.setVisibility( View.VISIBLE );
                }
                itemsContainer.addView( view );

            }
        }
    }

    @Override
    public ViewHolder onCreateViewHolder( ViewGroup parent, int viewType ) {
        ViewHolder viewHolder;

        if( viewType == 0 ) {
            viewHolder = new HeaderViewHolder( headerView );
        } else {
            View view = LayoutInflater.from( parent.getContext() )
                    .inflate( R.layout.order_container, parent, false );

            viewHolder = new ItemViewHolder( view );
        }
        return viewHolder;
    }

    @Override
    public void onViewRecycled( ViewHolder holder ) {
        // Header holders are skipped. Every other holder is an ItemViewHolder whose added item
        // rows are removed here, since onBindViewHolder appends rows rather than replacing them.
        if( !HeaderViewHolder.class.isInstance( holder ) ) {
            ((ItemViewHolder) holder).itemsContainer.removeAllViews();
        }
    }

    public OrderHistoryAdapter( Context context, List<PastOrder> orders ) {
        this.orders = orders;
        this.context = context;
        this.inflater = LayoutInflater.from( context );
    }

    @Override
    public int getItemCount() {
        // one extra row for the header
        return orders.size() + 1;
    }

    @Override
    public int getItemViewType( final int position ) {
        // Type 0 marks the header and 1 every order row; onCreateViewHolder relies on these
        // values.
        if( position == 0 ) {
            return 0;
        }
        return 1;
    }
}
