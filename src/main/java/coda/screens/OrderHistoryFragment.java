/*
 * Lists the user's past orders. On each resume it registers on the event bus and posts a load
 * request, and the OrderHistoryLoadedEvent reply fills the orders list that the RecyclerView
 * adapter was built over, then replaces the progress bar with either the list or the empty view.
 * Views are looked up in onViewCreated and wired in onActivityCreated, which relies on that order.
 * A footer showing a last-item message is built once and handed to the adapter as its header view,
 * kept hidden until orders arrive. Each reply also sends an analytics event with the order count.
 */
package coda.screens;

import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ProgressBar;

import coda.CodaEventBus;
import coda.R;
import coda.Utils;
import coda.adapter.OrderHistoryAdapter;
import coda.core.analytics.EventTracker;
import coda.event.analytics.AnalyticsEvent;
import coda.event.analytics.AnalyticsEventType;
import coda.analytics.requests.LoadOrderHistoryEvent;
import coda.analytics.responses.OrderHistoryLoadedEvent;
import coda.model.PastOrder;

import com.squareup.otto.Subscribe;

import java.util.ArrayList;
import java.util.List;

public class OrderHistoryFragment extends BaseFragment {

    private static final String TAG = OrderHistoryFragment.class.getSimpleName();
    /**
     * The adapter is given this instance at construction, and it is only ever cleared and refilled
     * in place, never reassigned.
     */
    private final List<PastOrder> orders = new ArrayList<>();
    private CodaEventBus bus;
    private View listContainer;
    private View emptyView;
    private ProgressBar progressBar;
    private OrderHistoryAdapter adapter;
    private RecyclerView recyclerView;
    private View footerView;
    private View homeButton;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        bus = CodaEventBus.getInstance();
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return inflater.inflate(R.layout.fragment_screen_order_history_v2, container, false);
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);

        this.recyclerView = (RecyclerView) view.findViewById(R.id.recyclerview);
        this.listContainer = view.findViewById(R.id.list_container);
        this.emptyView = view.findViewById(R.id.empty_view);
        this.progressBar = (ProgressBar) view.findViewById(R.id.progressBar);
        this.homeButton = view.findViewById(R.id.home_button);

        // The FrameLayout is the inflate root with match-parent width and wrap-content height.
        // inflate with a root and no attachToRoot argument attaches the layout to it and returns
        // the root, so footerView is this FrameLayout.
        FrameLayout fl = new FrameLayout(getActivity());
        fl.setLayoutParams(new ViewGroup.LayoutParams(
                ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.WRAP_CONTENT));

        this.footerView = LayoutInflater.from(getActivity()).inflate(R.layout.view_order_history_footer, fl);
        final ViewGroup container = (ViewGroup) footerView.findViewById(R.id.container);
        // The message text is set only here; later loads never refill the footer.
        Utils.showMessageView(getActivity(), container, getString(R.string.lastorderitem));
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);

        LinearLayoutManager layoutManager = new LinearLayoutManager(getActivity());
        this.adapter = new OrderHistoryAdapter(getActivity(), orders);
        this.recyclerView.setLayoutManager(layoutManager);
        recyclerView.setAdapter(adapter);
        // Hidden until a non-empty reply makes it visible.
        this.footerView.setVisibility(View.GONE);
        adapter.headerView = footerView;
        homeButton.setOnClickListener(new HomeButtonListener(this));
    }

    @Override
    public void onResume() {
        super.onResume();
        // Registering before posting lets a reply delivered straight back on the bus still reach
        // onOrderHistoryLoadedEvent. Each resume reloads the history.
        bus.register(this);
        bus.post(new LoadOrderHistoryEvent());
    }

    @Override
    public void onPause() {
        super.onPause();
        // After unregistering, replies that arrive while paused do not reach this fragment's
        // views.
        bus.unregister(this);
    }

    @Subscribe
    public void onOrderHistoryLoadedEvent(OrderHistoryLoadedEvent event) {
        // On an empty reply the stored orders are left as they are; the progress bar is hidden and
        // the list and empty view swap visibility.
        int orderCount = event.orders.size();

        // Only a non-empty reply replaces the list: for example, 3 orders clear the old entries,
        // add the 3, refresh the adapter, and show the list and footer.
        if (orderCount > 0) {
            orders.clear();
            orders.addAll(event.orders);
            adapter.notifyDataSetChanged();

            footerView.setVisibility(View.VISIBLE);
            progressBar.setVisibility(View.GONE);
            listContainer.setVisibility(View.VISIBLE);
            emptyView.setVisibility(View.INVISIBLE);
        } else {
            // Footer visibility is not changed here, so it stays visible if an earlier reply had
            // orders.
            progressBar.setVisibility(View.GONE);
            listContainer.setVisibility(View.INVISIBLE);
            emptyView.setVisibility(View.VISIBLE);
        }

        AnalyticsEvent analyticsEvent = new AnalyticsEvent(AnalyticsEventType.view_order_history_screen);
        analyticsEvent.putParam("Order count", orderCount);
        // The origin is always reported as "Menu", whatever route led to this screen.
        analyticsEvent.putParam("Navigated from", "Menu");
        EventTracker.getInstance().track(analyticsEvent);
    }

    @Override
    public final String getPageTag() {
        return getString(R.string.order_history);
    }

    @Override
    public final int[] getMenuItemIds() {
        return new int[]{R.id.action_checkout, R.id.action_search_button};
    }

    @Override
    public final String getAnalyticsName() {
        return "Order History screen";
    }

}
