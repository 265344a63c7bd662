/*
 * Shows the user's saved products from a ContentResolverLoader in a two-column grid. While
 * resumed, a ContentObserver on WishListContract.contentUri restarts the loader on any change, and
 * onResume restarts it too, so returning to the screen always reloads. Each result replaces the
 * adapter contents, refreshes its set of saved ids and toggles the empty view. It also enqueues a
 * view event carrying the product count and price sum. SavedProductsAdapter receives the undo bar
 * and the optional RefreshListener, and OptionGridAdapter is built around it with a
 * GridLayoutManager.
 */
package coda.screens;

import android.app.Activity;
import android.database.ContentObserver;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.support.v4.app.LoaderManager;
import android.support.v4.content.Loader;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import coda.CodaEventBus;
import coda.R;
import coda.adapter.OptionGridAdapter;
import coda.adapter.SavedProductsAdapter;
import coda.analytics.requests.LoadWishListEvent;
import coda.callback.RefreshListener;
import coda.core.analytics.EventTracker;
import coda.data.WishListContract;
import coda.event.analytics.AnalyticsEvent;
import coda.event.analytics.AnalyticsEventType;
import coda.list.UndoBar;
import coda.loader.ContentResolverLoader;
import coda.model.Product;
import coda.navigation.Router;
import coda.navigation.RouteName;

import com.google.common.base.Function;
import com.google.common.collect.Iterables;
import com.google.common.collect.Lists;
import com.google.common.collect.Sets;

import java.util.List;

/**
 * Fragment for displaying the user's saved products.
 *
 */
public class WishListFragment extends BaseFragment
        implements LoaderManager.LoaderCallbacks<List<Product>> {

    private static final String TAG = WishListFragment.class.getSimpleName();
    private View emptyView;
    private View undoBarView;
    private RecyclerView recyclerView;
    private SavedProductsAdapter adapter;
    private OptionGridAdapter gridAdapter;
    private UndoBar undoBar;

    private TextView titleView;
    private TextView messageView;
    private ImageView imageView;
    /**
     * This is null when the host activity does not implement RefreshListener, since onAttach
     * ignores the ClassCastException.
     */
    private RefreshListener refreshListener;


    /** {@inheritDoc} */
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The event is posted once per fragment creation, not on every resume.
        CodaEventBus.getInstance().post(new LoadWishListEvent());
    }

    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);
        try {
            refreshListener = (RefreshListener) activity;
        } catch (ClassCastException ignored) {}
    }

    /** {@inheritDoc} */
    @Override
    public View onCreateView(final LayoutInflater inflater, final ViewGroup container,
                             final Bundle savedInstanceState) {
        return inflater.inflate(R.layout.fragment_grid_with_empty, container, false);
    }

    /** {@inheritDoc} */
    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);

        recyclerView = (RecyclerView) view.findViewById(R.id.recycler_view);
        emptyView = view.findViewById(R.id.empty_view);
        undoBarView = view.findViewById(R.id.action_undo);
        imageView = (ImageView) view.findViewById(R.id.logo_image);
        titleView = (TextView) view.findViewById(R.id.title_text);
        messageView = (TextView) view.findViewById(R.id.message_text);
    }

    /** {@inheritDoc} */
    @Override
    public void onActivityCreated(final Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);

        // The undo bar wraps the view found in onViewCreated, so it must be created after that
        // lookup.
        undoBar = new UndoBar(undoBarView);

        recyclerView.setHasFixedSize(true);

        final GridLayoutManager gridLayoutManager = new
                GridLayoutManager(getActivity(), 2);
        recyclerView.setLayoutManager(gridLayoutManager);

        // The adapters are chained: the grid adapter is built with the products adapter and the
        // layout manager before being set on the RecyclerView.
        adapter = new SavedProductsAdapter(getActivity(), undoBar, refreshListener);
        gridAdapter = new OptionGridAdapter(getActivity(), adapter, gridLayoutManager);
        recyclerView.setAdapter(gridAdapter);

        // One section with an empty title and an empty list is added before any data arrives.
        gridAdapter.addSection("", Lists.<Product>newArrayList());

        imageView.setImageResource(R.drawable.icon_cart);
        titleView.setText(R.string.error_wishlist_is_empty);
        messageView.setText(R.string.error_explore_products);

        messageView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Tapping the explore text on the empty view routes home.
                Router.getInstance().route(RouteName.home);
            }
        });
    }

    /** {@inheritDoc} */
    @Override
    public void onResume() {
        super.onResume();
        // Passing true for descendants means a change to any Uri under contentUri also triggers
        // the observer.
        getActivity().getContentResolver().registerContentObserver(WishListContract.contentUri, true, observer);
        // restartLoader discards any previous loader with id 0, so each resume reloads instead of
        // reusing a cached result.
        getLoaderManager().restartLoader(0, null, this);
    }

    /** {@inheritDoc} */
    @Override
    public void onPause() {
        super.onPause();
        getActivity().getContentResolver().unregisterContentObserver(observer);
    }

    /** {@inheritDoc} */
    @Override
    public final int[] getMenuItemIds() {
        return new int[] {R.id.action_search, R.id.action_cart};
    }

    /** {@inheritDoc} */
    @Override
    public Loader<List<Product>> onCreateLoader(int id, Bundle args) {
        return new ContentResolverLoader(getActivity());
    }

    /** {@inheritDoc} */
    @Override
    public void onLoadFinished(Loader<List<Product>> loader, List<Product> data) {
        // An empty result shows the empty view over the grid. INVISIBLE hides it while keeping its
        // layout space.
        emptyView.setVisibility(data.isEmpty() ? View.VISIBLE : View.INVISIBLE);
        adapter.clear();
        adapter.addAll(data);
        // Duplicate product ids collapse into a single entry in the set.
        adapter.setWishlistIds(Sets.newHashSet(Iterables.transform(data, new Function<Product, Integer>() {

            @Override
            public Integer apply(Product product) {
                return product.id;
            }
        })));

        final String navigatedFrom = getTitleOrNull();

        final AnalyticsEvent event = new AnalyticsEvent(AnalyticsEventType.view_wish_list_screen);
        event.putParam("Product count", data.size());
        // The sum is a float and is concatenated after "$". For example, prices 10.5 and 4.5 give
        // "$15.0".
        float totalPrice = 0;
        for (Product product : data) {
            totalPrice += product.priceAmount;
        }
        event.putParam("Sum of prices", "$" + totalPrice);
        // navigatedFrom is whatever getTitleOrNull returns and may be null.
        event.putParam("Navigated from", navigatedFrom);
        EventTracker.getInstance().enqueue(event);
    }

    /** {@inheritDoc} */
    @Override
    public void onLoaderReset(Loader<List<Product>> loader) {
        adapter.clear();
    }

    /** {@inheritDoc} */
    @Override
    public final String getPageTag() {
        return getString(R.string.title_wishlist);
    }

    @Override
    public String getAnalyticsName() {
        return "Saved products screen";
    }

    // Changes are notified from worker threads: the main looper's handler runs restartLoader.
    private ContentObserver observer = new ContentObserver(new Handler(Looper.getMainLooper())) {
        @Override
        public void onChange(boolean selfChange) {
            // selfChange is not checked, so every notification, including one caused by this app,
            // restarts the loader.
            super.onChange(selfChange);
            getLoaderManager().restartLoader(0, null, WishListFragment.this);
        }
    };
}
