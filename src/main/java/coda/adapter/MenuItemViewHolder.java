/*
 * Caches the title, icon and badge views of one menu row so MenuAdapter.getView can refill a
 * recycled row without looking them up again.
 */
package coda.adapter;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import coda.R;

final class MenuItemViewHolder {
    TextView titleView;
    ImageView iconView;
    TextView badgeView;
    final MenuAdapter adapter;

    MenuItemViewHolder( MenuAdapter menuAdapter, View view ) {
        adapter = menuAdapter;
        titleView = (TextView) view.findViewById( R.id.menu_title );
        iconView = (ImageView) view.findViewById( R.id.menu_icon );
        badgeView = (TextView) view.findViewById( R.id.menu_badge );
    }
}
