/*
 * Runs a product search and shows the results in a two-column grid. search stores the query,
 * restarts loader 0 with it and invalidates the options menu. onCreateLoader clears the adapter
 * and shows the loading view before building a SearchLoader. onLoadFinished logs analytics,
 * appends the results and shows the empty view when there are none. The query comes from the
 * arguments on create and is searched once the activity is created. It is put back into the
 * expanded search view each time the menu is prepared.
 */
package coda.screens;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.LoaderManager.LoaderCallbacks;
import android.support.v4.content.Loader;
import android.support.v4.view.MenuItemCompat;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.SearchView;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;

import coda.CodaApplication;
import coda.R;
import coda.adapter.MainProductAdapter;
import coda.adapter.OptionGridAdapter;
import coda.core.analytics.EventTracker;
import coda.event.analytics.AnalyticsEvent;
import coda.event.analytics.AnalyticsEventType;
import coda.event.success.SearchRequest;
import coda.loader.SearchLoader;
import coda.model.Product;

import com.google.common.collect.Lists;

import java.util.List;

public class SearchResultsFragment extends BaseFragment implements LoaderCallbacks {
  /**
   * Found in onViewCreated. search depends on them being set, because restartLoader calls
   * onCreateLoader, which toggles both.
   */
  private View emptyView, loadingView;
  private RecyclerView recyclerView;
  private OptionGridAdapter headerAdapter;
  private String query;
  private MainProductAdapter productAdapter;
  private MenuItem searchItem;
  private SearchView searchView;

  @Override public void onLoadFinished(Loader loader, Object data) {
    List<Product> products = (List<Product>) data;
    String text = query;
    // Null results count as 0 for analytics and show the empty view.
    int size = products == null ? 0 : products.size();
    AnalyticsEvent event = new AnalyticsEvent(AnalyticsEventType.view_search_result);
    event.putParam("Query string", text);
    event.putParam("Product count", size);
    EventTracker.getInstance().track(event);

    // Appends to whatever the adapter holds; onCreateLoader cleared it when this load began.
    productAdapter.addAll(products);
    emptyView.setVisibility(products == null || products.size() == 0 ? View.VISIBLE : View.GONE);
    loadingView.setVisibility(View.GONE);
  }

  public static SearchResultsFragment newInstance(String query) {
    SearchResultsFragment fragment = new SearchResultsFragment();
    Bundle args = new Bundle();
    args.putString("query", query);
    fragment.setArguments(args);
    return fragment;
  }

  @Override public void onCreate(Bundle savedInstanceState) {
    super.onCreate(savedInstanceState);
    // Without arguments query stays null, and onActivityCreated still calls search with it.
    if (getArguments() != null) {
      query = getArguments().getString("query");
    }
  }

  @Nullable @Override
  public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
    // The layout must provide the list, loading and empty ids read in onViewCreated.
    return inflater.inflate(R.layout.fragment_my_orders_list, container, false);
  }

  @Override public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
    super.onViewCreated(view, savedInstanceState);
    recyclerView = (RecyclerView) view.findViewById(R.id.list);
    loadingView = view.findViewById(R.id.loading);
    emptyView = view.findViewById(R.id.empty);
  }

  @Override public void onActivityCreated(@Nullable Bundle savedInstanceState) {
    super.onActivityCreated(savedInstanceState);

    recyclerView.setHasFixedSize(true);
    GridLayoutManager gridLayoutManager = new GridLayoutManager(getActivity(), 2);
    recyclerView.setLayoutManager(gridLayoutManager);

    // Initialize adapter for products
    productAdapter = new MainProductAdapter(getActivity());
    headerAdapter = new OptionGridAdapter(getActivity(), productAdapter, gridLayoutManager);
    recyclerView.setAdapter(headerAdapter);
    // Add the default view to recycler view
    headerAdapter.addSection("", Lists.newArrayList());

    // Kick off a new load
    search(query);
  }

  @Override public final String getPageTag() {
    return getString(R.string.search_results);
  }

  @Override public void onPrepareOptionsMenu(Menu menu) {
    super.onPrepareOptionsMenu(menu);
    if (menu != null) {
      searchItem = menu.findItem(R.id.menu_search);
      searchView = (SearchView) MenuItemCompat.getActionView(searchItem);

      // The search view is expanded only for a non-empty query. setQuery with submit false shows
      // the text without running the search again, and clearFocus leaves the field without input
      // focus.
      if (!TextUtils.isEmpty(query) && searchItem != null) {
        // Open the search
        searchItem.expandActionView();
        if (searchView != null) {
          searchView.setQuery(query, false);
          searchView.clearFocus();
        }
      }
    }
  }

  /**
   * Collapses the search item first, then returns whatever the base class returns.
   */
  @Override public final boolean collapseActionViewIfExpanded() {
    if (searchItem != null && searchItem.isActionViewExpanded()) {
      searchItem.collapseActionView();
    }

    return super.collapseActionViewIfExpanded();
  }

  public final void search(String query) {
    this.query = query;
    Bundle args = new Bundle();
    args.putString("query", query);
    // restartLoader replaces any running search on loader 0, so results from an older query are
    // not delivered.
    getLoaderManager().restartLoader(0, args, this);
    // Invalidating the menu makes onPrepareOptionsMenu run again and copy the new query into the
    // search view.
    getActivity().invalidateOptionsMenu();
  }

  @Override public final int[] getMenuItemIds() {
    return new int[] { R.id.menu_search };
  }

  @Override public final boolean shouldCollapseActionView() {
    return false;
  }

  @Override public Loader<List<Product>> onCreateLoader(int id, Bundle args) {
    // These view resets run when restartLoader creates the loader, before any results arrive.
    loadingView.setVisibility(View.VISIBLE);
    emptyView.setVisibility(View.GONE);
    productAdapter.clear();

    // Reads the query from args rather than the field, so it matches the search that started this
    // loader.
    SearchRequest apiRequest = new SearchRequest(args.getString("query"));
    return new SearchLoader(getActivity(),
        ((CodaApplication) getActivity().getApplication()).apiClient, apiRequest);
  }

  @Override public void onLoaderReset(Loader loader) {
    // Not handled
  }

  @Override public final String getAnalyticsName() {
    return "Search results screen";
  }
}
