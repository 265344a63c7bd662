/*
 * Part of the replacement servers: a stand-in for the shop's backend, not the real server.
 * The seed data (categories, products, reviews, landing screens, coupons, a demo user, the text
 * pages) read from catalogue.json, which lies beside this file on the class path.
 */
package replacement;

import com.google.gson.Gson;

import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.Reader;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

/** The seed catalogue as Gson reads it from /replacement/catalogue.json. */
final class Catalogue {

    static final class Category {
        String id;
        String title;
    }

    static final class Option {
        String name;
        List<String> options;
    }

    static final class Item {
        int id;
        String title;
        String shortDesc;
        String longDesc;
        float price;
        Float originalPrice;
        List<String> categoryIds;
        List<Option> options;
        float rating;
        int ratingCount;
        int merchantId;
        /** Hours from server start until the deal ends; absent when the product is no deal. */
        Integer dealHours;
        boolean hot;
        boolean isNew;
        int images = 1;
    }

    static final class Review {
        int id;
        int productId;
        int userId;
        String authorName;
        String comment;
        float ratingScore;
        int daysAgo;
    }

    static final class Landing {
        int id;
        String title;
        String tagLine;
        String cover;
        List<Integer> productIds;
    }

    static final class CouponDef {
        int id;
        String code;
        String couponType;
        float value;
        boolean reusable;
        /** Already spent by everyone: answers COUPON_USED. */
        boolean used;
    }

    static final class SeedUser {
        int id;
        String email;
        String firstName;
        String lastName;
        String gender;
        int birthYear;
        String passwordHash;
    }

    static final class Page {
        String title;
        String body;
    }

    String currency;
    String currencySymbol;
    String countryCode;
    String checkoutPromotionText;
    float shipmentCost;
    float freeShipmentOver;
    int pageSize;
    List<Category> categories = new ArrayList<>();
    List<Item> products = new ArrayList<>();
    List<Review> reviews = new ArrayList<>();
    List<Landing> landingScreens = new ArrayList<>();
    List<CouponDef> coupons = new ArrayList<>();
    List<SeedUser> users = new ArrayList<>();
    Map<String, Page> pages = new LinkedHashMap<>();

    static Catalogue load() {
        try (InputStream in = Catalogue.class.getResourceAsStream("/replacement/catalogue.json")) {
            if (in == null) {
                throw new IllegalStateException("replacement/catalogue.json is not on the class path");
            }
            Reader reader = new InputStreamReader(in, StandardCharsets.UTF_8);
            return new Gson().fromJson(reader, Catalogue.class);
        } catch (IOException e) {
            throw new IllegalStateException("cannot read replacement/catalogue.json", e);
        }
    }

    Item product(int id) {
        for (Item item : products) {
            if (item.id == id) {
                return item;
            }
        }
        return null;
    }

    CouponDef coupon(String code) {
        for (CouponDef coupon : coupons) {
            if (coupon.code.equalsIgnoreCase(code)) {
                return coupon;
            }
        }
        return null;
    }
}
