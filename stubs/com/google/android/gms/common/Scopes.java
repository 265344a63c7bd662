// Stand-in for Google Play services' Scopes (com.google.android.gms.common), not the real library.
package com.google.android.gms.common;

public final class Scopes {
    public static final String PROFILE = "profile";

    private Scopes() {
    }
}
