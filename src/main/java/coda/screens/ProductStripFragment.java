/*
 * Shows a strip of products picked for a user in one category, with share, back and load-more
 * controls. The first fetch runs ProductLoadFunction on an IO thread, and ProductStripLoadCallback
 * fills the first page on the main thread while keeping the full list in products. Load more
 * reuses that list through SkipFirstFourFunction and LoadMoreCallback. While the fragment is
 * resumed, a ProductContentObserver watches wishlist data, and each reload marks wishlist items
 * through WishlistCallback.
 */
package coda.screens;

import android.app.Activity;
import android.content.Intent;
import android.database.ContentObserver;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import coda.CodaAPIClient;
import coda.CodaApplication;
import coda.R;
import coda.adapter.MainProductAdapter;
import coda.data.WishListContract;
import coda.list.MeasuringGridLayoutManager;
import coda.model.Product;
import coda.navigation.Router;

import java.util.List;
import java.util.concurrent.TimeUnit;

import rx.Observable;
import rx.android.schedulers.AndroidSchedulers;
import rx.schedulers.Schedulers;

public class ProductStripFragment extends BaseFragment implements View.OnClickListener {

    /**
     * userId, userEmail and category come from the arguments set by newInstance and stay null if
     * those arguments are absent.
     */
    private String userId;
    private String userEmail;
    private String category;
    /**
     * Full fetched list, at most 30 items. ProductStripLoadCallback sets it and load more reads it
     * again; it is null until the first load delivers.
     */
    List<Product> products;
    MainProductAdapter productAdapter;
    /**
     * Number of items shown before load more; ProductStripLoadCallback sets it to 2 or 4.
     */
    int firstPageCount = 4;

    LinearLayout stripContainer;
    private TextView titleText;
    private TextView subtitleText;
    private RecyclerView productList;
    View loadMoreView;

    /**
     * The same observer instance is registered in onResume, unregistered in onPause and handed to
     * the adapter, so registration and removal must stay paired.
     */
    private ContentObserver productObserver = new ProductContentObserver(this);

    /**
     * The id, email and category are stored as fragment arguments, so they survive fragment
     * recreation and are read back in onCreate.
     */
    public static Fragment newInstance(String id, String email, String category) {
        Fragment fragment = new ProductStripFragment();

        Bundle args = new Bundle();
        args.putString("id", id);
        args.putString("email", email);
        args.putString("category", category);

        fragment.setArguments(args);

        return fragment;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        if (getArguments() != null) {
            userId = getArguments().getString("id", null);
            userEmail = getArguments().getString("email", null);
            category = getArguments().getString("category", null);
        }
    }

    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return inflater.inflate(R.layout.screen_product_strip, container, false);
    }

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);

        stripContainer = (LinearLayout) view.findViewById(R.id.strip_container);
        productList = (RecyclerView) view.findViewById(R.id.recycler_view);
        titleText = (TextView) view.findViewById(R.id.title);
        subtitleText = (TextView) view.findViewById(R.id.subtitle);
        view.findViewById(R.id.share).setOnClickListener(this);
        view.findViewById(R.id.back).setOnClickListener(this);
        loadMoreView = view.findViewById(R.id.load_more);
        loadMoreView.setOnClickListener(this);
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);

        // The title and subtitle take userId and userEmail through format strings.
        titleText.setText(String.format(getString(R.string.some_user_s_fave_picks), userId));
        subtitleText.setText(String.format(getString(R.string.based_on_search_history_of_user_s), userEmail));

        productList.setHasFixedSize(false);
        productList.setLayoutManager(new MeasuringGridLayoutManager(getActivity()));

        // ProductClickHandler serves as the adapter. The strip callbacks fill it, and it shares
        // the wishlist observer.
        productAdapter = new ProductClickHandler(this, getActivity());
        productAdapter.screenName = "View product";
        productAdapter.wishlistObserver = productObserver;
        productList.setAdapter(productAdapter);

        // Without a category nothing is fetched, and the strip keeps its empty adapter.
        if (category != null) {
            CodaAPIClient apiClient = ((CodaApplication) getActivity().getApplication()).apiClient;

            // Because of subscribeOn, the just source and the map run on an IO thread; observeOn
            // then moves the result to the main thread before the callback touches views.
            Observable.just(category)
                    .map(new ProductLoadFunction(this, apiClient))
                    .observeOn(AndroidSchedulers.mainThread())
                    .subscribeOn(Schedulers.io())
                    .subscribe(new ProductStripLoadCallback(this));
        }
    }

    @Override
    public void onResume() {
        super.onResume();

        // Descendant URIs are included (true). The ids are reloaded right away because changes
        // made while paused were not observed.
        getActivity().getContentResolver().registerContentObserver(WishListContract.contentUri, true, productObserver);
        reloadWishlistIds();
    }

    @Override
    public void onPause() {
        super.onPause();

        getActivity().getContentResolver().unregisterContentObserver(productObserver);
    }

    /**
     * Queries the wishlist on an IO thread through StripWishlistQueryFunction and passes the
     * result to WishlistCallback on the main thread. It needs an attached activity to get the
     * content resolver.
     */
    final void reloadWishlistIds() {
        Observable.just(getActivity().getContentResolver())
                .map(new StripWishlistQueryFunction(this))
                .observeOn(AndroidSchedulers.mainThread())
                .subscribeOn(Schedulers.io())
                .subscribe(new WishlistCallback(this));
    }

    @Override
    public final String getPageTag() {
        return null;
    }

    @Override
    public final int[] getMenuItemIds() {
        return new int[0];
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.share:
                // Share sends a plain-text message, with a subject from resources, through an
                // ACTION_SEND intent.
                Intent intent = new Intent(Intent.ACTION_SEND);

                intent.setType("text/plain");
                intent.putExtra(Intent.EXTRA_SUBJECT, getString(R.string.share_subject));
                intent.putExtra(Intent.EXTRA_TEXT, "I just placed an order on Sample Store. Download now - https://play.google.com/store/apps/details?id=com.example.store");

                startActivity(intent);
                break;

            case R.id.back:
                getActivity().onBackPressed();
                break;

            case R.id.load_more:
                // Load more reuses the list already fetched. The first four items are skipped, as
                // the first page can show up to four, and LoadMoreCallback appends the rest. With
                // fewer than four loaded, nothing remains to add. The short delay lets the button's
                // press feedback show before it hides.
                Observable.just((Object) products)
                        .delay(300, TimeUnit.MILLISECONDS)
                        .map(new SkipFirstFourFunction(this))
                        .observeOn(AndroidSchedulers.mainThread())
                        .subscribeOn(Schedulers.io())
                        .subscribe(new LoadMoreCallback(this));
                break;
        }
    }

    @Override
    public final boolean collapseActionViewIfExpanded() {
        // Clears any pending fragments from the router and always returns true.
        Router.getInstance().removePendingFragments(getActivity().getSupportFragmentManager());

        return true;
    }
}
