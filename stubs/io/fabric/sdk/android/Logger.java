// Stand-in for Fabric's Logger (io.fabric.sdk.android), not the real library: only keeps the log level.
package io.fabric.sdk.android;

import android.util.Log;

public class Logger {
    private int logLevel = Log.INFO;

    public void setLogLevel(int logLevel) {
        // Only stored; the library's logger filters its output by this level.
        this.logLevel = logLevel;
    }
}
