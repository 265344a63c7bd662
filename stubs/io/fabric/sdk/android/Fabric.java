// Stand-in for Fabric (io.fabric.sdk.android), not the real library: with() only logs which kits were handed in;
// nothing is reported anywhere. getLogger() gives the one shared Logger.
package io.fabric.sdk.android;

import android.content.Context;
import android.util.Log;

public class Fabric {
    private static final Logger logger = new Logger();
    private static Fabric singleton;

    private Fabric() {
    }

    public static synchronized Fabric with(Context context, Kit... kits) {
        if (singleton == null) {
            singleton = new Fabric();
            // Kits are only logged and never started, unlike the library's Fabric.with, which
            // initializes each kit.
            for (Kit kit : kits) {
                Log.d("Fabric", "stand-in: kit " + kit.getClass().getSimpleName() + " kept local");
            }
        }
        return singleton;
    }

    public static Logger getLogger() {
        return logger;
    }
}
