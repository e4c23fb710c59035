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
            answer.addProperty("points", balance(server, userId, -1));
            return answer;
        });
        server.on("saveCart", request -> saveCart(server, request));
    }

    /**
     * The sum of a user's loyalty point records (the same records the loyalty total adds up),
     * leaving out the points a cart paid with when it is given.
     */
    static float balance(StubServer server, int userId, int cartId) {
        float sum = 0;
        for (JsonElement item : server.list("loyalty")) {
            JsonObject record = item.getAsJsonObject();
            if (record.get("user_id").getAsInt() == userId && (!record.has("cart_id") || record.get("cart_id").getAsInt() != cartId)) {
                sum += record.get("points").getAsFloat();
            }
        }
        return sum;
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
        float available = balance(server, userId, cartId);
        if (usingPoints > available) {
            return refuse("You do not have enough points.");
        }
        if (usingPoints > total) {
            return refuse("You can not pay more points than the total.");
        }
        if (cart == null) {
            cart = new JsonObject();
            cart.addProperty("id", server.nextId("carts"));
            cart.addProperty("user_id", userId);
            server.list("carts").add(cart);
        }
        for (int i = server.list("loyalty").size() - 1; i >= 0; i--) {
            JsonObject record = server.list("loyalty").get(i).getAsJsonObject();
            if (record.has("cart_id") && record.get("cart_id").getAsInt() == cart.get("id").getAsInt()) {
                server.list("loyalty").remove(i);
            }
        }
        JsonObject spent = new JsonObject();
        spent.addProperty("id", server.nextId("loyalty"));
        spent.addProperty("user_id", userId);
        spent.addProperty("points", -usingPoints);
        spent.addProperty("cart_id", cart.get("id").getAsInt());
        server.list("loyalty").add(spent);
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
