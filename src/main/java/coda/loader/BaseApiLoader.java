package coda.loader;

import android.content.Context;
import android.support.v4.content.AsyncTaskLoader;

import coda.CodaEventBus;
import coda.event.AppEvent;

/**
 * Base class for loaders that post their request and then fetch its data.
 */
public abstract class BaseApiLoader<C extends AppEvent, T> extends AsyncTaskLoader<T> {

    /**
     * Request object posted to the event bus and passed to {@link #fetchData}.
     */
    protected C request;

    /**
     * The request is kept so that loadInBackground can fill its global params and then fetch its data.
     */
    public BaseApiLoader(Context context, C request) {
        super(context);

        this.request = request;
    }

    @Override
    public T loadInBackground() {
        // Runs on the loader's background thread. The request gets the global params before the fetch starts.
        CodaEventBus.getInstance().addGlobalParams(request);

        return fetchData(request);
    }

    @Override
    protected void onStartLoading() {
        // Always forces a new load on start, with no reuse of an earlier result.
        forceLoad();
    }

    public abstract T fetchData(C request);
}
