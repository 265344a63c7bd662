/*
 * Key for ToolbarTinter's cache, matching on drawable equality plus color.
 */
package coda.list;

import android.graphics.drawable.Drawable;

final class TintKey {

  public Drawable drawable;
  public int color;

  public TintKey(Drawable drawable, int color) {
    this.drawable = drawable;
    this.color = color;
  }

  @Override public final boolean equals(Object o) {
    if (this == o) return true;
    if (!(o instanceof TintKey)) return false;
    TintKey tintKey = (TintKey) o;
    return color == tintKey.color && drawable.equals(tintKey.drawable);
  }

  @Override public final int hashCode() {
    // drawable must be non-null here and in equals; changing either public field while the key
    // sits in a map strands the entry.
    int result = drawable.hashCode();
    result = 31 * result + color;
    return result;
  }
}
