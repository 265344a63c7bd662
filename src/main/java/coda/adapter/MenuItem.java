/*
 * Plain holder for one drawer entry: the three resource ids are fixed at construction, while
 * badgeCount stays mutable so the count can change without rebuilding the item.
 */
package coda.adapter;

/**
 * One entry of the navigation drawer menu: its R.id value, title string and icon drawable, and
 * the count shown in its badge (zero or less hides the badge).
 */
public class MenuItem {
    public final int id;
    public final int title;
    public final int iconRes;
    public int badgeCount;

    public MenuItem( int id, int title, int iconRes ) {
        this.id = id;
        this.title = title;
        this.iconRes = iconRes;
    }
}
