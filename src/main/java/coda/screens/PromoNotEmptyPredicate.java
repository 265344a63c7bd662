/*
 * Maps promo text to a Boolean: true unless the text is empty or only whitespace, such as three
 * spaces.
 */
package coda.screens;

import rx.functions.Func1;

final class PromoNotEmptyPredicate implements Func1 {

    final ReviewOrderFragment reviewOrder;

    PromoNotEmptyPredicate(ReviewOrderFragment reviewOrder) {
        this.reviewOrder = reviewOrder;
    }

    @Override
    public final Object call(Object text) {
        return !((String) text).trim().equals("");
    }
}
