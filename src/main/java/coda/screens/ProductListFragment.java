/*
 * Shows a paginated two-column grid of a category's products and marks which are wishlisted. Pages
 * are fetched by a single CategoryProductsLoader with id 0. onActivityCreated starts the
 * currentPage load if it isn't loaded, and ProductScrollListener restarts the loader for the next
 * page once the current one is in loadedPages. onLoadFinished appends each result to products, the
 * list the adapter shares. Wishlist ids are read off the main thread on resume and whenever the
 * wishlist observer fires. products, loadedPages and currentPage are saved and restored across
 * recreation.
 */
package coda.screens;

import android.app.Activity;
import android.database.ContentObserver;
import android.os.Bundle;
import android.support.v4.app.LoaderManager.LoaderCallbacks;
import android.support.v4.content.Loader;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import coda.CodaApplication;
import coda.CodaEventBus;
import coda.R;
import coda.adapter.ItemGridAdapter;
import coda.adapter.MainProductAdapter;
import coda.callback.RefreshListener;
import coda.data.WishListContract;
import coda.event.analytics.AnalyticsEvent;
import coda.event.analytics.AnalyticsEventType;
import coda.core.analytics.EventTracker;
import coda.event.success.ApiRequest;
import coda.loader.CategoryProductsLoader;
import coda.model.Product;

import com.google.common.collect.Lists;
import com.google.common.primitives.Ints;

import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

import rx.Observable;
import rx.android.schedulers.AndroidSchedulers;
import rx.schedulers.Schedulers;

public final class ProductListFragment extends BaseFragment implements LoaderCallbacks {
  private ItemGridAdapter headerAdapter;
  private String category;
  int currentPage;
  /**
   * Registered in onResume and unregistered in onPause, so wishlist changes trigger reloads only
   * while the fragment is resumed.
   */
  private ContentObserver changeObserver = new ProductChangeObserver(this);
  /**
   * Pages whose results have arrived. The scroll listener checks currentPage against this set
   * before requesting the next page.
   */
  Set<Integer> loadedPages = new HashSet<>();
  /**
   * Package-private so EmptyViewObserver can toggle it.
   */
  View emptyView;
  private ArrayList<Product> products;
  /**
   * Package-private so the observer, consumer and scroll helpers can reach it; null until
   * onActivityCreated.
   */
  MainProductAdapter productAdapter;
  private RecyclerView recyclerView;
  private RefreshListener listener;

  {
    // Set here so the list is never null without saved state. The adapter holds this same list, so
    // appending to it is what grows the grid.
    products = new ArrayList<>();
  }

  @Override public final void onLoadFinished(Loader loader, Object data) {
    List<Product> productList = (List<Product>) data;
    // Add the page to loaded pages
    CategoryProductsLoader pageLoader = (CategoryProductsLoader) loader;
    // The value recorded comes from the loader's getPage. The scroll listener only advances past
    // currentPage once that page is in this set.
    loadedPages.add(pageLoader.getPage());

    // Results are appended, so the list grows page by page in load order; a null page adds none.
    if (productList != null) {
      products.addAll(productList);
    }
    // A full change notice also runs EmptyViewObserver, which hides the loading view once items
    // exist.
    productAdapter.notifyDataSetChanged();

    String category = this.category;
    // Analytics counts only this page's size, not the running total; a null page counts as 0.
    int size = productList != null ? productList.size() : 0;

    String from = getTitleOrNull();
    AnalyticsEvent event = new AnalyticsEvent(AnalyticsEventType.view_main_screen);
    event.putParam("Category", category);
    event.putParam("Product count", size);
    event.putParam("Navigated from", from);
    EventTracker.getInstance().track(event);
  }

  @Override public final void onCreate(Bundle savedInstanceState) {
    super.onCreate(savedInstanceState);

    // Starts at page 0 unless restored below.
    currentPage = 0;
    // Restore previously saved state
    if (savedInstanceState != null) {
      // The restored list replaces the initial one and is wired to the adapter later, in
      // onActivityCreated.
      products = (ArrayList<Product>) savedInstanceState.getSerializable("PRODUCTS_LIST");
      // For saved pages {0, 1} and current page 1, onActivityCreated finds page 1 loaded and
      // starts no load; scrolling then requests page 2.
      for (int page: savedInstanceState.getIntArray("LOADED_PAGE")) {
        loadedPages.add(page);
      }
      currentPage = savedInstanceState.getInt("CURRENT_PAGE");
    }
    // Arguments must be present. category is null when the key is absent and is passed as-is into
    // each ApiRequest.
    category = getArguments().getString("category", null);
    toolbarShadowVisibility = View.GONE;
  }

  @Override public final void onAttach(Activity activity) {
    super.onAttach(activity);
    // A host that isn't a RefreshListener leaves listener null, and the adapter is then built with
    // a null listener.
    try {
      listener = (RefreshListener) activity;
    } catch (ClassCastException e) {
      // Ignored
    }
  }

  @Override
  public final View onCreateView(
      LayoutInflater inflater,
      ViewGroup container,
      Bundle savedInstanceState) {
    return inflater.inflate(R.layout.fragment_list, container, false);
  }

  @Override public final void onViewCreated(View view, Bundle savedInstanceState) {
    super.onViewCreated(view, savedInstanceState);
    recyclerView = (RecyclerView) view.findViewById(R.id.list);
    // The loading view doubles as the empty view: EmptyViewObserver shows it while the adapter has
    // no items.
    emptyView = view.findViewById(R.id.loading);
  }

  @Override public final void onActivityCreated(Bundle savedInstanceState) {
    super.onActivityCreated(savedInstanceState);

    recyclerView.setHasFixedSize(true);
    // Two columns; the same manager goes to the header adapter and to the scroll listener.
    GridLayoutManager gridLayoutManager = new GridLayoutManager(getActivity(), 2);
    recyclerView.setLayoutManager(gridLayoutManager);

    // Initialize adapter for products
    productAdapter = new MainProductAdapter(getActivity(), listener);
    headerAdapter = new ItemGridAdapter(getActivity(), productAdapter, gridLayoutManager);
    recyclerView.setAdapter(headerAdapter);
    // Add the default view to recycler view
    headerAdapter.addSection("", Lists.newArrayList());
    productAdapter.screenName = "Main screen";
    // This must follow any restore in onCreate, so the adapter shares the final list instance.
    productAdapter.items = products;

    // Registered before the notify below so the empty state is applied at once.
    productAdapter.registerAdapterDataObserver(new EmptyViewObserver(this));
    productAdapter.notifyDataSetChanged();

    recyclerView.addOnScrollListener(new ProductScrollListener(this, gridLayoutManager));

    // Kick off a new load
    if (!loadedPages.contains(currentPage)) {
      Bundle args = new Bundle();
      args.putInt("page", currentPage);
      // initLoader reuses an existing loader with id 0 if one survives, and delivers its last
      // result rather than starting over.
      getLoaderManager().initLoader(0, args, this);
    }
  }

  @Override public final void onResume() {
    super.onResume();
    CodaEventBus.getInstance().register(this);
    getActivity().getContentResolver().registerContentObserver(WishListContract.contentUri,
        true, changeObserver);
    // Ids are reloaded on every resume, since changes made while paused were not observed.
    loadFavouriteIds();
  }

  @Override public final void onPause() {
    super.onPause();
    CodaEventBus.getInstance().unregister(this);
    getActivity().getContentResolver().unregisterContentObserver(changeObserver);
  }

  @Override public final String getPageTag() {
    return getString(R.string.home);
  }

  @Override public final void onSaveInstanceState(Bundle outState) {
    super.onSaveInstanceState(outState);
    outState.putSerializable("PRODUCTS_LIST", products);
    outState.putIntArray("LOADED_PAGE", Ints.toArray(loadedPages));
    outState.putInt("CURRENT_PAGE", currentPage);
  }

  final void loadFavouriteIds() {
    // The resolver is emitted at once. subscribeOn moves the FavouriteIdsMapper query onto the io
    // scheduler, and the consumer gets the id set on the main thread.
    Observable.just(getActivity().getContentResolver())
        .map(new FavouriteIdsMapper(this))
        .observeOn(AndroidSchedulers.mainThread())
        .subscribeOn(Schedulers.io())
        .subscribe(new FavouriteIdsConsumer(this));
  }

  @Override public final Loader<List<Product>> onCreateLoader(int id, Bundle args) {
    // The page number comes from the args given to initLoader or restartLoader; the category is
    // the one read in onCreate.
    ApiRequest request = new ApiRequest(args.getInt("page"), category);
    return new CategoryProductsLoader(getActivity(),
        ((CodaApplication) getActivity().getApplication()).apiClient, request);
  }

  @Override public final void onLoaderReset(Loader loader) {
    // Not handled
  }

  @Override public final String getAnalyticsName() {
    return "Main screen";
  }
}
