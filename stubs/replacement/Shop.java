/*
 * Part of the replacement servers: a stand-in for the shop's backend, not the real server.
 * The shop's state, held in memory and seeded from the catalogue: users (password hashes,
 * Facebook/Google accounts, sessions), carts, coupons, addresses, cards, orders, wish lists,
 * push tokens and attribution records. ReplacementServer turns HTTP requests into these calls.
 */
package replacement;

import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.nio.charset.StandardCharsets;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;
import java.security.spec.InvalidKeySpecException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Base64;
import java.util.Collections;
import java.util.Comparator;
import java.util.Date;
import java.util.HashMap;
import java.util.HashSet;
import java.util.LinkedHashMap;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.Set;
import java.util.TimeZone;

import javax.crypto.SecretKeyFactory;
import javax.crypto.spec.PBEKeySpec;

final class Shop {

    /** An answer: HTTP status, errid and payload; raw answers are sent without the wrapper. */
    static final class Reply {
        int status = 200;
        String errid = "OK";
        String[] errors;
        Object response;
        boolean raw;

        static Reply ok(Object response) {
            Reply reply = new Reply();
            reply.response = response;
            return reply;
        }

        static Reply error(String errid, String message, Object response) {
            Reply reply = new Reply();
            reply.errid = errid;
            reply.errors = message == null ? null : new String[] { message };
            reply.response = response;
            return reply;
        }

        static Reply raw(Object body) {
            Reply reply = new Reply();
            reply.raw = true;
            reply.response = body;
            return reply;
        }

        static Reply unauthorized() {
            Reply reply = error("UNAUTHORIZED", "Unknown or expired session", null);
            reply.status = 401;
            return reply;
        }
    }

    static final class Account {
        int id;
        String email;
        String passwordHash;
        String firstName;
        String lastName;
        String gender;
        int birthYear;
        String created;
        String source;
        String campaign;
        String appPackage;
        String lang;
        final List<Json.Address> shipping = new ArrayList<>();
        final List<Json.Address> billing = new ArrayList<>();
        final List<Json.PaymentMethodToken> cards = new ArrayList<>();
        final LinkedHashSet<Integer> wishList = new LinkedHashSet<>();
        final List<Json.PastOrder> orders = new ArrayList<>();
        final Set<String> usedCoupons = new HashSet<>();
        Cart cart;
    }

    static final class Cart {
        int id;
        long created;
        long updated;
        final List<Line> lines = new ArrayList<>();
        Catalogue.CouponDef coupon;
    }

    static final class Line {
        int id;
        int productId;
        int quantity;
        List<Json.Option> selected = new ArrayList<>();
    }

    /** Totals of a cart, as the order JSON and the order record both need them. */
    private static final class Totals {
        float itemTotal;
        float discount;
        float priceAmount;
        float shipment;
    }

    private static final int PBKDF2_ITERATIONS = 10000;
    private static final long HOUR = 3600_000L;
    private static final long DAY = 24 * HOUR;

    final Catalogue catalogue;
    final PaymentProcessor payments;
    private final long started = System.currentTimeMillis();

    private final Map<Integer, Account> accounts = new LinkedHashMap<>();
    private final Map<String, Account> byEmail = new HashMap<>();
    private final Map<String, Account> byExternalAccount = new HashMap<>();
    private final Map<String, Account> sessions = new HashMap<>();
    private final Set<String> confirmedPayPalPayments = new HashSet<>();
    final List<Map<String, String>> userSources = new ArrayList<>();
    final Map<String, String> pushTokens = new LinkedHashMap<>();
    private int heartbeats;

    String confirmText;
    boolean updateMandatory;

    private int nextAccountId = 100;
    private int nextCartId = 5000;
    private int nextLineId = 1;
    private int nextAddressId = 1;
    private int nextCardId = 1;
    private int nextIntentId = 1;

    Shop(Catalogue catalogue, PaymentProcessor payments) {
        this.catalogue = catalogue;
        this.payments = payments;
        for (Catalogue.SeedUser seed : catalogue.users) {
            Account account = newAccount(seed.email, seed.firstName, seed.lastName);
            account.passwordHash = seed.passwordHash;
            account.gender = seed.gender;
            account.birthYear = seed.birthYear;
        }
    }

    // ---------------------------------------------------------------- accounts and sessions

    synchronized Account sessionAccount(String token) {
        return token == null ? null : sessions.get(token);
    }

    synchronized Reply login(String email, String password) {
        if (isBlank(email)) {
            return Reply.error("EMAIL_REQUIRED", "E-mail is required", null);
        }
        if (isBlank(password)) {
            return Reply.error("PASSWORD_REQUIRED", "Password is required", null);
        }
        Account account = byEmail.get(email.trim().toLowerCase(Locale.US));
        if (account == null || account.passwordHash == null || !checkPassword(password, account.passwordHash)) {
            return Reply.error("AUTH_FAILED", "Wrong e-mail or password", null);
        }
        return Reply.ok(loginResult(account));
    }

    synchronized Reply signup(String email, String password, String firstName, String lastName, String gender,
                              int birthYear, String source, String campaign, String appPackage, String lang) {
        if (isBlank(email)) {
            return Reply.error("EMAIL_REQUIRED", "E-mail is required", null);
        }
        if (isBlank(password)) {
            return Reply.error("PASSWORD_REQUIRED", "Password is required", null);
        }
        if (byEmail.containsKey(email.trim().toLowerCase(Locale.US))) {
            return Reply.error("USER_EXISTS", "A user with this e-mail already exists", null);
        }
        Account account = newAccount(email.trim(), firstName, lastName);
        account.passwordHash = hashPassword(password);
        account.gender = gender;
        account.birthYear = birthYear;
        account.source = source;
        account.campaign = campaign;
        account.appPackage = appPackage;
        account.lang = lang;
        return Reply.ok(loginResult(account));
    }

    /**
     * Facebook and Google sign-in: the access token names the account (no outside check is
     * possible here). A token "google:NAME" or "facebook:NAME" names account NAME; any other
     * token names a stable account derived from its hash. The account is created on first use,
     * or joined to an e-mail user with the same address.
     */
    synchronized Reply externalSignup(String provider, String accessToken, String source, String campaign,
                                      String appPackage, String lang) {
        if (isBlank(accessToken)) {
            return Reply.error("AUTH_FAILED", "Access token is required", null);
        }
        String name;
        boolean named = accessToken.startsWith(provider + ":") && accessToken.length() > provider.length() + 1;
        if (named) {
            name = accessToken.substring(provider.length() + 1);
        } else {
            name = provider + "-" + sha256(accessToken).substring(0, 12);
        }
        String key = provider + ":" + name.toLowerCase(Locale.US);
        Account account = byExternalAccount.get(key);
        if (account == null) {
            String email = name.contains("@") ? name : name + "@" + provider + ".example";
            account = byEmail.get(email.toLowerCase(Locale.US));
            if (account == null) {
                String[] parts = named ? email.substring(0, email.indexOf('@')).split("[._-]", 2) : new String[] { provider, "user" };
                account = newAccount(email, capitalize(parts[0]), parts.length > 1 ? capitalize(parts[1]) : null);
                account.source = source;
                account.campaign = campaign;
                account.appPackage = appPackage;
                account.lang = lang;
            }
            byExternalAccount.put(key, account);
        }
        return Reply.ok(loginResult(account));
    }

    synchronized Account addUser(String email, String password, String firstName, String lastName) {
        Account account = byEmail.get(email.toLowerCase(Locale.US));
        if (account == null) {
            account = newAccount(email, firstName, lastName);
        }
        account.passwordHash = password == null ? null : hashPassword(password);
        return account;
    }

    synchronized String openSession(String email) {
        Account account = byEmail.get(email.toLowerCase(Locale.US));
        if (account == null) {
            throw new IllegalArgumentException("no user " + email);
        }
        String token = PaymentProcessor.randomHex(16);
        sessions.put(token, account);
        return token;
    }

    synchronized Account account(String email) {
        return byEmail.get(email.toLowerCase(Locale.US));
    }

    private Account newAccount(String email, String firstName, String lastName) {
        Account account = new Account();
        account.id = nextAccountId++;
        account.email = email;
        account.firstName = firstName;
        account.lastName = lastName;
        account.created = date(System.currentTimeMillis());
        accounts.put(account.id, account);
        byEmail.put(email.toLowerCase(Locale.US), account);
        return account;
    }

    private Json.LoginResult loginResult(Account account) {
        String token = PaymentProcessor.randomHex(16);
        sessions.put(token, account);
        Json.LoginResult result = new Json.LoginResult();
        result.deviceAuthToken = token;
        result.user = userJson(account, token);
        return result;
    }

    synchronized Json.User userJson(Account account, String token) {
        Json.User user = new Json.User();
        user.first_name = account.firstName;
        user.last_name = account.lastName;
        user.screen_name = account.firstName;
        user.email_address = account.email;
        user.gender_alias = account.gender;
        user.birth_year = account.birthYear;
        user.created_date = account.created;
        user.country_id = catalogue.countryCode;
        // The address and card screens preselect the country by its English name.
        user.country = new Locale("", catalogue.countryCode).getDisplayCountry(Locale.ENGLISH);
        user.lang_id = account.lang;
        user.app_package = account.appPackage;
        user.device_auth_token = token;
        user.shipping_addresses.addAll(account.shipping);
        user.billing_addresses.addAll(account.billing);
        user.payment_method_tokens.addAll(account.cards);
        return user;
    }

    static String hashPassword(String password) {
        byte[] salt = new byte[16];
        new java.security.SecureRandom().nextBytes(salt);
        return "pbkdf2$" + PBKDF2_ITERATIONS + "$" + Base64.getEncoder().encodeToString(salt) + "$"
                + Base64.getEncoder().encodeToString(pbkdf2(password, salt, PBKDF2_ITERATIONS));
    }

    static boolean checkPassword(String password, String stored) {
        String[] parts = stored.split("\\$");
        if (parts.length != 4 || !"pbkdf2".equals(parts[0])) {
            return false;
        }
        byte[] expected = Base64.getDecoder().decode(parts[3]);
        byte[] actual = pbkdf2(password, Base64.getDecoder().decode(parts[2]), Integer.parseInt(parts[1]));
        return MessageDigest.isEqual(expected, actual);
    }

    private static byte[] pbkdf2(String password, byte[] salt, int iterations) {
        try {
            PBEKeySpec spec = new PBEKeySpec(password.toCharArray(), salt, iterations, 256);
            return SecretKeyFactory.getInstance("PBKDF2WithHmacSHA256").generateSecret(spec).getEncoded();
        } catch (NoSuchAlgorithmException | InvalidKeySpecException e) {
            throw new IllegalStateException(e);
        }
    }

    // ---------------------------------------------------------------- presets

    synchronized Json.AppStatus presets(Account account, String token) {
        Json.AppStatus status = new Json.AppStatus();
        status.sset = 1;
        status.countryCode = catalogue.countryCode;
        status.currency = catalogue.currency;
        status.user = account == null ? null : userJson(account, token);
        if (confirmText != null) {
            status.confirmText = confirmText;
            status.updateAvailable = true;
            status.updateMandatory = updateMandatory;
            status.confirmOkUri = "market://details?id=net.zalrario";
        }
        return status;
    }

    // ---------------------------------------------------------------- catalogue

    List<Json.Category> categories() {
        List<Json.Category> list = new ArrayList<>();
        for (Catalogue.Category category : catalogue.categories) {
            Json.Category json = new Json.Category();
            json.id = category.id;
            json.title = category.title;
            list.add(json);
        }
        return list;
    }

    /**
     * A page (from 0) of a category's products, of the trending list (no category) or, with q,
     * the whole search result; empty past the end.
     */
    List<Json.Product> products(String categoryId, int page, String q, String base) {
        List<Catalogue.Item> items = new ArrayList<>();
        if (q != null) {
            String[] words = q.trim().toLowerCase(Locale.US).split("\\s+");
            for (Catalogue.Item item : catalogue.products) {
                String text = (item.title + " " + item.shortDesc + " " + item.longDesc).toLowerCase(Locale.US);
                boolean all = !q.trim().isEmpty();
                for (String word : words) {
                    all &= text.contains(word);
                }
                if (all) {
                    items.add(item);
                }
            }
            return productJson(items, base);
        }
        if (!isBlank(categoryId)) {
            for (Catalogue.Item item : catalogue.products) {
                if (item.categoryIds != null && item.categoryIds.contains(categoryId)) {
                    items.add(item);
                }
            }
        } else {
            items.addAll(catalogue.products);
            items.sort(Comparator.comparing((Catalogue.Item item) -> !item.hot)
                    .thenComparing(item -> -item.ratingCount));
        }
        int from = Math.max(page, 0) * catalogue.pageSize;
        int to = Math.min(from + catalogue.pageSize, items.size());
        return productJson(from >= to ? Collections.<Catalogue.Item>emptyList() : items.subList(from, to), base);
    }

    private List<Json.Product> productJson(List<Catalogue.Item> items, String base) {
        List<Json.Product> list = new ArrayList<>();
        for (Catalogue.Item item : items) {
            list.add(productJson(item, base));
        }
        return list;
    }

    Json.Product productJson(Catalogue.Item item, String base) {
        long now = System.currentTimeMillis();
        Json.Product p = new Json.Product();
        p.id = item.id;
        p.title = item.title;
        p.shortDesc = item.shortDesc;
        p.longDesc = item.longDesc;
        p.currency = catalogue.currency;
        p.imageUrl = base + "/images/product-" + item.id + ".png";
        for (int i = 1; i <= Math.max(item.images, 1); i++) {
            HashMap<String, String> image = new HashMap<>();
            image.put("large", base + "/images/product-" + item.id + "-" + i + "-large.png");
            image.put("small", base + "/images/product-" + item.id + "-" + i + "-small.png");
            p.productImages.add(image);
        }
        p.selectionOptions = options(item);
        p.priceAmount = item.price;
        p.price = money(item.price);
        if (item.originalPrice != null && item.originalPrice > item.price) {
            p.dealOriginalPriceAmount = item.originalPrice;
            p.dealOriginalPrice = money(item.originalPrice);
            p.dealSavedValue = round(item.originalPrice - item.price);
            p.dealSavedFormatted = money(p.dealSavedValue);
            p.dealSavedPercentile = Math.round(100 * p.dealSavedValue / item.originalPrice);
        }
        if (item.dealHours != null) {
            long end = started + item.dealHours * HOUR;
            p.dealEndDateTime = date(end);
            p.dealEndMilliLeft = Math.max(0, end - now);
            p.isDeal = now < end;
        }
        p.isHot = item.hot;
        p.isNew = item.isNew;
        p.customMessage = item.hot ? "Selling fast" : null;
        if (item.categoryIds != null) {
            p.categoryIds.addAll(item.categoryIds);
        }
        p.merchantId = item.merchantId;
        p.merchantRatingCount = 100 + item.merchantId * 7;
        p.merchantRatingScore = 4.5f;
        p.productRatingCount = item.ratingCount;
        p.productRatingScore = item.rating;
        return p;
    }

    private static List<Json.Option> options(Catalogue.Item item) {
        List<Json.Option> list = new ArrayList<>();
        if (item.options != null) {
            for (Catalogue.Option option : item.options) {
                Json.Option json = new Json.Option();
                json.name = option.name;
                json.options.addAll(option.options);
                list.add(json);
            }
        }
        return list;
    }

    Reply product(int productId, String base) {
        Catalogue.Item item = catalogue.product(productId);
        return item == null ? Reply.error("NO_SUCH_OBJECT", "No such product", null) : Reply.ok(productJson(item, base));
    }

    List<Json.Review> reviews(int productId) {
        List<Json.Review> list = new ArrayList<>();
        for (Catalogue.Review review : catalogue.reviews) {
            if (review.productId == productId) {
                Json.Review json = new Json.Review();
                json.id = review.id;
                json.productId = review.productId;
                json.userId = review.userId;
                json.authorName = review.authorName;
                json.comment = review.comment;
                json.ratingScore = Math.max(0, Math.min(5, review.ratingScore));
                json.createdDate = started - review.daysAgo * DAY;
                json.langId = "en";
                list.add(json);
            }
        }
        list.sort(Comparator.comparingLong((Json.Review review) -> -review.createdDate));
        return list;
    }

    Reply landingScreen(int id, String base) {
        for (Catalogue.Landing landing : catalogue.landingScreens) {
            if (landing.id == id) {
                Json.Showcase showcase = new Json.Showcase();
                showcase.title = landing.title;
                showcase.tagLine = landing.tagLine;
                showcase.coverImageUrl = base + "/images/" + landing.cover + ".png";
                for (int productId : landing.productIds) {
                    Catalogue.Item item = catalogue.product(productId);
                    if (item != null) {
                        showcase.products.add(productJson(item, base));
                    }
                }
                return Reply.ok(showcase);
            }
        }
        return Reply.error("NO_SUCH_OBJECT", "No such landing screen", null);
    }

    // ---------------------------------------------------------------- wish list

    synchronized List<Json.Product> wishList(Account account, String base) {
        List<Json.Product> list = new ArrayList<>();
        for (int productId : account.wishList) {
            list.add(0, productJson(catalogue.product(productId), base));
        }
        return list;
    }

    synchronized Reply saveToWishList(Account account, int productId, int quantity) {
        if (catalogue.product(productId) == null) {
            return Reply.error("NO_SUCH_OBJECT", "No such product", null);
        }
        account.wishList.remove(productId);
        if (quantity > 0) {
            account.wishList.add(productId);
        }
        return Reply.ok("OK");
    }

    // ---------------------------------------------------------------- cart and coupons

    private Cart cart(Account account) {
        if (account.cart == null) {
            Cart cart = new Cart();
            cart.id = nextCartId++;
            cart.created = cart.updated = System.currentTimeMillis();
            account.cart = cart;
        }
        return account.cart;
    }

    synchronized Json.Order order(Account account, String base) {
        Cart cart = cart(account);
        Totals totals = totals(cart);
        Json.Order order = new Json.Order();
        order.id = cart.id;
        order.createdDate = cart.created;
        order.updatedDate = cart.updated;
        order.status = "cart";
        order.currency = catalogue.currency;
        // Without the symbol: the cart and review screens put "$" before it.
        order.itemTotal = String.format(Locale.US, "%.2f", totals.itemTotal);
        order.priceAmount = totals.priceAmount;
        order.price = money(totals.priceAmount);
        order.shipmentCost = totals.shipment;
        order.shipmentCostFormatted = money(totals.shipment);
        order.priceAmountWithShipment = totals.priceAmount;
        order.priceWithShipment = money(order.priceAmountWithShipment);
        order.checkoutPromotionText = catalogue.checkoutPromotionText;
        for (Line line : cart.lines) {
            order.orderItems.add(cartItem(line, base));
        }
        if (cart.coupon != null) {
            Json.Coupon coupon = new Json.Coupon();
            coupon.id = cart.coupon.id;
            coupon.code = cart.coupon.code;
            coupon.couponType = cart.coupon.couponType;
            coupon.coupon_value = cart.coupon.value;
            coupon.couponApplied = 1;
            coupon.isReusable = cart.coupon.reusable;
            coupon.createdDate = date(started);
            coupon.coupon_discount_amount = totals.discount;
            coupon.coupon_discount_price = money(totals.discount);
            order.coupon = coupon;
        }
        return order;
    }

    private Totals totals(Cart cart) {
        Totals totals = new Totals();
        float itemTotal = 0;
        for (Line line : cart.lines) {
            itemTotal += catalogue.product(line.productId).price * line.quantity;
        }
        totals.itemTotal = round(itemTotal);
        if (cart.coupon != null) {
            float discount = "percent_discount".equals(cart.coupon.couponType)
                    ? itemTotal * cart.coupon.value / 100f
                    : Math.min(cart.coupon.value, itemTotal);
            totals.discount = round(discount);
        }
        float afterDiscount = round(totals.itemTotal - totals.discount);
        totals.shipment = cart.lines.isEmpty() || afterDiscount >= catalogue.freeShipmentOver ? 0 : catalogue.shipmentCost;
        // The app shows price as the total and charges priceAmount: both are what the user pays.
        totals.priceAmount = round(afterDiscount + totals.shipment);
        return totals;
    }

    private Json.CartItem cartItem(Line line, String base) {
        Catalogue.Item item = catalogue.product(line.productId);
        Json.Product product = productJson(item, base);
        Json.CartItem json = new Json.CartItem();
        json.id = line.id;
        json.productId = item.id;
        json.title = item.title;
        json.imageUrl = product.imageUrl;
        json.quantity = line.quantity;
        json.price = product.price;
        json.priceAmount = item.price;
        json.productRatingScore = item.rating;
        json.productRatingCount = item.ratingCount;
        json.selectionOptions = options(item);
        json.selectedOptions = line.selected;
        json.product = product;
        json.categoryIds.addAll(product.categoryIds);
        json.merchantId = item.merchantId;
        json.merchantRatingScore = product.merchantRatingScore;
        json.merchantRatingCount = product.merchantRatingCount;
        json.orderTotalPrice = money(item.price * line.quantity);
        json.currency = catalogue.currency;
        json.priceCurrencyId = catalogue.currency;
        json.productListPrice = item.originalPrice != null ? money(item.originalPrice) : product.price;
        json.productDiscountPrice = product.price;
        json.productImages.addAll(product.productImages);
        json.dealEndDateTime = product.dealEndDateTime;
        for (int i = 0; i < line.selected.size() && i < 3; i++) {
            Json.Option option = line.selected.get(i);
            if (i == 0) {
                json.selection1TypeId = option.name;
                json.selection1SelectedOption = option.selectedOption;
            } else if (i == 1) {
                json.selection2TypeId = option.name;
                json.selection2SelectedOption = option.selectedOption;
            } else {
                json.selection3TypeId = option.name;
                json.selection3SelectedOption = option.selectedOption;
            }
        }
        json.status = "In cart";
        return json;
    }

    /** Adds a product (with the chosen options) to the cart; answers the order item id. */
    synchronized Reply addToCart(Account account, int productId, int quantity, List<Json.Option> chosen) {
        Catalogue.Item item = catalogue.product(productId);
        if (item == null) {
            return Reply.error("NO_SUCH_OBJECT", "No such product", 0);
        }
        if (quantity < 1) {
            return Reply.error("INVALID_QUANTITY", "Quantity must be at least 1", 0);
        }
        List<Json.Option> selected = new ArrayList<>();
        List<Json.Option> productOptions = options(item);
        for (Json.Option option : productOptions) {
            option.selectedOption = null;
            if (chosen != null) {
                for (Json.Option c : chosen) {
                    if (c != null && option.name.equals(c.name)) {
                        option.selectedOption = c.selectedOption;
                    }
                }
            }
            selected.add(option);
        }
        Cart cart = cart(account);
        for (Line line : cart.lines) {
            if (line.productId == productId && sameSelection(line.selected, selected)) {
                line.quantity += quantity;
                cart.updated = System.currentTimeMillis();
                return Reply.ok(line.id);
            }
        }
        Line line = new Line();
        line.id = nextLineId++;
        line.productId = productId;
        line.quantity = quantity;
        line.selected = selected;
        cart.lines.add(0, line);
        cart.updated = System.currentTimeMillis();
        return Reply.ok(line.id);
    }

    private static boolean sameSelection(List<Json.Option> a, List<Json.Option> b) {
        if (a.size() != b.size()) {
            return false;
        }
        for (int i = 0; i < a.size(); i++) {
            String x = a.get(i).selectedOption;
            String y = b.get(i).selectedOption;
            if (x == null ? y != null : !x.equals(y)) {
                return false;
            }
        }
        return true;
    }

    /** Sets an order item's quantity; 0 removes it. */
    synchronized Reply modifyCartQuantity(Account account, int orderItemId, int quantity) {
        Cart cart = cart(account);
        for (Line line : cart.lines) {
            if (line.id == orderItemId) {
                if (quantity < 0) {
                    return Reply.error("INVALID_QUANTITY", "Quantity must not be negative", null);
                }
                if (quantity == 0) {
                    cart.lines.remove(line);
                } else {
                    line.quantity = quantity;
                }
                cart.updated = System.currentTimeMillis();
                return Reply.ok("OK");
            }
        }
        return Reply.error("NO_SUCH_OBJECT", "No such order item", null);
    }

    synchronized Reply applyCoupon(Account account, String code, String base) {
        Catalogue.CouponDef coupon = isBlank(code) ? null : catalogue.coupon(code.trim());
        if (coupon == null) {
            return Reply.error("NO_SUCH_OBJECT", "No such coupon", order(account, base));
        }
        if (coupon.used || (!coupon.reusable && account.usedCoupons.contains(coupon.code))) {
            return Reply.error("COUPON_USED", "This coupon was already used", order(account, base));
        }
        Cart cart = cart(account);
        cart.coupon = coupon;
        cart.updated = System.currentTimeMillis();
        return Reply.ok(order(account, base));
    }

    synchronized Reply removeCoupon(Account account, String code, String base) {
        Cart cart = cart(account);
        if (cart.coupon == null || code == null || !cart.coupon.code.equalsIgnoreCase(code)) {
            return Reply.error("NO_SUCH_OBJECT", "This coupon is not applied", order(account, base));
        }
        cart.coupon = null;
        cart.updated = System.currentTimeMillis();
        return Reply.ok(order(account, base));
    }

    // ---------------------------------------------------------------- addresses, cards, orders

    private Json.Address address(JsonElement body) {
        JsonObject fields = body != null && body.isJsonObject() ? body.getAsJsonObject() : new JsonObject();
        if (fields.has("address") && fields.get("address").isJsonObject()) {
            fields = fields.getAsJsonObject("address");
        }
        Json.Address address = new Json.Address();
        address.first_name = string(fields, "recipientName");
        address.full_name = string(fields, "recipientLastName");
        address.address_line_1 = string(fields, "address");
        address.town_city = string(fields, "city");
        address.country_id = string(fields, "country");
        address.state_province = string(fields, "state");
        address.postal_code = string(fields, "postalCode");
        address.phone_number = string(fields, "phone");
        return address;
    }

    /** Keeps an address (reusing an equal one already kept) and gives its id. */
    private int keep(List<Json.Address> addresses, Json.Address address) {
        for (Json.Address known : addresses) {
            if (sameAddress(known, address)) {
                addresses.remove(known);
                addresses.add(known);
                return known.id;
            }
        }
        address.id = nextAddressId++;
        addresses.add(address);
        return address.id;
    }

    private static boolean sameAddress(Json.Address a, Json.Address b) {
        return java.util.Objects.equals(a.first_name, b.first_name) && java.util.Objects.equals(a.full_name, b.full_name)
                && java.util.Objects.equals(a.address_line_1, b.address_line_1) && java.util.Objects.equals(a.town_city, b.town_city)
                && java.util.Objects.equals(a.country_id, b.country_id) && java.util.Objects.equals(a.state_province, b.state_province)
                && java.util.Objects.equals(a.postal_code, b.postal_code) && java.util.Objects.equals(a.phone_number, b.phone_number);
    }

    synchronized Json.ActionResult shippingAddress(Account account, JsonElement body) {
        Json.ActionResult result = new Json.ActionResult();
        Json.Address address = address(body);
        if (isBlank(address.address_line_1) || isBlank(address.town_city) || isBlank(address.country_id)) {
            result.errid = "ADDRESS_INCOMPLETE";
            return result;
        }
        result.id = keep(account.shipping, address);
        result.errid = "OK";
        return result;
    }

    /** Attaches a card the payment processor tokenised to the user, with its billing address. */
    synchronized Reply paymentToken(Account account, String token, JsonElement body) {
        PaymentProcessor.Card card = payments.card(token);
        if (card == null || (card.ownerId != 0 && card.ownerId != account.id)) {
            return Reply.error("NO_SUCH_OBJECT", "Unknown payment method token", null);
        }
        for (Json.PaymentMethodToken known : account.cards) {
            if (known.token.equals(token)) {
                return Reply.ok(known);
            }
        }
        card.ownerId = account.id;
        Json.PaymentMethodToken json = new Json.PaymentMethodToken();
        json.gateway_id = 1;
        json.token = card.token;
        json.id = nextCardId++;
        json.card_holder_name = card.holder;
        json.last_four_digits = card.lastFour;
        json.sub_type = card.subtype;
        json.expiration_month = card.month;
        json.expiration_year = card.year;
        Json.Address billing = address(body);
        if (!isBlank(billing.address_line_1)) {
            json.billing_address_id = keep(account.billing, billing);
        }
        account.cards.add(json);
        return Reply.ok(json);
    }

    /** Pays the cart with a card the payment processor issued; answers the transaction id. */
    synchronized Reply submitOrder(Account account, JsonElement body, String base) {
        JsonObject submission = body != null && body.isJsonObject() ? body.getAsJsonObject() : new JsonObject();
        String token = submission.has("paymentMethodToken") && submission.get("paymentMethodToken").isJsonObject()
                ? string(submission.getAsJsonObject("paymentMethodToken"), "token") : null;
        PaymentProcessor.Card card = payments.card(token);
        if (card == null || (card.ownerId != 0 && card.ownerId != account.id)) {
            return Reply.error("PAYMENT_DECLINED", "The payment method was declined", "The payment method was declined");
        }
        if (cart(account).lines.isEmpty()) {
            return Reply.error("CART_EMPTY", "Your cart is empty", "Your cart is empty");
        }
        JsonElement details = submission.get("shippingDetails");
        String shipTo = details != null && details.isJsonObject() ? formatAddress(address(details)) : lastShippingAddress(account);
        Json.PastOrder order = placeOrder(account, card.subtype + " ending " + card.lastFour, shipTo, base);
        return Reply.ok("TX-" + order.id);
    }

    /** Confirms a PayPal payment (ids "PAY-..." from the PayPal stand-in, each once) for the cart. */
    synchronized Reply confirmOrder(Account account, String paymentId, String base) {
        if (paymentId == null || !paymentId.startsWith("PAY-") || paymentId.length() <= 4) {
            return Reply.error("NO_SUCH_OBJECT", "Unknown PayPal payment", null);
        }
        if (confirmedPayPalPayments.contains(paymentId)) {
            return Reply.error("PAYMENT_USED", "This PayPal payment was already confirmed", null);
        }
        if (cart(account).lines.isEmpty()) {
            return Reply.error("CART_EMPTY", "Your cart is empty", null);
        }
        confirmedPayPalPayments.add(paymentId);
        placeOrder(account, "PayPal " + paymentId, lastShippingAddress(account), base);
        return Reply.ok("OK");
    }

    private Json.PastOrder placeOrder(Account account, String paymentNumber, String shipTo, String base) {
        Cart cart = cart(account);
        Totals totals = totals(cart);
        Json.PastOrder order = new Json.PastOrder();
        order.id = cart.id;
        order.status = "Paid";
        order.statusDesc = "Payment received";
        order.currency = catalogue.currency;
        order.priceAmount = totals.priceAmount;
        order.price = money(totals.priceAmount);
        order.shipmentCost = totals.shipment;
        order.shipmentAmount = totals.shipment;
        order.shipmentCostFormatted = money(totals.shipment);
        order.createdDate = date(System.currentTimeMillis());
        order.paymentNumber = paymentNumber;
        order.shippingAddress = shipTo;
        for (Line line : cart.lines) {
            Json.CartItem item = cartItem(line, base);
            item.status = "Processing";
            item.statusDesc = "Ships within 2 business days";
            order.orderItems.add(item);
        }
        if (cart.coupon != null) {
            account.usedCoupons.add(cart.coupon.code);
        }
        account.orders.add(0, order);
        account.cart = null;
        return order;
    }

    private String lastShippingAddress(Account account) {
        return account.shipping.isEmpty() ? null : formatAddress(account.shipping.get(account.shipping.size() - 1));
    }

    private static String formatAddress(Json.Address a) {
        StringBuilder sb = new StringBuilder();
        for (String part : new String[] { join(a.first_name, a.full_name), a.address_line_1, a.town_city,
                join(a.state_province, a.postal_code), a.country_id }) {
            if (!isBlank(part)) {
                sb.append(sb.length() > 0 ? ", " : "").append(part);
            }
        }
        return sb.toString();
    }

    synchronized List<Json.PastOrder> orderHistory(Account account) {
        return new ArrayList<>(account.orders);
    }

    // ---------------------------------------------------------------- push, attribution, Sparta

    synchronized void heartbeat() {
        heartbeats++;
    }

    synchronized int heartbeats() {
        return heartbeats;
    }

    synchronized void pushToken(Account account, String token, String guid) {
        if (!isBlank(token)) {
            pushTokens.put(token, account != null ? account.email : "orphan:" + guid);
        }
    }

    synchronized void userSource(Account account, Map<String, String> body) {
        Map<String, String> record = new LinkedHashMap<>(body);
        if (account != null) {
            // ConversionTracker sends AppsFlyer's af_status as the source
            account.source = body.containsKey("source") ? body.get("source") : body.get("af_status");
            account.campaign = body.get("campaign");
        }
        userSources.add(record);
    }

    /**
     * Resolves the install referrer (a query string) to a user intent: "p" or "product" names a
     * product, "q" or "query" a search, "batch" or "utm_campaign" the batch. No intent without
     * them.
     */
    synchronized Json.UserIntentBatch spartaEndFlow(String referrer, String base) {
        Map<String, String> params = ReplacementServer.parseQuery(referrer == null ? "" : referrer);
        Json.UserIntentBatch batch = new Json.UserIntentBatch();
        batch.id = nextIntentId++;
        batch.batch = params.containsKey("batch") ? params.get("batch") : params.get("utm_campaign");
        String p = params.containsKey("p") ? params.get("p") : params.get("product");
        String q = params.containsKey("q") ? params.get("q") : params.get("query");
        Catalogue.Item item = null;
        if (p != null && p.matches("\\d{1,9}")) {
            item = catalogue.product(Integer.parseInt(p));
        }
        if (item != null || !isBlank(q)) {
            Json.PurchaseIntent intent = new Json.PurchaseIntent();
            if (item != null) {
                intent.p = String.valueOf(item.id);
                intent.pt = item.title;
                intent.pp = item.price;
                intent.pi = base + "/images/product-" + item.id + ".png";
                intent.ppu = "zalrario://product?id=" + item.id;
            }
            intent.q = isBlank(q) ? null : q;
            batch.userIntent = intent;
        }
        return batch;
    }

    // ---------------------------------------------------------------- helpers

    String money(float amount) {
        return catalogue.currencySymbol + String.format(Locale.US, "%.2f", amount);
    }

    static float round(float value) {
        return Math.round(value * 100f) / 100f;
    }

    static String date(long millis) {
        SimpleDateFormat format = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.US);
        format.setTimeZone(TimeZone.getTimeZone("UTC"));
        return format.format(new Date(millis));
    }

    private static String string(JsonObject object, String key) {
        JsonElement value = object.get(key);
        return value == null || value.isJsonNull() || !value.isJsonPrimitive() ? null : value.getAsString();
    }

    static boolean isBlank(String s) {
        return s == null || s.trim().isEmpty();
    }

    private static String join(String a, String b) {
        return ((a == null ? "" : a) + " " + (b == null ? "" : b)).trim();
    }

    private static String capitalize(String s) {
        return s.isEmpty() ? s : s.substring(0, 1).toUpperCase(Locale.US) + s.substring(1);
    }

    private static String sha256(String s) {
        try {
            byte[] digest = MessageDigest.getInstance("SHA-256").digest(s.getBytes(StandardCharsets.UTF_8));
            StringBuilder sb = new StringBuilder();
            for (byte b : digest) {
                sb.append(String.format("%02x", b));
            }
            return sb.toString();
        } catch (NoSuchAlgorithmException e) {
            throw new IllegalStateException(e);
        }
    }
}
