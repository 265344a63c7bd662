/*
 * Part of the replacement servers: a stand-in for the payment SDK's server (the one
 * com.elnerio.api.internal.control.Controller and coda.PaymentTokenTask post to), not the real
 * service. It issues customer tokens and, only after a test switches it to accept, turns card
 * details into payment method tokens; by default every card is declined.
 */
package replacement;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonPrimitive;

import java.security.SecureRandom;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Map;
import java.util.Set;

final class PaymentProcessor {

    /** A card the processor tokenised. */
    static final class Card {
        String token;
        String holder;
        String lastFour;
        String subtype;
        int month;
        int year;
        /** Shop user the card was attached to through /payment-token; 0 until then. */
        int ownerId;
    }

    private static final SecureRandom RANDOM = new SecureRandom();

    private final Set<String> customerTokens = new HashSet<>();
    private final Map<String, Card> cards = new HashMap<>();
    private boolean accepting;

    synchronized void setAccepting(boolean accepting) {
        this.accepting = accepting;
    }

    synchronized String issueCustomerToken() {
        String token = "ct-" + randomHex(12);
        customerTokens.add(token);
        return token;
    }

    /**
     * Tokenises the card in an addPaymentMethod request. Returns null (declined) while not
     * accepting, for a customer token this processor did not issue, or for a card number that is
     * missing or fails the Luhn check.
     */
    synchronized Card addPaymentMethod(JsonObject request, String headerToken) {
        if (!accepting) {
            return null;
        }
        String customerToken = request.has("paymentToken") && request.get("paymentToken").isJsonPrimitive()
                ? request.get("paymentToken").getAsString() : headerToken;
        if (customerToken == null || !customerTokens.contains(customerToken)) {
            return null;
        }
        Map<String, String> fields = new HashMap<>();
        flatten(request, fields);
        String number = null;
        String holder = null;
        int month = 0;
        int year = 0;
        for (Map.Entry<String, String> field : fields.entrySet()) {
            String key = field.getKey().toLowerCase();
            String value = field.getValue();
            String digits = value.replaceAll("[ -]", "");
            if (number == null && digits.matches("\\d{12,19}")) {
                number = digits;
            } else if (key.contains("holder") || key.endsWith("name")) {
                holder = value;
            } else if (key.contains("month") && value.matches("\\d{1,2}")) {
                month = Integer.parseInt(value);
            } else if (key.contains("year") && value.matches("\\d{2,4}")) {
                year = Integer.parseInt(value);
                year = year < 100 ? 2000 + year : year;
            }
        }
        if (number == null || !luhn(number)) {
            return null;
        }
        Card card = new Card();
        card.token = "pm-" + randomHex(12);
        card.holder = holder;
        card.lastFour = number.substring(number.length() - 4);
        card.subtype = subtype(number);
        card.month = month;
        card.year = year;
        cards.put(card.token, card);
        return card;
    }

    synchronized Card card(String token) {
        return token == null ? null : cards.get(token);
    }

    private static void flatten(JsonElement element, Map<String, String> out) {
        if (element.isJsonObject()) {
            for (Map.Entry<String, JsonElement> entry : element.getAsJsonObject().entrySet()) {
                JsonElement value = entry.getValue();
                if (value.isJsonPrimitive()) {
                    out.put(entry.getKey(), value.getAsString());
                } else {
                    flatten(value, out);
                }
            }
        } else if (element.isJsonArray()) {
            for (JsonElement item : (JsonArray) element) {
                flatten(item, out);
            }
        }
    }

    private static boolean luhn(String number) {
        int sum = 0;
        boolean twice = false;
        for (int i = number.length() - 1; i >= 0; i--) {
            int digit = number.charAt(i) - '0';
            if (twice) {
                digit *= 2;
                if (digit > 9) {
                    digit -= 9;
                }
            }
            sum += digit;
            twice = !twice;
        }
        return sum % 10 == 0;
    }

    private static String subtype(String number) {
        if (number.startsWith("4")) {
            return "Visa";
        } else if (number.matches("5[1-5].*") || number.matches("2[2-7].*")) {
            return "MasterCard";
        } else if (number.startsWith("34") || number.startsWith("37")) {
            return "AmericanExpress";
        } else if (number.startsWith("6")) {
            return "Discover";
        }
        return "CreditCard";
    }

    static String randomHex(int bytes) {
        byte[] data = new byte[bytes];
        RANDOM.nextBytes(data);
        StringBuilder sb = new StringBuilder();
        for (byte b : data) {
            sb.append(String.format("%02x", b));
        }
        return sb.toString();
    }

    static JsonObject status(int status, JsonObject responseObject) {
        JsonObject reply = new JsonObject();
        reply.add("responseStatus", new JsonPrimitive(status));
        reply.add("responseObject", responseObject);
        return reply;
    }
}
