/*
 * Holds one catalog product and moves it between a database row and memory. The Cursor constructor
 * reads the current row column by column, and toContentValues writes the same column names back,
 * so the two must change together. List fields are stored as JSON text through Gson, with the type
 * tokens CategoryIdsType, ProductImagesType and OptionListToken giving the generic list types for
 * reading. Identity rests on id alone, in both equals and hashCode. fromSummary turns a CartItem
 * into a Product, returning the item's embedded product when it has one.
 */
package coda.model;

import android.content.ContentValues;
import android.database.Cursor;

import com.google.gson.Gson;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.Collection;
import java.util.Collections;
import java.util.Date;
import java.util.HashMap;
import java.util.List;

/**
 * Product which can be sold via the catalog.<br>
 * <br>
 * Products have a title, short/long desc, price/currency,
 * image, and a list of category IDs to which the products belongs.
 */
public final class Product implements Serializable {
    public int id;
    public String title;
    public String shortDesc;
    public String longDesc;
    public String imageUrl;
    public String currency;
    /**
     * Each map's values are image URLs checked by allImagesValid; the whole list is persisted as
     * one JSON column.
     */
    public List<HashMap<String, String>> productImages;
    public List<ProductOption> selectionOptions;
    public long dealEndMilliLeft;
    /**
     * Persisted as epoch milliseconds, with -1 standing for null on write.
     */
    public Date dealEndDateTime;
    public boolean isDeal;
    /**
     * Neither this field nor discoveryId is written by toContentValues or read by the Cursor
     * constructor, so both come back at their defaults after a database round trip.
     */
    public float dealSavedPercentile;
    public String dealSavedFormatted;
    public float dealOriginalPriceAmount;
    private float dealSavedValue;
    public String dealOriginalPrice;
    public boolean isHot;
    public boolean isNew;
    public float priceAmount;
    public String customMessage;
    public String discoveryId;

    /**
     * Text price kept alongside the numeric priceAmount; both are persisted.
     */
    String price;
    private List<String> categoryIds;
    public int merchantId;
    private int merchantRatingCount;
    private float merchantRatingScore;
    private int productRatingCount;
    float productRatingScore;

    /**
     * Returns false when productImages is null, or as soon as any URL is null or shorter than 5
     * characters; the labeled break ends both loops at the first bad URL. An empty list, or maps
     * with no values, give true.
     */
    public boolean allImagesValid() {
        boolean allImagesValid = true;
        if (productImages != null) {
        outer:
            for (HashMap<String, String> productImage : productImages) {
                Collection<String> imageUrls = productImage.values();
                for (String imageUrl : imageUrls) {
                    if (imageUrl == null || imageUrl.length() < 5) {
                        allImagesValid = false;
                        break outer;
                    }
                }
            }
        } else {
            allImagesValid = false;
        }

        return allImagesValid;
    }

    @Override
    public String toString() {
        return new StringBuilder()
                .append(getClass().getName())
                .append("@")
                .append(Integer.toHexString(hashCode()))
                .append(":")
                .append("id=\"").append(id)
                .append("\",title=\"").append(title)
                .append("\",shortDesc=\"").append(shortDesc)
                .append("\",priceAmount=\"").append(priceAmount)
                .append("\",currency=\"").append(currency)
                .append("\"")
                .toString();
    }

    /**
     * Compares only id, so two products with the same id but different titles or prices are equal;
     * this matches hashCode.
     */
    @Override
    public boolean equals(Object obj) {
        boolean returnValue = false;

        if (obj instanceof Product) {
            if (obj == this) {
                returnValue = true;
            } else if (((Product) obj).id == id) {
                returnValue = true;
            }
        }
        return returnValue;
    }

    @Override
    public int hashCode() {
        int result = 1;
        // Depends only on id, keeping it consistent with equals; for id 7 the result is 31 * 1 + 7
        // = 38.
        result = 31 * result + id;
        return result;
    }

    /**
     * Never returns null: a missing list, for example after reading a null category_ids column, is
     * replaced by an empty one. The returned list is the field itself, so changes to it are kept
     * and written by toContentValues.
     */
    public List<String> getCategoryIds() {
        if (categoryIds == null) {
            categoryIds = new ArrayList<>();
        }
        return categoryIds;
    }


    /**
     * Reads from whatever row the cursor is positioned on, so the caller must move it first. A
     * null or empty cursor leaves every field at its default, with id 0 and null strings and
     * lists.
     */
    public Product(Cursor cursor) {
        if (cursor == null || cursor.getCount() == 0) {
            return;
        }
        id = cursor.getInt(cursor.getColumnIndex("product_id"));
        title = cursor.getString(cursor.getColumnIndex("title"));


        shortDesc = cursor.getString(cursor.getColumnIndex("short_desc"));
        longDesc = cursor.getString(cursor.getColumnIndex("long_desc"));
        imageUrl = cursor.getString(cursor.getColumnIndex("image_url"));
        currency = cursor.getString(cursor.getColumnIndex("currency"));
        price = cursor.getString(cursor.getColumnIndex("price"));

        priceAmount = cursor.getFloat(cursor.getColumnIndex("price_amount"));
        dealOriginalPrice = cursor.getString(cursor.getColumnIndex("deal_original_price"));

        // A null column gives a null list, as Gson returns null for null JSON input.
        productImages = new Gson().fromJson(cursor.getString(cursor.getColumnIndex("product_images")), new ProductImagesType(this).getType());
        dealSavedFormatted = cursor.getString(cursor.getColumnIndex("deal_saved_formatted"));

        categoryIds = new Gson().fromJson(cursor.getString(cursor.getColumnIndex("category_ids")), new CategoryIdsType(this).getType());
        selectionOptions = new Gson().fromJson(cursor.getString(cursor.getColumnIndex("selection_options")), new OptionListToken(this).getType());
        // Booleans are stored as integers, and only 1 reads back as true.
        isDeal = cursor.getInt(cursor.getColumnIndex("is_deal")) == 1;
        long dealEndTime = cursor.getLong(cursor.getColumnIndex("deal_end_date_time"));
        // -1 is the value toContentValues writes for a null date, but here it becomes the current
        // time rather than null.
        dealEndDateTime = dealEndTime == -1 ? new Date() : new Date(dealEndTime);

        dealEndMilliLeft = cursor.getLong(cursor.getColumnIndex("deal_end_milli_left"));
        isHot = cursor.getInt(cursor.getColumnIndex("is_hot")) == 1;
        isNew = cursor.getInt(cursor.getColumnIndex("is_new")) == 1;
        customMessage = cursor.getString(cursor.getColumnIndex("custom_message"));
        productRatingCount = cursor.getInt(cursor.getColumnIndex("rating_count"));
        productRatingScore = cursor.getFloat(cursor.getColumnIndex("rating_score"));
        merchantId = cursor.getInt(cursor.getColumnIndex("merchant_id"));
        merchantRatingCount = cursor.getInt(cursor.getColumnIndex("merchant_rating_count"));
        merchantRatingScore = cursor.getFloat(cursor.getColumnIndex("merchant_rating_score"));


        // These two columns use camelCase names, unlike the rest; they must match the keys used at
        // the end of toContentValues.
        dealSavedValue = cursor.getFloat(cursor.getColumnIndex("dealSavedValue"));
        dealOriginalPriceAmount = cursor.getFloat(cursor.getColumnIndex("dealOriginalPriceAmount"));


    }

    /**
     * Mirrors the Cursor constructor column for column. A null list is written as the JSON text
     * null, which Gson reads back as null.
     */
    public ContentValues toContentValues() {
        ContentValues cv = new ContentValues();
        cv.put("product_id", id);
        cv.put("title", title);
        cv.put("short_desc", shortDesc);
        cv.put("long_desc", longDesc);
        cv.put("image_url", imageUrl);
        cv.put("currency", currency);
        cv.put("price", price);
        cv.put("price_amount", priceAmount);
        cv.put("deal_original_price", dealOriginalPrice);

        cv.put("product_images", new Gson().toJson(productImages));
        cv.put("deal_saved_formatted", dealSavedFormatted);

        cv.put("category_ids", new Gson().toJson(categoryIds));
        cv.put("selection_options", new Gson().toJson(selectionOptions));

        cv.put("is_deal", isDeal ? 1 : 0);
        // Null becomes -1, which the Cursor constructor turns into the current time.
        cv.put("deal_end_date_time", dealEndDateTime == null ? -1L : dealEndDateTime.getTime());
        cv.put("deal_end_milli_left", dealEndMilliLeft);

        cv.put("is_hot", isHot ? 1 : 0);
        cv.put("is_new", isNew ? 1 : 0);
        cv.put("custom_message", customMessage);
        cv.put("rating_count", productRatingCount);
        cv.put("rating_score", productRatingScore);
        cv.put("merchant_id", merchantId);
        cv.put("merchant_rating_count", merchantRatingCount);
        cv.put("merchant_rating_score", merchantRatingScore);
        cv.put("dealSavedValue", dealSavedValue);
        cv.put("dealOriginalPriceAmount", dealOriginalPriceAmount);


        return cv;
    }

    /**
     * Gives fromSummary an empty product to fill field by field.
     */
    private Product() {

    }

    /**
     * Returns null for a null summary, and the summary's own Product object, not a copy, when it
     * carries one. Otherwise only id, title, image, prices, currency, rating score, options and
     * category IDs are filled in; every other field keeps its default.
     */
    public static Product fromSummary(CartItem summary) {
        Product product;
        if (summary == null) {
            product = null;
        } else if (summary.product != null) {
            product = summary.product;
        } else {
            product = new Product();
            product.id = summary.productId;
            product.title = summary.title;
            product.imageUrl = summary.imageUrl;
            product.price = summary.price;
            product.priceAmount = summary.priceAmount;
            product.currency = summary.currency;
            product.productRatingScore = summary.productRatingScore;
            product.selectionOptions = summary.selectionOptions;
            // The IDs are copied into a new list, so later edits through getCategoryIds do not
            // reach the summary.
            List<String> catIds = new ArrayList<>();
            Collections.addAll(catIds, summary.categoryIds);
            product.categoryIds = catIds;
        }
        return product;
    }
}
