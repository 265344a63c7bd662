/*
 * Shows product categories as pager tabs, one ProductListFragment per tab. A fixed trending entry
 * always sits first, and categories from CategoriesLoader follow it. The loader starts only when
 * there is a current user and TrackingHelper has an email set; otherwise this class never fills
 * the adapter's tab list. Each load rebuilds the adapter's tabs and fragments, and a deep-link
 * category argument picks the initial tab. While resumed, the fragment is registered on the event
 * bus so that HideTabsEvent and ShowTabsEvent slide the tab strip and separator.
 */
package coda.screens;

import android.graphics.Color;
import android.os.Bundle;
import android.support.v4.app.LoaderManager.LoaderCallbacks;
import android.support.v4.content.Loader;
import android.support.v4.view.ViewPager;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.AccelerateInterpolator;
import android.view.animation.DecelerateInterpolator;

import coda.CodaApplication;
import coda.CodaEventBus;
import coda.R;
import coda.adapter.TabPagerAdapter;
import coda.analytics.responses.ShowTabsEvent;
import coda.analytics.responses.HideTabsEvent;
import coda.core.analytics.EventFactory;
import coda.core.analytics.EventTracker;
import coda.core.analytics.TrackingHelper;
import coda.customviews.PagerSlidingTabStrip;
import coda.event.success.CategoriesRequest;
import coda.loader.CategoriesLoader;
import coda.model.Collection2;

import com.squareup.otto.Subscribe;

import java.util.ArrayList;
import java.util.List;

/**
 * Shows the categories as tabs of a PagerSlidingTabStrip, one page per category.
 */
public final class CategoryTabsFragment extends BaseFragment implements LoaderCallbacks<List<Collection2>> {

    private PagerSlidingTabStrip tabStrip;
    private ViewPager pager;
    private TabPagerAdapter pagerAdapter;
    private View separatorView;

    /**
     * Index 0 holds the trending entry added in onCreate, and loaded categories follow it.
     */
    private List<Collection2> items = new ArrayList<Collection2>();


    @Override
    public void onLoadFinished(Loader<List<Collection2>> loader, List<Collection2> data) {
        if (data != null) {
            // This trims the list back to the trending entry so a repeated result replaces the
            // earlier categories instead of appending to them. For example, [trending, A, B]
            // followed by data [C] becomes [trending, C].
            if (items.size() > 1) {
                items = items.subList(0, 1);
            }
            items.addAll(data);

            if (items != null) {
                pagerAdapter.tabs.clear();
                pagerAdapter.tabs.addAll(items);
                pagerAdapter.fragments.clear();
                for (Collection2 tab : pagerAdapter.tabs) {
                    // Every tab, including the trending pseudo-category, gets a fresh page
                    // fragment whose "category" argument is the tab's id.
                    ProductListFragment fragment = new ProductListFragment();
                    Bundle args = new Bundle();
                    args.putString("category", tab.id);
                    fragment.setArguments(args);
                    // Each page's title is the adapter tag, which onActivityCreated set from
                    // getTitleOrNull.
                    fragment.title = pagerAdapter.tag;
                    pagerAdapter.fragments.add(fragment);
                }
                pagerAdapter.notifyDataSetChanged();
            }
            tabStrip.notifyDataSetChanged();
            // The deep-link category is mapped to a tab index. Only an index within the adapter's
            // count moves the pager; otherwise it stays on its current page.
            if (getArguments() != null && getArguments().containsKey("arg.deeplink.category")) {
                String category = getArguments().getString("arg.deeplink.category");
                final int tabIndex = pagerAdapter.indexOfTab(category);
                if(tabIndex >= 0 && tabIndex < pagerAdapter.getCount()) {
                    pager.setCurrentItem(tabIndex);
                }
            }
            // The completion event is tracked only for a non-null result.
            EventTracker.track(EventFactory.getCategoriesCompletedEvent());
        }
    }

    @Override
    public Loader<List<Collection2>> onCreateLoader(int id, Bundle args) {
        CategoriesRequest request = new CategoriesRequest();
        // The cast requires the application object to be a CodaApplication, whose apiClient the
        // loader uses.
        return new CategoriesLoader(getActivity(), ((CodaApplication) getActivity().getApplication()).apiClient, request);
    }

    @Override
    public void onLoaderReset(Loader<List<Collection2>> loader) {
    }

    /**
     *
     * @param category The initial category to display
     * @return New instance of the fragment
     */
    public static CategoryTabsFragment newInstance(final String category) {
        final CategoryTabsFragment fragment = new CategoryTabsFragment();
        final Bundle args = new Bundle();
        if(!TextUtils.isEmpty(category)) {
            args.putString("arg.deeplink.category", category);
        }
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public void onCreate(final Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // This sentinel id marks the trending tab, which is not among the loaded categories.
        items.add(new Collection2("TRENDING_PRODUCTS_STRIP_ITEM_ID", getString(R.string.title_trending)));

        this.toolbarShadowVisibility = View.GONE;
    }

    @Override
    public View onCreateView(final LayoutInflater inflater, final ViewGroup container,
                             final Bundle savedInstanceState) {
        return inflater.inflate(R.layout.fragment_tabs, container, false);
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {

        super.onViewCreated(view, savedInstanceState);

        this.tabStrip = (PagerSlidingTabStrip) view.findViewById(R.id.tabs);
        this.pager = (ViewPager) view.findViewById(R.id.pager);
        this.separatorView = view.findViewById(R.id.under_tabs_separator);
    }

    @Override
    public void onActivityCreated(final Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);

        // The child fragment manager is used because the pages are fragments nested inside this
        // one.
        pagerAdapter = new TabPagerAdapter(getChildFragmentManager());
        pagerAdapter.tag = getTitleOrNull();
        pager.setAdapter(pagerAdapter);

        tabStrip.setTabTextColorSelected(Color.parseColor("#ff3d05"));

        tabStrip.setViewPager(pager);
        // Selecting any page posts ShowTabsEvent, which this fragment receives while resumed, so a
        // strip hidden by scrolling slides back in.
        tabStrip.setOnPageChangeListener(new ViewPager.OnPageChangeListener() {

            @Override
            public void onPageSelected(int page) {
                CodaEventBus.getInstance().postRaw(new ShowTabsEvent());
            }

            @Override
            public void onPageScrollStateChanged(int state) {
            }

            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
            }
        });

        // Both conditions must hold before the loader starts.
        final boolean loadCategories = CodaApplication.getCurrentUser() != null
                && TrackingHelper.getInstance().isEmailSet();
        if (loadCategories) {
            // initLoader reuses an existing loader with id 0 when there is one, instead of
            // creating a new request.
            getLoaderManager().initLoader(0, null, this);
        }
    }

    @Override
    public void onResume() {
        super.onResume();

        // Registration is paired with unregister in onPause, so the @Subscribe handlers run only
        // while the fragment is resumed.
        CodaEventBus.getInstance().register(this);
    }

    @Override
    public void onPause() {
        super.onPause();

        CodaEventBus.getInstance().unregister(this);
    }

    @Override
    public String getPageTag() {
        return getString(R.string.title_more);
    }

    @Override
    public int[] getMenuItemIds() {
        return new int[] {R.id.action_search, R.id.action_cart};
    }

    @Subscribe
    public void onHideTabsView(final HideTabsEvent event) {
        // The strip moves up by its own height, and the separator moves the same distance so both
        // stay aligned.
        tabStrip.animate().translationY(-tabStrip.getHeight()).setInterpolator(new AccelerateInterpolator(2));
        separatorView.animate().translationY(-tabStrip.getHeight()).setInterpolator(new AccelerateInterpolator(2));
    }

    @Subscribe
    public void onShowTabsView(final ShowTabsEvent event) {
        tabStrip.animate().translationY(0).setInterpolator(new DecelerateInterpolator(2));
        separatorView.animate().translationY(0).setInterpolator(new DecelerateInterpolator(2));
    }

    @Override
    public String getAnalyticsName() {
        return "Main screen";
    }
}
