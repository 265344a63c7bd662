package coda;

import java.util.HashMap;
import java.util.Map;

/**
 * Shared drawable lookups and the debug switch that the menu reads.
 */
public final class ResourceIcons {

    /**
     * Whole star count (1 to 5) to its rating image, the same stars_large_N images the product
     * reviews use. Counts without an entry fall back at the caller.
     */
    public static final Map<Integer, Integer> ratingImages = new HashMap<>();

    /**
     * When set before the drawer menu is built, the menu gets its debug entry. RootActivity sets
     * it from Utils.isDebugMode.
     */
    public static boolean debugMode = false;

    static {
        ratingImages.put(1, R.drawable.stars_large_1);
        ratingImages.put(2, R.drawable.stars_large_2);
        ratingImages.put(3, R.drawable.stars_large_3);
        ratingImages.put(4, R.drawable.stars_large_4);
        ratingImages.put(5, R.drawable.stars_large_5);
    }

    private ResourceIcons() {
    }
}
