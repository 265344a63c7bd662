/*
 * Sizes the RecyclerView from its content. This two-span grid layout manager measures every
 * adapter item itself and walks the items in rows of getSpanCount. Each row's sizes are folded
 * through IntArrays.pickOrAllocate. Along the orientation axis the row results are summed, and the
 * cross axis comes from the first row.
 */
package coda.list;

import android.content.Context;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;

public final class MeasuringGridLayoutManager extends GridLayoutManager {

  public MeasuringGridLayoutManager(Context context) {
    super(context, 2);
  }

  /**
   * This manager measures in its own onMeasure, so the RecyclerView must not auto-measure: that
   * pass calls onMeasure before the adapter's changes reach the state's item count.
   */
  @Override public final boolean isAutoMeasureEnabled() {
    return false;
  }

  @Override public final void onMeasure(RecyclerView.Recycler recycler, RecyclerView.State state, int widthSpec, int heightSpec) {
    final int widthMode = View.MeasureSpec.getMode(widthSpec);
    final int heightMode = View.MeasureSpec.getMode(heightSpec);
    final int widthSize = View.MeasureSpec.getSize(widthSpec);
    final int heightSize = View.MeasureSpec.getSize(heightSpec);

    int width = 0;
    int height = 0;
    // Each outer step is one row. With two spans and five items, rows start at 0, 2 and 4, and the
    // inner bound stops the last row after one item.
    for (int i = 0; i < getItemCount(); i += getSpanCount()) {
      int[] spanDims = new int[2];
      for (int j = 0; j < getSpanCount() && i + j < getItemCount(); j++) {
        final int pos = i + j;
        int[] viewDims = new int[2];
        int widthMeasureSpec = View.MeasureSpec.makeMeasureSpec(pos, View.MeasureSpec.UNSPECIFIED);
        int heightMeasureSpec = View.MeasureSpec.makeMeasureSpec(pos, View.MeasureSpec.UNSPECIFIED);
        View v = recycler.getViewForPosition(pos);
        // A missing view leaves viewDims at zero for that position.
        if (v != null) {
          RecyclerView.LayoutParams p = (RecyclerView.LayoutParams) v.getLayoutParams();
          v.measure(ViewGroup.getChildMeasureSpec(widthMeasureSpec, getPaddingLeft() + getPaddingRight(), p.width),
              ViewGroup.getChildMeasureSpec(heightMeasureSpec, getPaddingTop() + getPaddingBottom(), p.height));
          // Margins count toward each item's size, so a 100px-tall item with 8px top and bottom
          // margins contributes 116.
          viewDims[0] = v.getMeasuredWidth() + p.leftMargin + p.rightMargin;
          viewDims[1] = v.getMeasuredHeight() + p.bottomMargin + p.topMargin;
        }
        if (getOrientation() == HORIZONTAL) {
          spanDims = IntArrays.pickOrAllocate(spanDims, viewDims, 0);
        } else {
          spanDims = IntArrays.pickOrAllocate(spanDims, viewDims, 1);
        }
      }
      // When vertical, height accumulates row by row, while width comes only from the first row (i
      // == 0).
      if (getOrientation() == HORIZONTAL) {
        width += spanDims[0];
        if (i == 0) {
          height = spanDims[1];
        }
      } else {
        height += spanDims[1];
        if (i == 0) {
          width = spanDims[0];
        }
      }
    }
    // An EXACTLY spec replaces the content size; AT_MOST and UNSPECIFIED keep the computed size as
    // it is.
    switch (widthMode) {
      case View.MeasureSpec.EXACTLY:
        width = widthSize;
        break;
      default:
        break;
    }
    switch (heightMode) {
      case View.MeasureSpec.EXACTLY:
        height = heightSize;
        break;
      default:
        break;
    }
    setMeasuredDimension(width, height);
  }
}
