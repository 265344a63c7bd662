/*
 * Draws the theme's listDivider drawable after each child of a RecyclerView and reserves room for
 * it through item offsets. The constructor fixes the orientation to vertical and nothing here
 * changes it, so only the vertical branches run. getItemOffsets leaves a gap below every item,
 * including the last, sized to the divider's intrinsic height plus the top and bottom paddings.
 * onDraw paints the divider in that gap, inset from the parent's padding by leftPadding and
 * rightPadding.
 */
package coda.adapter;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Canvas;
import android.graphics.Rect;
import android.graphics.drawable.Drawable;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;

public final class CartItemDivider extends RecyclerView.ItemDecoration {

    /**
     * A single-entry attribute array, so index 0 in the constructor reads listDivider.
     */
    private static final int[] DIVIDER_ATTRS = new int[]{android.R.attr.listDivider};

    public Drawable divider;

    private int orientation;

    /**
     * These stay private and zero, so only leftPadding and rightPadding, which are public, can be
     * set by callers to inset the line.
     */
    private int topPadding = 0;
    private int bottomPadding = 0;

    public int leftPadding = 0;
    public int rightPadding = 0;

    public CartItemDivider(Context context) {
        TypedArray styledAttributes = context.obtainStyledAttributes(DIVIDER_ATTRS);
        divider = styledAttributes.getDrawable(0);
        // The TypedArray is recycled once the drawable has been read from it, as
        // obtainStyledAttributes requires.
        styledAttributes.recycle();

        orientation = LinearLayoutManager.VERTICAL;
    }

    @Override
    public void onDraw(Canvas c, RecyclerView parent) {
        if (orientation == LinearLayoutManager.VERTICAL) {
            final int left = parent.getPaddingLeft() + leftPadding;
            final int right = parent.getWidth() - parent.getPaddingRight() - rightPadding;

            final int childCount = parent.getChildCount();
            for (int i = 0; i < childCount; i++) {
                final View child = parent.getChildAt(i);
                final RecyclerView.LayoutParams params = (RecyclerView.LayoutParams) child.getLayoutParams();
                // Example: a child bottom of 200, a bottomMargin of 8, a topPadding of 0 and a
                // divider 2px high give bounds from 208 to 210, spanning the parent's inner width
                // minus the side paddings.
                final int top = child.getBottom() + params.bottomMargin + topPadding;
                final int bottom = top + divider.getIntrinsicHeight();
                divider.setBounds(left, top, right, bottom);
                divider.draw(c);
            }
        } else {
            final int top = parent.getPaddingTop() + topPadding;
            final int bottom = parent.getHeight() - parent.getPaddingBottom() - bottomPadding;

            final int childCount = parent.getChildCount();
            for (int i = 0; i < childCount; i++) {
                final View child = parent.getChildAt(i);
                final RecyclerView.LayoutParams params = (RecyclerView.LayoutParams) child.getLayoutParams();
                final int left = child.getRight() + params.rightMargin + leftPadding;
                final int right = left + divider.getIntrinsicHeight();
                divider.setBounds(left, top, right, bottom);
                divider.draw(c);
            }
        }
    }

    @Override
    public void getItemOffsets(Rect outRect, int itemPosition, RecyclerView parent) {
        if (orientation == LinearLayoutManager.VERTICAL) {
            // The space is only on the bottom edge, which is where onDraw places the line.
            outRect.set(0, 0, 0, divider.getIntrinsicHeight() + topPadding + bottomPadding);
        } else {
            outRect.set(0, 0, divider.getIntrinsicWidth() + leftPadding + rightPadding, 0);
        }
    }
}
