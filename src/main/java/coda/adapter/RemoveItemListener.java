/*
 * Click handler for a cart row's remove button. It opens a cancelable dialog about the item. The
 * negative button goes to RemoveCartItemListener and the positive button to
 * MoveToWishlistListener, and both get the same adapter and item. Dismissing the dialog by
 * cancelling calls neither.
 */
package coda.adapter;

import android.app.AlertDialog;
import android.content.Context;
import android.view.View;

import coda.R;
import coda.model.CartItem;

final class RemoveItemListener implements View.OnClickListener {
    final CartItemAdapter adapter;
    final CartItem item;

    RemoveItemListener(CartItemAdapter adapter, CartItem item) {
        this.adapter = adapter;
        this.item = item;
    }

    @Override
    public final void onClick(View view) {
        Context context = adapter.getContext();
        new AlertDialog.Builder(context)
                .setCancelable(true)
                .setTitle(context.getString(R.string.cart_remove_item_dialog_title))
                .setMessage(context.getString(R.string.cart_remove_item_dialog_body))
                .setNegativeButton(context.getString(R.string.cart_remove_item_dialog_button_negative), new RemoveCartItemListener(adapter, item))
                .setPositiveButton(context.getString(R.string.cart_remove_item_dialog_button_positive), new MoveToWishlistListener(adapter, context, item))
                .create()
                .show();
    }
}
