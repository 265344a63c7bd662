/*
 * When back is pressed while the promo field holds this listener, the field drops its focus.
 */
package coda.screens;

import coda.view.BackPressedListener;

final class ReviewOrderBackListener implements BackPressedListener {

    final ReviewOrderFragment reviewOrder;

    ReviewOrderBackListener(ReviewOrderFragment reviewOrder) {
        this.reviewOrder = reviewOrder;
    }

    @Override
    public final void onBackPressed() {
        reviewOrder.promoCodeEdit.clearFocus();
    }
}
