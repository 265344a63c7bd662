/*
 * Tests that picking a search suggestion from history opens search results, and that the results
 * screen can search again. The test writes two history entries through the content resolver and
 * waits for the category tabs. It then expands the toolbar search and types text that only one
 * entry contains. After picking that suggestion it waits for SearchResultsFragment and for its
 * loading view to go, then checks the results. Last, it submits a new query from the results
 * screen's own search item and checks that the same fragment shows new results.
 */
package coda.screens;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.net.Uri;
import android.support.v4.app.Fragment;
import android.support.v4.view.ViewPager;
import android.support.v7.widget.SearchView;
import android.support.v7.widget.Toolbar;
import android.view.MenuItem;
import android.view.View;
import android.widget.AutoCompleteTextView;

import coda.AppTestBase;
import coda.R;
import coda.RootActivity;
import coda.TestUsers;
import coda.data.SearchesContract;
import coda.model.SearchHistory;

import org.junit.Test;
import org.robolectric.Robolectric;

public class ProductSearchTest extends AppTestBase {

    @Test
    public void aSuggestionFromHistoryShowsItsResults() {
        server.addUser("search@example.com", "secret", "Se", "Arch");
        TestUsers.signIn(server, "search@example.com");
        RootActivity root = Robolectric.buildActivity(RootActivity.class,
                new Intent(Intent.ACTION_VIEW, Uri.parse("zalrario://home"))).setup().get();
        // History rows are inserted through SearchesContract.contentUri before any search, so
        // suggestions can be drawn from them.
        root.getContentResolver().insert(SearchesContract.contentUri, new SearchHistory("lamp").toContentValues());
        root.getContentResolver().insert(SearchesContract.contentUri, new SearchHistory("denim").toContentValues());
        // The server's categories add tabs, which rebuilds the toolbar menu and collapses an open search.
        waitFor("the tabs", () -> {
            ViewPager pager = (ViewPager) root.findViewById(R.id.pager);
            return pager != null && pager.getAdapter() != null && pager.getAdapter().getCount() > 1;
        });

        MenuItem searchItem = ((Toolbar) root.findViewById(R.id.toolbar)).getMenu().findItem(R.id.action_search);
        // Search is expanded only after the tabs appear, so the menu rebuild cannot collapse it.
        searchItem.expandActionView();
        SearchView searchView = (SearchView) searchItem.getActionView();
        // "eni" is contained in "denim" but not in "lamp", so exactly one suggestion is expected;
        // false leaves the query unsubmitted.
        searchView.setQuery("eni", false);
        waitFor("the suggestions", () -> searchView.getSuggestionsAdapter().getCount() == 1);

        AutoCompleteTextView field = (AutoCompleteTextView) searchView.findViewById(R.id.search_src_text);
        // The field's item-click listener is called for position 0, as a tap on the only
        // suggestion would be.
        field.getOnItemClickListener().onItemClick(null, null, 0, 0);
        waitFor("the results screen", () -> current(root) instanceof SearchResultsFragment);
        SearchResultsFragment results = (SearchResultsFragment) current(root);
        // The loading view leaving VISIBLE marks the results as shown.
        waitFor("the results", () -> results.getView().findViewById(R.id.loading).getVisibility() != View.VISIBLE);

        // One text view holds both prices, separated by two spaces.
        assertTrue(visibleTexts(results.getView()).toString(), visibleTexts(results.getView()).contains("$59.99  $39.99"));

        // The results screen searches again from its own search field, which shows the query.
        MenuItem resultsSearch = ((Toolbar) root.findViewById(R.id.toolbar)).getMenu().findItem(R.id.menu_search);
        assertTrue(resultsSearch.isVisible() && resultsSearch.isActionViewExpanded());
        SearchView resultsField = (SearchView) resultsSearch.getActionView();
        assertEquals("denim", resultsField.getQuery().toString());
        // true submits the query, so the results screen searches again.
        resultsField.setQuery("boots", true);
        waitFor("the new results", () -> visibleTexts(results.getView()).contains("$69.99"));
        // The same fragment instance must stay on top and the earlier result text must be gone.
        assertTrue(current(root) == results && !visibleTexts(results.getView()).contains("$59.99  $39.99"));
    }

    /**
     * Returns whatever fragment currently fills the container, or null when it is empty.
     */
    private static Fragment current(RootActivity root) {
        return root.getSupportFragmentManager().findFragmentById(R.id.fragment_container);
    }
}
