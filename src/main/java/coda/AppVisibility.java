/*
 * Three app visibility states; parse lowercases the text to match a constant and returns null when
 * the text is null or matches none.
 */
package coda;

public enum AppVisibility {
    foreground,
    background,
    any;

    public static AppVisibility parse(String text) {
        AppVisibility result;
        try {
            result = valueOf(text.toLowerCase());
        } catch (Exception e) {
            result = null;
        }
        return result;
    }
}
