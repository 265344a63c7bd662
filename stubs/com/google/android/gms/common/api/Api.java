// Stand-in for Google Play services' Api (com.google.android.gms.common.api), not the real library:
// names an API that a GoogleApiClient.Builder adds, with its options type.
package com.google.android.gms.common.api;

public final class Api<O extends Api.ApiOptions> {
    public interface ApiOptions {
        interface HasOptions extends ApiOptions {
        }
    }

    private final String name;

    public Api(String name) {
        this.name = name;
    }

    public String getName() {
        return name;
    }
}
