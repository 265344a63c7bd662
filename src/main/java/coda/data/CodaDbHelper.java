/*
 * Opens the app's SQLite database at version 3 and creates the wish list and searches tables,
 * using the column names from the two contract classes. A fresh install builds both tables in
 * onCreate. An upgrade compares the old version with each table's own version constant and drops
 * and rebuilds only the tables whose layout is older. Both paths build tables through the same two
 * private create methods, so each table has one CREATE statement.
 */
package coda.data;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;
import android.provider.BaseColumns;
import android.util.Log;

/**
 * Creates and upgrades the database holding the wish list and searches tables.
 */
public class CodaDbHelper extends SQLiteOpenHelper implements BaseColumns {

    private final String tag = CodaDbHelper.class.getSimpleName();

    public CodaDbHelper(Context context) {
        // SQLiteOpenHelper calls onUpgrade when an installed database has a lower version than the
        // number passed here; the log text repeats the name and version, so it must be kept in
        // step with them.
        super(context, "dbZalraRio", null, 3);
        Log.d(tag, "Constructor | DB_NAME=dbZalraRio | DB_VERSION=3");
    }

    /**
     * Each value is the highest old database version at which that table still had an outdated
     * layout; onUpgrade rebuilds the table for any old version at or below it.
     */
    private final int searchesTableVersion = 1;
    private final int wishListTableVersion = 2;

    @Override
    public void onCreate(SQLiteDatabase db) {
        Log.d(tag, "onCreate");
        createWishListTable(db);
        createSearchesTable(db);
    }

    @Override
    public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
        Log.d(tag, "onUpgrade | oldVersion=" + oldVersion + " | newVersion=" + newVersion);

        // Example: upgrading from 2 to 3 skips searches (2 > 1) but rebuilds the wish list (2 <=
        // 2), while upgrading from 1 rebuilds both; a dropped table loses all of its stored rows.
        if (oldVersion <= searchesTableVersion) {
            // Clear the table
            db.execSQL("DROP TABLE IF EXISTS " + SearchesContract.TABLE_NAME);
            // Rebuild table
            createSearchesTable(db);
        }

        if (oldVersion <= wishListTableVersion) {
            // Clear the table
            db.execSQL("DROP TABLE IF EXISTS " + WishListContract.TABLE_NAME);
            // Rebuild table
            createWishListTable(db);
        }
    }

    /**
     * The columns must match what the provider and its callers read and write; the last two
     * columns are named by literals rather than contract constants, and product_id has no UNIQUE
     * constraint, so the same product id can appear in several rows.
     */
    private void createWishListTable(SQLiteDatabase db) {
        Log.d(tag, "createWishListTable");

        // @formatter:off
        db.execSQL("CREATE TABLE " + WishListContract.TABLE_NAME + " (" +
                WishListContract._ID + " INTEGER PRIMARY KEY AUTOINCREMENT, " +
                WishListContract.COLUMN_NAME_PRODUCT_ID + " INT, " +
                WishListContract.COLUMN_NAME_TITLE + " TEXT, " +
                WishListContract.COLUMN_NAME_SHORT_DESC + " TEXT, " +
                WishListContract.COLUMN_NAME_LONG_DESC + " TEXT, " +
                WishListContract.COLUMN_NAME_IMAGE_URL + " TEXT, " +
                WishListContract.COLUMN_NAME_CURRENCY + " TEXT, " +
                WishListContract.COLUMN_NAME_PRICE + " TEXT, " +
                WishListContract.COLUMN_NAME_PRICE_AMOUNT + " REAL, " +
                WishListContract.COLUMN_NAME_DEAL_ORIGINAL_PRICE + " TEXT, " +
                WishListContract.COLUMN_NAME_PRODUCT_IMAGES + " TEXT, " +
                WishListContract.COLUMN_NAME_DEAL_SAVED_FORMATTED + " TEXT, " +
                WishListContract.COLUMN_NAME_CATEGORY_IDS + " TEXT, " +
                WishListContract.COLUMN_NAME_SELECTION_OPTIONS + " TEXT, " +
                WishListContract.COLUMN_NAME_IS_DEAL + " INT, " +
                WishListContract.COLUMN_NAME_DEAL_END_DATE_TIME + " INT, " +
                WishListContract.COLUMN_NAME_DEAL_END_MILLI_LEFT + " INT, " +
                WishListContract.COLUMN_NAME_IS_HOT + " INT, " +
                WishListContract.COLUMN_NAME_IS_NEW + " INT, " +
                WishListContract.COLUMN_NAME_CUSTOM_MESSAGE + " TEXT, " +
                WishListContract.COLUMN_NAME_RATING_COUNT + " INT, " +
                WishListContract.COLUMN_NAME_RATING_SCORE + " INT, " +
                WishListContract.COLUMN_NAME_MERCHANT_ID + " INT, " +
                WishListContract.COLUMN_NAME_MERCHANT_RATING_COUNT + " INT, " +
                WishListContract.COLUMN_NAME_MERCHANT_RATING_SCORE + " INT, " +
                "dealSavedValue" + " INT, " +
                "dealOriginalPriceAmount" + " INT" +
                ");");
        // @formatter:on
    }

    /**
     * The autoincrement _ID is the value that SearchesContract.uriForId puts in item URIs, and the
     * provider's item URI selects on it.
     */
    private void createSearchesTable(SQLiteDatabase db) {
        Log.d(tag, "createSearchesTable");

        // @formatter:off
        db.execSQL("CREATE TABLE " + SearchesContract.TABLE_NAME + " (" +
                       SearchesContract._ID + " INTEGER PRIMARY KEY AUTOINCREMENT, " +
                       SearchesContract.COLUMN_NAME_QUERY + " TEXT, " +
                       SearchesContract.COLUMN_NAME_DATE + " INT" +
                       ");");
        // @formatter:on
    }
}
