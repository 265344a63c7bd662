// Stand-in for Google Play services' GoogleAuthUtil (com.google.android.gms.auth), not the real library.
// getToken gives TOKEN_PREFIX + account name ("google:someone@example.com") for a Google account ("com.google") that
// Android's AccountManager holds (a test fills it); the replacement server reads the account (e-mail) from that token.
// An account the device does not hold fails with GoogleAuthException("BadUsername").
package com.google.android.gms.auth;

import android.accounts.Account;
import android.accounts.AccountManager;
import android.content.Context;

import java.io.IOException;

public final class GoogleAuthUtil {
    public static final String GOOGLE_ACCOUNT_TYPE = "com.google";
    public static final String TOKEN_PREFIX = "google:";

    private GoogleAuthUtil() {
    }

    /**
     * Ignores the scope, asks no server and never throws UserRecoverableAuthException, unlike the
     * real call, which fetches an OAuth token.
     */
    public static String getToken(Context context, String accountName, String scope)
            throws IOException, UserRecoverableAuthException, GoogleAuthException {
        for (Account account : AccountManager.get(context).getAccountsByType(GOOGLE_ACCOUNT_TYPE)) {
            if (account.name.equals(accountName)) {
                return TOKEN_PREFIX + accountName;
            }
        }
        throw new GoogleAuthException("BadUsername");
    }
}
