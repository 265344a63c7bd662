package coda.screens;

import android.graphics.Bitmap;
import android.os.Bundle;
import android.support.v7.app.ActionBar;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import coda.CodaEventBus;
import coda.R;
import coda.adapter.MainProductAdapter;
import coda.analytics.requests.LoadLandingScreenProductsEvent;
import coda.analytics.responses.LandingScreenProductsEvent;
import coda.analytics.responses.MissingLandingScreenEvent;
import coda.model.Product;
import coda.model.Showcase;
import coda.navigation.Route;
import coda.navigation.RouteName;
import coda.navigation.Router;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.resource.bitmap.BitmapEncoder;
import com.squareup.otto.Subscribe;

import java.util.ArrayList;

/**
 * This class represents a landing screen to show products under a title and cover image.
 */
public class LandingFragment extends BaseFragment {

    private static String TAG = LandingFragment.class.getCanonicalName();
    public static String ARG_ID = "id";
    public static String ARG_COVER_IMAGE_URL = "coverImageURL";

    private RecyclerView recyclerView;
    private ImageView coverImageView;
    private int landingId;
    private ArrayList<Product> products;
    private CodaEventBus eventBus;
    private String  showcaseTitle;
    private ActionBar actionBar;

    public LandingFragment() {}

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Bundle arguments = getArguments();
        // Set before the id check: the view and resume callbacks use the bus even when the id is
        // missing.
        eventBus = CodaEventBus.getInstance();
        // Only checked when an arguments bundle exists; id 0 counts as missing, and the early
        // return leaves the product list unset.
        if (arguments != null) {
            landingId = arguments.getInt(ARG_ID, 0);
            if (landingId == 0) {
                Log.d(TAG, "landing page id is missing, redirecting to home screen");
                Route homeRoute = new Route(RouteName.home);
                Router.getInstance().routeRequest(homeRoute);
                return;
            }
        }

        eventBus.register(this);
        products = new ArrayList<>();
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Inflate the layout for this fragment
        View layout = inflater.inflate(R.layout.fragment_landing, container, false);
        recyclerView = (RecyclerView) layout.findViewById(R.id.main_product_list);

        GridLayoutManager lm = new GridLayoutManager(this.getActivity(), 2);
        recyclerView.setLayoutManager(lm);
        // Two-column grid; fixed size tells the RecyclerView that adapter changes don't alter its
        // own size.
        recyclerView.setHasFixedSize(true);

        coverImageView = (ImageView) layout.findViewById(R.id.landing_header_stub);

        return layout;
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // Posted only after the views exist, because the response handler writes into
        // coverImageView and recyclerView.
        eventBus.post(new LoadLandingScreenProductsEvent(landingId));
    }

    @Subscribe
    public void onProductsLoaded(LandingScreenProductsEvent evt){
        Showcase showcase = evt.products;
        showcaseTitle = showcase.title;
        // The action bar may not be fetched yet; the title is kept so onActivityCreated can apply it
        // later.
        if (actionBar != null) {
            actionBar.setTitle(showcaseTitle);
        }
        coverImageView.setVisibility(View.VISIBLE);
        // The cover is cached as a PNG bitmap; PNG is lossless, so the quality value of 100 has no
        // effect.
        Glide.with(getActivity())
                .load(showcase.coverImageUrl)
                .asBitmap()
                .encoder(new BitmapEncoder(Bitmap.CompressFormat.PNG, 100))
                .into(coverImageView);
        // Each event carries the whole showcase: the list is refilled from it, so a view made again
        // does not repeat the products, and a new adapter is created from the whole list.
        products.clear();
        products.addAll(showcase.products);
        MainProductAdapter adapter = new MainProductAdapter(getActivity());
        adapter.addAll(products);
        recyclerView.setAdapter(adapter);
    }

    @Subscribe
    public void onLandingMissing(MissingLandingScreenEvent evt) {
        Log.d(TAG, "failed to load landing screen, routing to home");
        Router.getInstance().route(RouteName.home);
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        // Applies a title that arrived before the activity was ready.
        actionBar = ((AppCompatActivity) getActivity()).getSupportActionBar();
        if (showcaseTitle != null) {
            actionBar.setTitle(showcaseTitle);
        }
    }

    @Override
    public void onPause() {
        super.onPause();
        // Bus registration follows the paused/resumed state, so events posted while paused are not
        // delivered here.
        eventBus.unregister(this);
    }

    @Override
    public void onResume() {
        super.onResume();
        eventBus.register(this);
    }

    @Override
    public final String getPageTag() {
        // The page tag is the showcase title, which stays null until products load.
        return showcaseTitle;
    }

    @Override
    public final String getAnalyticsName() {
        return "Landing screen";
    }
}
