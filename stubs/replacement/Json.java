/*
 * Part of the replacement servers: a stand-in for the shop's backend, not the real server.
 * The JSON shapes it answers with, field for field as the app's Gson models (coda.model) read
 * them: camelCase for catalogue and cart data, snake_case for the user and its addresses/cards.
 * Dates the app reads as java.util.Date are "yyyy-MM-dd HH:mm:ss" (UTC) strings; Order and
 * ProductReview dates are epoch milliseconds (longs in the app's models).
 */
package replacement;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

final class Json {

    private Json() {}

    static final class Option {
        String name;
        List<String> options = new ArrayList<>();
        String selectedOption;
    }

    static final class Product {
        int id;
        String title;
        String shortDesc;
        String longDesc;
        String imageUrl;
        String currency;
        List<HashMap<String, String>> productImages = new ArrayList<>();
        List<Option> selectionOptions = new ArrayList<>();
        long dealEndMilliLeft;
        String dealEndDateTime;
        boolean isDeal;
        float dealSavedPercentile;
        String dealSavedFormatted;
        float dealOriginalPriceAmount;
        float dealSavedValue;
        String dealOriginalPrice;
        boolean isHot;
        boolean isNew;
        float priceAmount;
        String customMessage;
        String discoveryId;
        String price;
        List<String> categoryIds = new ArrayList<>();
        int merchantId;
        int merchantRatingCount;
        float merchantRatingScore;
        int productRatingCount;
        float productRatingScore;
    }

    static final class CartItem {
        int id;
        int productId;
        String title;
        String imageUrl;
        int quantity;
        String price;
        float priceAmount;
        float productRatingScore;
        int productRatingCount;
        List<Option> selectionOptions = new ArrayList<>();
        List<Option> selectedOptions = new ArrayList<>();
        Product product;
        List<String> categoryIds = new ArrayList<>();
        int merchantId;
        float merchantRatingScore;
        int merchantRatingCount;
        String orderItemMessage;
        String orderTotalPrice;
        float shipmentCost;
        String currency;
        String priceCurrencyId;
        String selection1TypeId;
        String selection1SelectedOption;
        String selection2TypeId;
        String selection2SelectedOption;
        String selection3TypeId;
        String selection3SelectedOption;
        String productListPrice;
        String productDiscountPrice;
        List<HashMap<String, String>> productImages = new ArrayList<>();
        String dealEndDateTime;
        String status;
        String statusDesc;
    }

    static final class Coupon {
        int id;
        String code;
        String couponType;
        float coupon_value;
        int couponApplied;
        boolean isUsed;
        boolean isReusable;
        String createdDate;
        String useDate;
        int dealId;
        float coupon_discount_amount;
        String coupon_discount_price;
    }

    static final class Order {
        int id;
        float shipmentCost;
        String shipmentCostFormatted;
        long createdDate;
        long updatedDate;
        String status;
        String itemTotal;
        String price;
        String priceWithShipment;
        float priceAmount;
        float priceAmountWithShipment;
        String currency;
        Coupon coupon;
        List<CartItem> orderItems = new ArrayList<>();
        String checkoutPromotionText;
    }

    static final class PastOrder {
        int id;
        String status;
        String statusDesc;
        String price;
        String currency;
        List<CartItem> orderItems = new ArrayList<>();
        String shippingAddress;
        float shipmentAmount;
        float priceAmount;
        String createdDate;
        float shipmentCost;
        String shipmentCostFormatted;
        String paymentNumber;
    }

    static final class Review {
        int id;
        int productId;
        int userId;
        String authorName;
        long createdDate;
        String comment;
        float ratingScore;
        String langId;
    }

    static final class Address {
        int id;
        String full_name;
        String first_name;
        String phone_number;
        String address_line_1;
        String town_city;
        String postal_code;
        String state_province;
        String country_id;
    }

    static final class PaymentMethodToken {
        int gateway_id;
        String token;
        int id;
        String card_holder_name;
        String last_four_digits;
        String sub_type;
        int billing_address_id;
        int expiration_month;
        int expiration_year;
    }

    static final class User {
        String first_name;
        String last_name;
        String screen_name;
        String email_address;
        String gender_alias;
        int birth_year;
        String created_date;
        String country_id;
        String country;
        String lang_id;
        String app_package;
        String avatar_image_url;
        String device_auth_token;
        List<Address> shipping_addresses = new ArrayList<>();
        List<Address> billing_addresses = new ArrayList<>();
        List<PaymentMethodToken> payment_method_tokens = new ArrayList<>();
    }

    static final class LoginResult {
        User user;
        String deviceAuthToken;
    }

    static final class Category {
        String id;
        String title;
    }

    static final class Showcase {
        String title;
        String tagLine;
        String coverImageUrl;
        List<Product> products = new ArrayList<>();
    }

    static final class AppStatus {
        String errid = "OK";
        String confirmText;
        String confirmOkUri;
        String confirmCancelUri;
        int sset;
        String countryCode;
        User user;
        String currency;
        boolean updateAvailable;
        boolean updateMandatory;
    }

    static final class PurchaseIntent {
        String p;
        String q;
        String pt;
        float pp;
        String pi;
        String ppu;
    }

    static final class UserIntentBatch {
        int id;
        PurchaseIntent userIntent;
        String batch;
    }

    static final class ActionResult {
        int id;
        String errid;
    }
}
