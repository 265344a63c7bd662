/*
 * Supplies the navigation menu rows to a list view. The constructor fills a fixed list of
 * MenuItems and adds the debug entry only when ResourceIcons.debugMode is set. getView inflates
 * menu_item only when there is no view to reuse and keeps a MenuItemViewHolder in the view's tag.
 * It then fills the title, icon and badge from the item at that position.
 */
package coda.adapter;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;

import coda.R;
import coda.ResourceIcons;

import java.util.ArrayList;
import java.util.List;

public class MenuAdapter extends BaseAdapter {

    private static final String TAG = MenuAdapter.class.getSimpleName();
    public List<MenuItem> items;

    @Override
    public Object getItem( int i ) {
        return getItemAt( i );
    }

    public final MenuItem getItemAt( int position ) {
        // There is no bounds check: a position outside items throws IndexOutOfBoundsException.
        return items.get( position );
    }

    @Override
    public long getItemId( int i ) {
        // Returns the item's own id field rather than its position.
        return getItemAt( i ).id;
    }

    @Override
    public View getView( int position, View view, ViewGroup parent ) {
        MenuItemViewHolder viewHolder;
        // The holder saved in a reused view's tag spares the findViewById lookups on every call.
        if( view == null ) {
            view = LayoutInflater.from( parent.getContext() )
                    .inflate( R.layout.menu_item, parent, false );
            viewHolder = new MenuItemViewHolder( this, view );
            view.setTag( viewHolder );
        } else {
            viewHolder = (MenuItemViewHolder) view.getTag();
        }
        MenuItem item = getItemAt( position );
        viewHolder.titleView.setText( item.title );
        viewHolder.iconView.setImageResource( item.iconRes );
        // GONE is set explicitly because a recycled view may still show the previous item's badge.
        if( item.badgeCount > 0 ) {
            viewHolder.badgeView.setVisibility( View.VISIBLE );
            viewHolder.badgeView.setText( String.valueOf( item.badgeCount ) );
        } else {
            viewHolder.badgeView.setVisibility( View.GONE );
        }

        return view;
    }

    public int getCount() {
        return this.items.size();
    }

    public MenuAdapter() {
        this.items = new ArrayList<>();
        items.add( new MenuItem( R.id.menu_item_home, R.string.menu_item_home, R.drawable.menu_icon_home ) );
        items.add( new MenuItem( R.id.menu_item_shopping_cart, R.string.menu_item_shopping_cart, R.drawable.menu_icon_cart ) );
        items.add( new MenuItem( R.id.menu_item_my_account, R.string.menu_item_my_account, R.drawable.menu_icon_my_account ) );
        items.add( new MenuItem( R.id.menu_item_order_history, R.string.menu_item_order_history, R.drawable.menu_icon_orders ) );
        items.add( new MenuItem( R.id.menu_item_stores_nearby, R.string.menu_item_stores_nearby, R.drawable.menu_icon_stores ) );
        // With debug mode on, the list has 7 entries and timesheet sits at position 6; otherwise
        // it has 6 entries with timesheet at 5.
        if( ResourceIcons.debugMode ) {
            items.add( new MenuItem( R.id.menu_item_debug, R.string.menu_item_debug, R.drawable.menu_icon_debug ) );
        }
        items.add( new MenuItem( R.id.menu_item_timesheet, R.string.menu_item_timesheet, R.drawable.menu_icon_timesheet ) );
    }
}
