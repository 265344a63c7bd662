/*
 * Tints a Toolbar's collapse icon by reaching into the Toolbar's private fields through
 * reflection. At class load, a static initializer finds the icon and button fields once and makes
 * them accessible. tintCollapseIcon reads the theme's control color and takes a color-filtered
 * back-arrow drawable from a static cache, making and storing one on a miss. It then writes that
 * drawable to both the field and the button.
 */
package coda.list;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Color;
import android.graphics.PorterDuff;
import android.graphics.drawable.Drawable;
import android.os.Build;
import android.support.v7.widget.Toolbar;
import android.widget.ImageButton;

import coda.R;

import java.lang.reflect.Field;
import java.util.HashMap;

public final class ToolbarTinter {

  public static final boolean lollipopOrLater = Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP;

  private static final HashMap<TintKey, Drawable> tintCache = new HashMap<>();
  private static final Class<?> toolbarClass = Toolbar.class;
  private static final Field collapseIconField;
  private static final Field collapseButtonField;

  @Deprecated public static void tintCollapseIcon(Toolbar toolbar) {
    // Below Lollipop the call does nothing; inside this branch lollipopOrLater is always true, so
    // the platform colorControlNormal attribute is read.
    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
      try {
        ImageButton collapseButton = (ImageButton) collapseButtonField.get(toolbar);
        Context context = toolbar.getContext();
        int[] attributes = new int[] { lollipopOrLater ? android.R.attr.colorControlNormal
            : R.attr.colorControlNormal };
        TypedArray typedArray = context.obtainStyledAttributes(attributes);
        // Falls back to black when the theme lacks the attribute.
        int color = typedArray.getColor(0, Color.BLACK);
        typedArray.recycle();

        Drawable drawable = context.getResources().getDrawable(R.drawable.abc_ic_ab_back_material);
        Drawable tinted;
        TintKey key = new TintKey(drawable, color);
        if (tintCache.containsKey(key)) {
          tinted = tintCache.get(key);
        } else {
          // mutate gives this drawable its own state, so the color filter does not spread to other
          // users of the same resource.
          tinted = drawable.mutate();
          tinted.setColorFilter(color, PorterDuff.Mode.SRC_IN);
          tintCache.put(key, tinted);
        }
        collapseIconField.set(toolbar, tinted);
        collapseButton.setImageDrawable(tinted);
      } catch (Exception e) {
        e.printStackTrace();
      }
    }
  }

  static {
    Field collapseIcon = null, collapseButton = null;
    for (Field field : toolbarClass.getDeclaredFields()) {
      switch (field.getName()) {
        case "mCollapseIcon":
          collapseIcon = field;
          break;
        case "mCollapseButtonView":
          collapseButton = field;
          break;
      }
    }
    collapseIconField = collapseIcon;
    collapseButtonField = collapseButton;
    if (collapseIconField != null) {
      collapseIconField.setAccessible(true);
    }
    if (collapseButtonField != null) {
      collapseButtonField.setAccessible(true);
    }
  }
}
