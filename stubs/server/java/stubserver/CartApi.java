// Part of the stand-in API server (see StubServer): the services that can be ordered, the
// customers' coupons and loyalty points, and the carts (orders) they send.
package stubserver;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

final class CartApi {
    private CartApi() {
    }

    static void register(StubServer server) {
        server.on("getOrderServices", request -> {
            JsonObject answer = StubServer.answer(true);
            answer.add("data", server.list("order_services"));
            return answer;
        });
        server.on("getMyCouponsAndPoints", request -> {
            int userId = request.getInt("user_id", 0);
            JsonArray coupons = new JsonArray();
            for (JsonElement coupon : server.list("coupons")) {
                if (coupon.getAsJsonObject().get("user_id").getAsInt() == userId) {
                    coupons.add(coupon);
                }
            }
            JsonObject answer = StubServer.answer(true);
            answer.add("coupons", coupons);
            answer.addProperty("points", points(server, userId) == null ? 0 : points(server, userId).get("points").getAsFloat());
            return answer;
        });
        server.on("saveCart", request -> saveCart(server, request));
    }

    /** The loyalty points record of a user, or null. */
    static JsonObject points(StubServer server, int userId) {
        for (JsonElement item : server.list("loyalty_points")) {
            if (item.getAsJsonObject().get("user_id").getAsInt() == userId) {
                return item.getAsJsonObject();
            }
        }
        return null;
    }

    private static JsonObject refuse(String error) {
        JsonObject answer = StubServer.answer(false);
        answer.addProperty("error", error);
        return answer;
    }

    /**
     * Stores a new cart (cart_id -1) or replaces the user's cart of cart_id. The points paid with
     * come off the user's balance (an updated cart gives its earlier points back first). A quote
     * is stored as such; otherwise the cart awaits its online payment.
     */
    private static JsonElement saveCart(StubServer server, StubServer.Request request) {
        int userId = request.getInt("user_id", 0);
        JsonArray services = request.get("services").isEmpty() ? new JsonArray() : JsonParser.parseString(request.get("services")).getAsJsonArray();
        if (services.size() == 0) {
            return refuse("Please choose a service.");
        }
        JsonObject cart = null;
        int cartId = request.getInt("cart_id", -1);
        if (cartId != -1) {
            cart = server.findById("carts", cartId);
            if (cart == null || cart.get("user_id").getAsInt() != userId) {
                return refuse("This cart does not exist.");
            }
        }
        float usingPoints = Float.parseFloat(request.get("using_points").isEmpty() ? "0" : request.get("using_points"));
        float total = Float.parseFloat(request.get("total").isEmpty() ? "0" : request.get("total"));
        JsonObject balance = points(server, userId);
        float available = (balance == null ? 0 : balance.get("points").getAsFloat()) + (cart == null ? 0 : cart.get("using_points").getAsFloat());
        if (usingPoints > available) {
            return refuse("You do not have enough points.");
        }
        if (usingPoints > total) {
            return refuse("You can not pay more points than the total.");
        }
        if (balance != null) {
            balance.addProperty("points", available - usingPoints);
        }
        if (cart == null) {
            cart = new JsonObject();
            cart.addProperty("id", server.nextId("carts"));
            cart.addProperty("user_id", userId);
            server.list("carts").add(cart);
        }
        cart.addProperty("status", "1".equals(request.get("is_quote")) ? "quote" : "awaiting_payment");
        cart.addProperty("paid_status", request.getInt("paid_status", 0));
        cart.addProperty("total", total);
        cart.addProperty("using_points", usingPoints);
        cart.add("services", services);
        cart.add("delivery", request.get("delivery").isEmpty() ? new JsonObject() : JsonParser.parseString(request.get("delivery")));
        JsonObject answer = StubServer.answer(true);
        answer.addProperty("cart_id", cart.get("id").getAsInt());
        return answer;
    }
}
