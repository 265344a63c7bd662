/*
 * Builds the parts of one provider query. Each where call appends a bracketed clause to selection
 * and its arguments to selectionArgs in the same order, so the nth ? lines up with the nth
 * argument. prepare checks that a table is set, mapColumns rewrites a projection through
 * projectionMap, and getSelectionArgs returns the collected arguments as an array.
 */
package coda.data;

import android.text.TextUtils;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * Collects the table, WHERE clauses, their arguments and an optional LIMIT for one
 * CodaDbProvider call. Clauses are AND-joined, each in brackets.
 */
public final class SelectionBuilder {

    public static final String TAG = SelectionBuilder.class.getSimpleName();

    public String table;
    /**
     * LIMIT value as text; null adds no LIMIT clause.
     */
    public String limit;
    /**
     * Public, so callers read the joined clause text directly; it stays empty when no clause has
     * been added.
     */
    public final StringBuilder selection = new StringBuilder();

    private final List<String> selectionArgs = new ArrayList<String>();
    /**
     * Column aliases applied by mapColumns; a column without an entry is kept as it is.
     */
    private final Map<String, String> projectionMap = new HashMap<String, String>();

    /**
     * Adds a clause, AND-joined to the earlier ones. An empty clause is ignored along with its
     * arguments; null arguments add nothing.
     */
    public SelectionBuilder where(String clause, String... args) {
        // isEmpty covers both null and a zero-length clause.
        if (TextUtils.isEmpty(clause)) {
            return this;
        }
        if (selection.length() > 0) {
            selection.append(" AND ");
        }
        // where("a = ?", "1") then where("b > ?", "2") gives (a = ?) AND (b > ?), with arguments
        // [1, 2].
        selection.append('(').append(clause).append(')');
        if (args != null) {
            selectionArgs.addAll(Arrays.asList(args));
        }
        return this;
    }

    /**
     * Called before the builder is used; a builder without a table cannot address anything.
     */
    public void prepare() {
        if (table == null) {
            throw new IllegalStateException("Table not specified");
        }
    }

    /**
     * Rewrites the projection in place through the alias map.
     */
    public void mapColumns(String[] columns) {
        for (int i = 0; i < columns.length; i++) {
            // Entries are looked up by the exact column text; a column with no entry keeps its
            // name.
            final String target = projectionMap.get(columns[i]);
            if (target != null) {
                columns[i] = target;
            }
        }
    }

    public String[] getSelectionArgs() {
        // Returns a new array each time, so changing it leaves the builder's arguments alone.
        return selectionArgs.toArray(new String[selectionArgs.size()]);
    }

    @Override
    public String toString() {
        return "SelectionBuilder[table=" + table + ", selection=" + selection
                + ", selectionArgs=" + selectionArgs + ", limit=" + limit + "]";
    }
}
