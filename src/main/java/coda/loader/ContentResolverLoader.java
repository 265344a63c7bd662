/*
 * Loads the wish list's products through the app's content resolver on a background thread,
 * running WishlistQueries.products each time the loader starts.
 */
package coda.loader;

import android.content.ContentResolver;
import android.content.Context;
import android.support.v4.content.AsyncTaskLoader;

import coda.list.WishlistQueries;

/**
 * Loads the products read through the content resolver.
 */
public final class ContentResolverLoader extends AsyncTaskLoader {

    private ContentResolver contentResolver;

    @Override
    public final Object loadInBackground() {
        return WishlistQueries.products(contentResolver);
    }

    public ContentResolverLoader(Context context) {
        super(context);

        // The resolver is taken once, here, from the given context.
        contentResolver = context.getContentResolver();
    }

    @Override
    protected final void onStartLoading() {
        // Every start forces a fresh query instead of delivering an earlier result.
        forceLoad();
    }
}
