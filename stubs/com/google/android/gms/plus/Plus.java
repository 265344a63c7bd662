// Stand-in for Google Play services' Plus (com.google.android.gms.plus), not the real library:
// the API token for GoogleApiClient.Builder.addApi, its options, and AccountApi.getAccountName (the Google account the
// client connected with, from AccountManager).
package com.google.android.gms.plus;

import com.google.android.gms.common.api.Api;
import com.google.android.gms.common.api.GoogleApiClient;

public final class Plus {
    public static final Api<PlusOptions> API = new Api<>("Plus.API");
    public static final Account AccountApi = new Account();

    private Plus() {
    }

    public static final class PlusOptions implements Api.ApiOptions.HasOptions {
        private PlusOptions() {
        }

        public static Builder builder() {
            return new Builder();
        }

        public static final class Builder {
            public PlusOptions build() {
                return new PlusOptions();
            }
        }
    }

    public static final class Account {
        public String getAccountName(GoogleApiClient client) {
            return client.getConnectedAccountName();
        }
    }
}
