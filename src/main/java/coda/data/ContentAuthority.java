package coda.data;

import android.net.Uri;

public final class ContentAuthority {

    // All the DB specific classes use this authority for building their own URIs
    public static final String CONTENT_AUTHORITY = "net.zalrario";
    /**
     * Every contract URI is built on this base. The provider's delete treats exactly this URI
     * specially.
     */
    public static final Uri baseUri = Uri.parse("content://" + CONTENT_AUTHORITY);
}
