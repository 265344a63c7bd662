/*
 * RecyclerView scroll listener that asks subclasses to load the next page once the user nears the
 * end of the list, and to hide or show controls after enough scrolling in one direction. Each
 * onScrolled reads counts from the LinearLayoutManager. A loading flag blocks further requests
 * until the adapter's item count grows past the count seen before. A running pixel distance
 * decides when the control callbacks fire.
 */
package coda.list;

import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;

public abstract class EndlessScrollListener extends RecyclerView.OnScrollListener {
    
    public static String TAG = EndlessScrollListener.class.getSimpleName();
 
    private int previousTotalItemCount = 0;
    private boolean loading = true;
    private int visibleThreshold = 5;
    int firstVisibleItem;
    int visibleItemCount;
    int totalItemCount;
 
    private int currentPage = 1;
    private int scrollDistance = 0;
    private boolean controlsVisible = true;
 
    private LinearLayoutManager layoutManager;
 
    public EndlessScrollListener(LinearLayoutManager linearLayoutManager) {
        this.layoutManager = linearLayoutManager;
    }
 
    @Override
    public void onScrolled(RecyclerView view, int dx, int dy) {
        super.onScrolled(view, dx, dy);
 
        visibleItemCount = view.getChildCount();
        totalItemCount = layoutManager.getItemCount();
        firstVisibleItem = layoutManager.findFirstVisibleItemPosition();
 
        // Handling the infinite scroll
        if (loading) {
            // Loading ends only when the item count grows, so if onLoadMore adds no items, no
            // further page is ever requested.
            if (totalItemCount > previousTotalItemCount) {
                loading = false;
                previousTotalItemCount = totalItemCount;
            }
        }
        // With 20 items, 6 visible and a threshold of 5, a load starts once the first visible
        // position reaches 9, because 20 - 6 = 14 ≤ 9 + 5.
        if (!loading
                && (totalItemCount - visibleItemCount) <= (firstVisibleItem + visibleThreshold)) {
            currentPage++;
            onLoadMore();
            loading = true;
        }
 
        // Hide/show the controls on scroll
 
        if (scrollDistance > 40 && controlsVisible) {
            onHideControls();
            controlsVisible = false;
            scrollDistance = 0;
        } else if (scrollDistance < -20 && !controlsVisible) {
            onShowControls();
            controlsVisible = true;
            scrollDistance = 0;
        }
 
        // dy is added only in the direction that would flip the controls: more than 40 px down
        // hides them, and more than 20 px up shows them.
        if ((controlsVisible && dy > 0) || (!controlsVisible && dy < 0)) {
            scrollDistance += dy;
        }
    }
 
    public abstract void onHideControls();
 
    public abstract void onLoadMore();
 
    public abstract void onShowControls();
}
