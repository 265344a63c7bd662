package coda.screens;

final class PromoNotEmptyPredicate implements c.c.e {

    final ReviewOrderFragment reviewOrder;

    PromoNotEmptyPredicate(ReviewOrderFragment reviewOrder) {
        this.reviewOrder = reviewOrder;
    }

    @Override
    public final Object a(Object text) {
        // True only when some non-whitespace character is present; "  " gives false.
        return !((String) text).trim().equals("");
    }
}
