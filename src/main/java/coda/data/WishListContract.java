/*
 * Names the wish list table and its columns for CodaDbHelper's CREATE statement and for code that
 * reads or writes rows through the provider. It also defines the table's MIME types and content
 * URIs, and the item URI is keyed by product id rather than by row id.
 */
package coda.data;

import android.net.Uri;
import android.provider.BaseColumns;

public final class WishListContract implements BaseColumns {

    public static final String TABLE_NAME = "wish_list";

    /**
     * This is the key that item URIs select on; it is separate from the autoincrement _ID.
     */
    public static final String COLUMN_NAME_PRODUCT_ID = "product_id";
    public static final String COLUMN_NAME_TITLE = "title";
    public static final String COLUMN_NAME_SHORT_DESC = "short_desc";
    public static final String COLUMN_NAME_LONG_DESC = "long_desc";
    public static final String COLUMN_NAME_IMAGE_URL = "image_url";
    public static final String COLUMN_NAME_CURRENCY = "currency";
    public static final String COLUMN_NAME_PRICE = "price";
    /**
     * The price is kept both as text in price and as a REAL amount in this column.
     */
    public static final String COLUMN_NAME_PRICE_AMOUNT = "price_amount";
    public static final String COLUMN_NAME_DEAL_ORIGINAL_PRICE = "deal_original_price";
    public static final String COLUMN_NAME_PRODUCT_IMAGES = "product_images";
    public static final String COLUMN_NAME_DEAL_SAVED_FORMATTED = "deal_saved_formatted";
    public static final String COLUMN_NAME_CATEGORY_IDS = "category_ids";
    public static final String COLUMN_NAME_SELECTION_OPTIONS = "selection_options";
    /**
     * CodaDbHelper declares this flag and the is_hot and is_new flags as INT columns.
     */
    public static final String COLUMN_NAME_IS_DEAL = "is_deal";
    public static final String COLUMN_NAME_DEAL_END_DATE_TIME = "deal_end_date_time";
    public static final String COLUMN_NAME_DEAL_END_MILLI_LEFT = "deal_end_milli_left";
    public static final String COLUMN_NAME_IS_HOT = "is_hot";
    public static final String COLUMN_NAME_IS_NEW = "is_new";
    public static final String COLUMN_NAME_CUSTOM_MESSAGE = "custom_message";
    public static final String COLUMN_NAME_RATING_COUNT = "rating_count";
    public static final String COLUMN_NAME_RATING_SCORE = "rating_score";
    public static final String COLUMN_NAME_MERCHANT_ID = "merchant_id";
    public static final String COLUMN_NAME_MERCHANT_RATING_COUNT = "merchant_rating_count";
    public static final String COLUMN_NAME_MERCHANT_RATING_SCORE = "merchant_rating_score";

    // Content Provider

    public static final String CONTENT_TYPE = "vnd.android.cursor.dir/vnd.zalrario." + TABLE_NAME;
    /**
     * getType returns this for wish_list/<product id>, even though that selection can match more
     * than one row.
     */
    public static final String CONTENT_ITEM_TYPE = "vnd.android.cursor.item/vnd.zalrario." + TABLE_NAME;

    public static final Uri contentUri = ContentAuthority.baseUri.buildUpon().appendPath(TABLE_NAME).build();

    public static Uri uriForId(int product_id) {
        return contentUri.buildUpon().appendPath(String.valueOf(product_id)).build();
    }
}
