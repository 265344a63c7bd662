/*
 * Grid span rule for a sectioned list: a section header fills the whole row, using the layout
 * manager's span count, and every other item takes one span.
 */
package coda.adapter;

import android.support.v7.widget.GridLayoutManager;

final class SectionSpanLookup extends GridLayoutManager.SpanSizeLookup {
    final SectionedAdapter owner;
    final GridLayoutManager layoutManager;

    SectionSpanLookup(SectionedAdapter owner, GridLayoutManager layoutManager) {
        this.owner = owner;
        this.layoutManager = layoutManager;
    }

    @Override
    public final int getSpanSize(int position) {
        return owner.isSectionPosition(position) ? layoutManager.getSpanCount() : 1;
    }
}
