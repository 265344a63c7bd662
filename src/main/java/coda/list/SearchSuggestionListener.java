/*
 * Reacts to a search box. Submitting routes a product search and saves the query to search history
 * on a new thread. Each text change starts a background suggestion lookup and takes a number from
 * the shared counter. SuggestionQueryTask runs the lookup on the pool and posts results to the
 * main-thread handler. There, SuggestionUpdateTask applies them to the adapter only if no newer
 * number has been issued.
 */
package coda.list;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.support.v4.widget.CursorAdapter;
import android.support.v7.widget.SearchView;
import android.util.Log;
import android.widget.AutoCompleteTextView;

import coda.model.SearchHistory;
import coda.navigation.Route;
import coda.navigation.RouteAttribute;
import coda.navigation.RouteName;
import coda.navigation.Router;

import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.concurrent.Future;
import java.util.concurrent.atomic.AtomicInteger;

public final class SearchSuggestionListener
implements SearchView.OnQueryTextListener {

	final String[] columns;

	final CursorAdapter adapter;

	final Context context;

	final AtomicInteger searchCounter;
	
	Future pendingSearch;
	
	ExecutorService executor;
	
	Handler handler;
	
	final AutoCompleteTextView suggestionsView;

	public SearchSuggestionListener(
			final Context context,
			final AutoCompleteTextView suggestionsView,
			final String[] columns,
			final CursorAdapter adapter) {
		super();
		this.context = context;
		this.suggestionsView = suggestionsView;
		this.columns = columns;
		this.adapter = adapter;
		// Only equality with later counter values matters, so the starting number has no other
		// effect.
		this.searchCounter = new AtomicInteger(2015);
		this.handler = new Handler(Looper.getMainLooper());
		this.executor = Executors.newFixedThreadPool(5);
	}

	@Override
	public boolean onQueryTextSubmit(String query) {
		// Start the search event
		Route route = new Route(RouteName.search_products);
		route.putAttribute(RouteAttribute.searchingProductsQuery, query);
		Router.getInstance().routeRequest(route);

		// Post the search history
		Context context = this.context;
		SearchHistory history = new SearchHistory(query);
		// History is written only when a context was supplied, but the search route is sent either
		// way.
		if (context != null) {
			new Thread(new SuggestionWriter(context, history)).start();
		}
		return true;
	}

	@Override
	public boolean onQueryTextChange(String newText) {
		Log.i("SearchView", "popup width = " + suggestionsView.getDropDownWidth());
		int counter = searchCounter.incrementAndGet();
		if (pendingSearch != null) {
			// Cancelling interrupts the earlier task, whose wait swallows interrupts, so it may
			// still finish and post; its older number keeps those results out of the adapter.
			pendingSearch.cancel(true);
		}
		pendingSearch = executor.submit(new SuggestionQueryTask(this, counter, newText));
		return true;
	}
}
