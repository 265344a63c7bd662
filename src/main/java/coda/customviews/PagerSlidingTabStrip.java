/*
 * Draws a row of tabs for a ViewPager. setViewPager hooks the pager and calls
 * notifyDataSetChanged, which builds one TextView per adapter page inside tabsContainer, styles
 * them and scrolls to the pager's current item. As the pager moves, scrollStripToTab and
 * selectStripTab let the listener classes reach the private scroll and selection methods. onDraw
 * paints the indicator from currentPosition and currentPositionOffset, which are package-visible
 * and set from outside. setViewPager must run before notifyDataSetChanged, because the rebuild
 * reads the pager's adapter.
 */
package coda.customviews;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.os.Parcel;
import android.os.Parcelable;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.widget.HorizontalScrollView;
import android.widget.LinearLayout;
import android.widget.TextView;

/**
 * A scrolling row of text tabs, one per page of a ViewPager, with a line under the current tab
 * that follows the pager's scrolling. The selected tab's text takes its own colour.
 * PageListener keeps the strip in step with the pager; page events then go through
 * delegatePageListener, a PageChangeForwarder that selects the tab before telling the listener
 * set with setOnPageChangeListener.
 */
public class PagerSlidingTabStrip extends HorizontalScrollView {

    /**
     * Created with the strip and installed on each pager passed to setViewPager, so the same
     * instance serves every pager.
     */
    private final PageListener pageListener = new PageListener(this);
    /**
     * Starts as a forwarder built with a null listener; setOnPageChangeListener swaps in a whole
     * new forwarder rather than changing this one.
     */
    ViewPager.OnPageChangeListener delegatePageListener = new PageChangeForwarder(this, null);

    /**
     * Holds the tabs in page order, so child index i is page i; scrollToChild, updateTabStyles and
     * onDraw all rely on that.
     */
    LinearLayout tabsContainer;
    ViewPager pager;

    /**
     * Tab count from the last rebuild; while it is zero, scrollToChild and onDraw do nothing.
     */
    private int tabCount;

    /**
     * The page the pager is on or scrolling from, and how far it has scrolled towards the next
     * one (0 to 1). The indicator line is drawn from these.
     */
    int currentPosition = 0;
    float currentPositionOffset = 0f;

    /**
     * Tracked apart from currentPosition: selectTab changes only this, so the text colour and the
     * indicator line can point at different tabs.
     */
    private int selectedPosition = 0;

    private final Paint indicatorPaint = new Paint();
    /**
     * Sizes below are in pixels, converted once in the constructor; scrollOffset is how far from
     * the left edge scrollToChild places the current tab.
     */
    private int indicatorHeight;
    private int scrollOffset;
    private int tabPadding;
    private int tabTextSize;
    /**
     * Both colours start equal, so until setTabTextColorSelected is called the selected tab's text
     * looks like the rest, while the indicator is drawn in the selected colour.
     */
    private int tabTextColor = 0xFF666666;
    private int tabTextColorSelected = 0xFF666666;

    /**
     * Last scroll target, starting at the unscrolled 0; only scrollToChild updates it, so a manual
     * scroll by the user leaves it unchanged.
     */
    private int lastScrollX = 0;

    public PagerSlidingTabStrip(Context context) {
        this(context, null);
    }

    public PagerSlidingTabStrip(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public PagerSlidingTabStrip(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);

        // Fill viewport stretches a short tab row to the strip's width, and setWillNotDraw(false)
        // makes sure onDraw runs, where the indicator is painted.
        setFillViewport(true);
        setWillNotDraw(false);
        setHorizontalScrollBarEnabled(false);

        tabsContainer = new LinearLayout(context);
        tabsContainer.setOrientation(LinearLayout.HORIZONTAL);
        // The container fills the strip in both directions; its width can still grow past the
        // strip when the tabs need more room.
        tabsContainer.setLayoutParams(new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
        addView(tabsContainer);

        // At a density of 2, for example, these give a 6 px line, a 104 px scroll offset and 48 px
        // side padding.
        indicatorHeight = dp(3);
        scrollOffset = dp(52);
        tabPadding = dp(24);
        // Kept in pixels, which is why updateTabStyles applies it with COMPLEX_UNIT_PX and does
        // not scale it a second time.
        tabTextSize = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_SP, 14, getResources().getDisplayMetrics());

        indicatorPaint.setAntiAlias(true);
        indicatorPaint.setStyle(Paint.Style.FILL);
    }

    /**
     * Converts dp to pixels and truncates: dp(3) at density 1.5 is 4.5, stored as 4.
     */
    private int dp(int value) {
        return (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, value, getResources().getDisplayMetrics());
    }

    /**
     * Follows the pager from now on and builds one tab per page of its adapter.
     */
    public void setViewPager(ViewPager pager) {
        this.pager = pager;
        // Replaces whatever listener the pager had; outside code hears page events through
        // setOnPageChangeListener instead.
        pager.setOnPageChangeListener(pageListener);
        // The pager must already have an adapter, since the rebuild reads its count and titles.
        notifyDataSetChanged();
    }

    /**
     * The listener hears every page event after the strip has handled it.
     */
    public void setOnPageChangeListener(ViewPager.OnPageChangeListener listener) {
        // Each call builds a new forwarder, so only the latest listener is told.
        this.delegatePageListener = new PageChangeForwarder(this, listener);
    }

    /**
     * The colour of the selected tab's text, and of the line under it.
     */
    public void setTabTextColorSelected(int color) {
        this.tabTextColorSelected = color;
        // Restyles the tab text at once; invalidate redraws the indicator, which uses the same
        // colour.
        updateTabStyles();
        invalidate();
    }

    /**
     * Rebuilds the tabs from the pager adapter's page titles, keeping the pager's current page
     * selected.
     */
    public void notifyDataSetChanged() {
        // Old tabs go first, so the new children's indices start at 0 and match adapter positions.
        tabsContainer.removeAllViews();
        PagerAdapter adapter = pager.getAdapter();
        tabCount = adapter.getCount();
        for (int i = 0; i < tabCount; i++) {
            // Titles come straight from getPageTitle; a null title leaves that tab's text empty.
            addTextTab(i, adapter.getPageTitle(i));
        }
        // Indicator position and text selection both start from the pager's current item.
        currentPosition = pager.getCurrentItem();
        selectedPosition = currentPosition;
        updateTabStyles();
        // Offset 0 on page 0 leaves the strip flush left; on any later page it scrolls to that
        // tab's left edge minus scrollOffset.
        scrollToChild(currentPosition, 0);
    }

    private void addTextTab(final int position, CharSequence title) {
        TextView tab = new TextView(getContext());
        tab.setText(title);
        tab.setGravity(Gravity.CENTER);
        tab.setSingleLine();
        tab.setFocusable(true);
        // Each tab's click listener keeps the position it was built with; a rebuild creates fresh
        // listeners.
        tab.setOnClickListener(new TabClickListener(this, position));
        tab.setPadding(tabPadding, 0, tabPadding, 0);
        // WRAP_CONTENT width sizes each tab to its title plus padding, so the strip scrolls once
        // the tabs together are wider than it.
        tabsContainer.addView(tab, position, new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT,
                LinearLayout.LayoutParams.MATCH_PARENT));
    }

    /**
     * Walks the tabs by index and styles only TextView children; setSelected lets any state-based
     * colours or backgrounds follow the selection too.
     */
    private void updateTabStyles() {
        for (int i = 0; i < tabCount; i++) {
            View child = tabsContainer.getChildAt(i);
            if (child instanceof TextView) {
                TextView tab = (TextView) child;
                // Size is reapplied on every call, including each selection change.
                tab.setTextSize(TypedValue.COMPLEX_UNIT_PX, tabTextSize);
                tab.setTextColor(i == selectedPosition ? tabTextColorSelected : tabTextColor);
                tab.setSelected(i == selectedPosition);
            }
        }
    }

    /**
     * Scrolls so that the tab at position, moved on by offset pixels, sits scrollOffset from the
     * left edge; the first tab at no offset stays flush left.
     */
    private void scrollToChild(int position, int offset) {
        if (tabCount == 0) {
            return;
        }
        // A position past the last tab gives null, and nothing scrolls.
        View child = tabsContainer.getChildAt(position);
        if (child == null) {
            return;
        }
        // For tab 2 with left 300, offset 40 and scrollOffset 104, the target is 300 + 40 - 104 =
        // 236.
        int newScrollX = child.getLeft() + offset;
        // Only tab 0 at offset 0 skips the margin; subtracting it there would give a negative
        // target.
        if (position > 0 || offset > 0) {
            newScrollX -= scrollOffset;
        }
        // Skipping an unchanged target avoids repeated scrollTo calls when the pager reports the
        // same offset again.
        if (newScrollX != lastScrollX) {
            lastScrollX = newScrollX;
            scrollTo(newScrollX, 0);
        }
    }

    private void selectTab(int position) {
        // Only the text styling follows; the indicator keeps following currentPosition.
        selectedPosition = position;
        updateTabStyles();
    }

    /**
     * Scrolls the strip to a tab; PageListener calls it as the pager moves.
     */
    static void scrollStripToTab(PagerSlidingTabStrip strip, int position, int offset) {
        // Package-level static bridge, so listener classes in this package can reach the private
        // scroll method.
        strip.scrollToChild(position, offset);
    }

    /**
     * Selects a tab; PageChangeForwarder calls it when the pager settles on a page.
     */
    static void selectStripTab(PagerSlidingTabStrip strip, int position) {
        strip.selectTab(position);
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        // In the layout preview the line is skipped, and with no tabs there is nothing to
        // underline.
        if (isInEditMode() || tabCount == 0) {
            return;
        }
        // A currentPosition past the last tab gives null, and no line is drawn.
        View currentTab = tabsContainer.getChildAt(currentPosition);
        if (currentTab == null) {
            return;
        }
        float lineLeft = currentTab.getLeft();
        float lineRight = currentTab.getRight();
        // Between two pages the line slides and stretches towards the next tab.
        if (currentPositionOffset > 0f && currentPosition < tabCount - 1) {
            View nextTab = tabsContainer.getChildAt(currentPosition + 1);
            // At offset 0.25, with the current tab's left at 0 and the next tab's at 200, the line
            // starts at 0.25 × 200 + 0.75 × 0 = 50; the right edge blends the same way.
            lineLeft = currentPositionOffset * nextTab.getLeft() + (1f - currentPositionOffset) * lineLeft;
            lineRight = currentPositionOffset * nextTab.getRight() + (1f - currentPositionOffset) * lineRight;
        }
        int height = getHeight();
        indicatorPaint.setColor(tabTextColorSelected);
        // The line sits on the strip's bottom edge, indicatorHeight pixels tall.
        canvas.drawRect(lineLeft, height - indicatorHeight, lineRight, height, indicatorPaint);
    }

    @Override
    public void onRestoreInstanceState(Parcelable state) {
        SavedState savedState = (SavedState) state;
        super.onRestoreInstanceState(savedState.getSuperState());
        // Only currentPosition comes back; the offset, selection and lastScrollX are left as they
        // were, and requestLayout lays the strip out again.
        currentPosition = savedState.currentPosition;
        requestLayout();
    }

    @Override
    public Parcelable onSaveInstanceState() {
        SavedState savedState = new SavedState(super.onSaveInstanceState());
        savedState.currentPosition = currentPosition;
        return savedState;
    }

    /**
     * The strip's saved state: the current tab.
     */
    static class SavedState extends BaseSavedState {
        /**
         * Android finds this creator by its name when rebuilding the state from a Parcel, so it
         * must stay public, static and named CREATOR.
         */
        @SuppressWarnings("unchecked")
        public static final Parcelable.Creator<SavedState> CREATOR = new SavedStateCreator();

        int currentPosition;

        SavedState(Parcelable superState) {
            super(superState);
        }

        /**
         * Reads in the order writeToParcel writes: the superclass state first, then the position.
         */
        SavedState(Parcel in) {
            super(in);
            currentPosition = in.readInt();
        }

        @Override
        public void writeToParcel(Parcel dest, int flags) {
            super.writeToParcel(dest, flags);
            dest.writeInt(currentPosition);
        }
    }
}
