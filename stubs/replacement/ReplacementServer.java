/*
 * The replacement servers: a stand-in for the shop's backend and the outside services the app
 * calls, not the real servers. One HTTP server (JDK com.sun.net.httpserver) on 127.0.0.1 serves
 *   /api1/...                  the shop API (coda.CodaAPIClient) and /api1/get-page text pages,
 *   /v1/heartbeat              the push heartbeat ping,
 *   /debug.html                the debug route's page (links to the app's routes),
 *   /mobile/ZooZPaymentAPI,
 *   /mobile/ZooZClientPaymentAPI  the payment SDK's server (declines cards unless switched),
 *   /images/...                product and cover images (one placeholder PNG).
 * The app reaches it when the system property "zalrario.server" holds its base URL.
 * The state lives in memory, seeded from catalogue.json (demo user demo@example.com, password
 * shopper123).
 */
package replacement;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.google.gson.JsonElement;
import com.google.gson.JsonNull;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.google.gson.JsonPrimitive;
import com.google.gson.JsonSyntaxException;
import com.google.gson.reflect.TypeToken;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.io.UncheckedIOException;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.HashSet;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

public final class ReplacementServer {

    /** The endpoints of userApi: without a known session they answer HTTP 401. */
    private static final Set<String> USER_APIS = new HashSet<>(Arrays.asList("GET get-user", "GET get-cart",
            "POST add-to-cart", "POST modify-cart-quantity", "POST coupon", "DELETE coupon/", "POST shipping-address",
            "POST payment-token", "POST submit-order", "GET confirm-order", "GET order-history", "GET wish-list",
            "POST wish-list", "POST push-token"));

    private final HttpServer http;
    private final ExecutorService executor;
    private final Gson gson = new GsonBuilder().disableHtmlEscaping().create();
    private final PaymentProcessor payments = new PaymentProcessor();
    private final Shop shop;
    private final byte[] placeholder;
    private final List<String> requestLog = Collections.synchronizedList(new ArrayList<String>());

    private ReplacementServer(int port) throws IOException {
        shop = new Shop(Catalogue.load(), payments);
        try (InputStream in = ReplacementServer.class.getResourceAsStream("/replacement/placeholder.png")) {
            if (in == null) {
                throw new IllegalStateException("replacement/placeholder.png is not on the class path");
            }
            placeholder = in.readAllBytes();
        }
        http = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), port), 0);
        executor = Executors.newCachedThreadPool(runnable -> {
            Thread thread = new Thread(runnable, "replacement-server");
            thread.setDaemon(true);
            return thread;
        });
        http.setExecutor(executor);
        http.createContext("/", this::handle);
    }

    /** Starts a server on 127.0.0.1; port 0 takes a free port. */
    public static ReplacementServer start(int port) {
        try {
            ReplacementServer server = new ReplacementServer(port);
            server.http.start();
            return server;
        } catch (IOException e) {
            throw new UncheckedIOException(e);
        }
    }

    public int port() {
        return http.getAddress().getPort();
    }

    /** "http://127.0.0.1:PORT": the value for the "zalrario.server" system property. */
    public String baseUrl() {
        return "http://127.0.0.1:" + port();
    }

    public void stop() {
        http.stop(0);
        executor.shutdownNow();
    }

    /** Runs the server on its own: args[0] is the port (8080 when absent). */
    public static void main(String[] args) throws InterruptedException {
        ReplacementServer server = start(args.length > 0 ? Integer.parseInt(args[0]) : 8080);
        System.out.println("Replacement server listening on " + server.baseUrl());
        new CountDownLatch(1).await();
    }

    // ---------------------------------------------------------------- switches and state for tests

    /** The payment server declines every card until a test calls this with true. */
    public void setPaymentsAccepted(boolean accepted) {
        payments.setAccepting(accepted);
    }

    /** Adds (or resets the password of) an e-mail user. */
    public void addUser(String email, String password, String firstName, String lastName) {
        shop.addUser(email, password, firstName, lastName);
    }

    /** Opens a session for a user; the token is what the app keeps as userToken/deviceId. */
    public String openSession(String email) {
        return shop.openSession(email);
    }

    /** Makes /get-presets offer an update with this text (mandatory or not); null offers none. */
    public void setUpdate(String confirmText, boolean mandatory) {
        synchronized (shop) {
            shop.confirmText = confirmText;
            shop.updateMandatory = mandatory;
        }
    }

    /** The bodies posted to /user-source, oldest first. */
    public List<Map<String, String>> userSources() {
        synchronized (shop) {
            return new ArrayList<>(shop.userSources);
        }
    }

    /** Registered push tokens: token to the user's e-mail, or "orphan:GUID" for /orphan-push-token. */
    public Map<String, String> pushTokens() {
        synchronized (shop) {
            return new LinkedHashMap<>(shop.pushTokens);
        }
    }

    public int heartbeatCount() {
        return shop.heartbeats();
    }

    /** Orders a user placed (card or PayPal). */
    public int orderCount(String email) {
        Shop.Account account = shop.account(email);
        return account == null ? 0 : shop.orderHistory(account).size();
    }

    /** Puts a product on a user's wish list on the server, as POST /wish-list with quantity 1 does. */
    public void addToWishList(String email, int productId) {
        shop.saveToWishList(shop.account(email), productId, 1);
    }

    /** Puts one of a product in a user's server cart, as POST /add-to-cart does. */
    public void addToCart(String email, int productId) {
        shop.addToCart(shop.account(email), productId, 1, null);
    }

    /** The product ids on a user's server wish list, oldest first. */
    public List<Integer> wishList(String email) {
        synchronized (shop) {
            return new ArrayList<>(shop.account(email).wishList);
        }
    }

    /** "METHOD /path" of every request served, oldest first (queries left out: they carry session and access tokens). */
    public List<String> requestLog() {
        synchronized (requestLog) {
            return new ArrayList<>(requestLog);
        }
    }

    // ---------------------------------------------------------------- HTTP

    private void handle(HttpExchange exchange) throws IOException {
        try {
            String method = exchange.getRequestMethod();
            String path = exchange.getRequestURI().getRawPath().replaceAll("/+", "/");
            Map<String, String> query = parseQuery(exchange.getRequestURI().getRawQuery());
            byte[] body = exchange.getRequestBody().readAllBytes();
            requestLog.add(method + " " + path);
            String host = exchange.getRequestHeaders().getFirst("Host");
            String base = host != null ? "http://" + host : baseUrl();

            if (path.startsWith("/api1/")) {
                api(exchange, method, path.substring("/api1/".length()), query, body, base);
            } else if (path.equals("/v1/heartbeat")) {
                shop.heartbeat();
                send(exchange, 200, "text/plain; charset=UTF-8", "OK".getBytes(StandardCharsets.UTF_8));
            } else if (path.equals("/debug.html")) {
                page(exchange, "debug");
            } else if (path.startsWith("/images/") && path.endsWith(".png")) {
                send(exchange, 200, "image/png", placeholder);
            } else if (path.equals("/mobile/ZooZPaymentAPI") && method.equals("POST")) {
                JsonObject responseObject = new JsonObject();
                responseObject.addProperty("customerToken", payments.issueCustomerToken());
                sendJson(exchange, 200, PaymentProcessor.status(0, responseObject));
            } else if (path.equals("/mobile/ZooZClientPaymentAPI") && method.equals("POST")) {
                JsonElement request = parse(body);
                PaymentProcessor.Card card = request.isJsonObject()
                        ? payments.addPaymentMethod(request.getAsJsonObject(), exchange.getRequestHeaders().getFirst("ZooZ-Token"))
                        : null;
                JsonObject responseObject = null;
                if (card != null) {
                    responseObject = new JsonObject();
                    responseObject.addProperty("paymentMethodToken", card.token);
                    responseObject.addProperty("subtype", card.subtype);
                }
                sendJson(exchange, 200, PaymentProcessor.status(card != null ? 0 : 1, responseObject));
            } else {
                sendJson(exchange, 404, wrapper(Shop.Reply.error("NOT_FOUND", "No such resource", null)));
            }
        } catch (JsonSyntaxException | NumberFormatException e) {
            sendJson(exchange, 400, wrapper(Shop.Reply.error("BAD_REQUEST", e.getMessage(), null)));
        } catch (RuntimeException e) {
            e.printStackTrace();
            sendJson(exchange, 500, wrapper(Shop.Reply.error("SERVER_ERROR", String.valueOf(e), null)));
        } finally {
            exchange.close();
        }
    }

    private void api(HttpExchange exchange, String method, String name, Map<String, String> q, byte[] body, String base)
            throws IOException {
        String token = q.get("deviceId");
        Shop.Account account = shop.sessionAccount(token);
        Shop.Reply reply;
        switch (method + " " + (name.startsWith("coupon/") ? "coupon/" : name)) {
            case "GET get-presets":
                reply = Shop.Reply.ok(shop.presets(account, token));
                break;
            case "POST login":
                reply = shop.login(q.get("email"), parseQuery(new String(body, StandardCharsets.UTF_8)).get("password"));
                break;
            case "POST signup":
                reply = shop.signup(q.get("email"), parseQuery(new String(body, StandardCharsets.UTF_8)).get("password"), q.get("firstName"), q.get("lastName"),
                        q.get("gender"), intParam(q, "birthYear"), q.get("source"), q.get("campaign"),
                        q.get("package"), q.get("lang"));
                break;
            case "POST facebook-signup":
            case "POST google-signup":
                reply = shop.externalSignup(name.startsWith("google") ? "google" : "facebook", q.get("accessToken"),
                        q.get("source"), q.get("campaign"), q.get("package"), q.get("lang"));
                break;
            case "GET get-categories":
                reply = Shop.Reply.ok(shop.categories());
                break;
            case "GET get-products":
                reply = Shop.Reply.ok(q.containsKey("q") ? shop.products(null, 0, q.get("q"), base)
                        : shop.products(q.get("categoryId"), intParam(q, "p"), null, base));
                break;
            case "GET get-product":
                reply = shop.product(intParam(q, "productId"), base);
                break;
            case "GET get-product-reviews":
                reply = Shop.Reply.ok(shop.reviews(intParam(q, "productId")));
                break;
            case "GET get-landing-screen":
                reply = shop.landingScreen(intParam(q, "landingScreenId"), base);
                break;
            case "GET get-page":
                page(exchange, q.get("page"));
                return;
            case "GET sparta-end-flow":
                reply = Shop.Reply.raw(shop.spartaEndFlow(q.get("ir"), base));
                break;
            case "POST orphan-push-token":
                shop.pushToken(null, q.get("pushToken"), q.get("guid"));
                reply = Shop.Reply.ok("OK");
                break;
            case "POST user-source":
                shop.userSource(account, stringMap(parse(body)));
                reply = Shop.Reply.ok("OK");
                break;
            default:
                reply = account != null ? userApi(method, name, q, body, base, account, token)
                        : USER_APIS.contains(method + " " + (name.startsWith("coupon/") ? "coupon/" : name))
                        ? Shop.Reply.unauthorized() : null;
        }
        if (reply == null) {
            sendJson(exchange, 404, wrapper(Shop.Reply.error("NOT_FOUND", "No such API " + method + " " + name, null)));
        } else {
            sendJson(exchange, reply.status, reply.raw ? gson.toJsonTree(reply.response) : wrapper(reply));
        }
    }

    /** Endpoints that need a session (deviceId = deviceAuthToken); null when there is no such API. */
    private Shop.Reply userApi(String method, String name, Map<String, String> q, byte[] body, String base,
                               Shop.Account account, String token) {
        switch (method + " " + (name.startsWith("coupon/") ? "coupon/" : name)) {
            case "GET get-user":
                return Shop.Reply.ok(shop.userJson(account, token));
            case "GET get-cart":
                return Shop.Reply.ok(shop.order(account, base));
            case "POST add-to-cart": {
                JsonElement json = parse(body);
                List<Json.Option> options = json.isJsonArray()
                        ? gson.<List<Json.Option>>fromJson(json, new TypeToken<List<Json.Option>>() {}.getType())
                        : null;
                return shop.addToCart(account, intParam(q, "productId"), intParam(q, "quantity"), options);
            }
            case "POST modify-cart-quantity":
                return shop.modifyCartQuantity(account, intParam(q, "orderItemId"), intParam(q, "quantity"));
            case "POST coupon":
                return shop.applyCoupon(account, q.get("couponCode"), base);
            case "DELETE coupon/":
                return shop.removeCoupon(account, decode(name.substring("coupon/".length())), base);
            case "POST shipping-address":
                return Shop.Reply.raw(shop.shippingAddress(account, parse(body)));
            case "POST payment-token":
                return shop.paymentToken(account, q.get("paymentMethodToken"), parse(body));
            case "POST submit-order":
                return shop.submitOrder(account, parse(body), base);
            case "GET confirm-order":
                return shop.confirmOrder(account, q.get("paymentId"), base);
            case "GET order-history":
                return Shop.Reply.ok(shop.orderHistory(account));
            case "GET wish-list":
                return Shop.Reply.ok(shop.wishList(account, base));
            case "POST wish-list":
                return shop.saveToWishList(account, intParam(q, "productId"), intParam(q, "quantity"));
            case "POST push-token":
                shop.pushToken(account, q.get("pushToken"), q.get("guid"));
                return Shop.Reply.ok("OK");
            default:
                return null;
        }
    }

    private void page(HttpExchange exchange, String name) throws IOException {
        Catalogue.Page page = name == null ? null : shop.catalogue.pages.get(name);
        String title = page == null ? "Page not found" : page.title;
        String body = page == null ? "<p>There is no such page.</p>" : page.body;
        String html = "<!DOCTYPE html>\n<html><head><meta charset=\"utf-8\">"
                + "<meta name=\"viewport\" content=\"width=device-width, initial-scale=1\">"
                + "<title>" + title + "</title></head>\n<body><h1>" + title + "</h1>\n" + body + "\n</body></html>\n";
        send(exchange, page == null ? 404 : 200, "text/html; charset=UTF-8", html.getBytes(StandardCharsets.UTF_8));
    }

    private JsonObject wrapper(Shop.Reply reply) {
        JsonObject json = new JsonObject();
        json.addProperty("errid", reply.errid);
        json.add("errors", reply.errors == null ? JsonNull.INSTANCE : gson.toJsonTree(reply.errors));
        json.add("response", reply.response == null ? JsonNull.INSTANCE : gson.toJsonTree(reply.response));
        return json;
    }

    private void sendJson(HttpExchange exchange, int status, JsonElement json) throws IOException {
        send(exchange, status, "application/json; charset=UTF-8", gson.toJson(json).getBytes(StandardCharsets.UTF_8));
    }

    private static void send(HttpExchange exchange, int status, String contentType, byte[] bytes) throws IOException {
        exchange.getResponseHeaders().set("Content-Type", contentType);
        exchange.sendResponseHeaders(status, bytes.length == 0 ? -1 : bytes.length);
        if (bytes.length > 0) {
            try (OutputStream out = exchange.getResponseBody()) {
                out.write(bytes);
            }
        }
    }

    private static JsonElement parse(byte[] body) {
        String text = new String(body, StandardCharsets.UTF_8).trim();
        return text.isEmpty() ? JsonNull.INSTANCE : JsonParser.parseString(text);
    }

    private static Map<String, String> stringMap(JsonElement json) {
        Map<String, String> map = new LinkedHashMap<>();
        if (json.isJsonObject()) {
            for (Map.Entry<String, JsonElement> entry : json.getAsJsonObject().entrySet()) {
                JsonElement value = entry.getValue();
                map.put(entry.getKey(), value.isJsonNull() ? null
                        : value instanceof JsonPrimitive ? value.getAsString() : value.toString());
            }
        }
        return map;
    }

    private static int intParam(Map<String, String> q, String name) {
        String value = q.get(name);
        return value == null || value.isEmpty() ? 0 : Integer.parseInt(value.trim());
    }

    static Map<String, String> parseQuery(String raw) {
        Map<String, String> map = new LinkedHashMap<>();
        if (raw != null && !raw.isEmpty()) {
            for (String pair : raw.split("&")) {
                if (pair.isEmpty()) {
                    continue;
                }
                int eq = pair.indexOf('=');
                String key = decode(eq < 0 ? pair : pair.substring(0, eq));
                String value = eq < 0 ? "" : decode(pair.substring(eq + 1));
                map.putIfAbsent(key, value);
            }
        }
        return map;
    }

    private static String decode(String s) {
        return URLDecoder.decode(s, StandardCharsets.UTF_8);
    }
}
