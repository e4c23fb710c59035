// Part of the stand-in API server (see StubServer): the store's products and their reviews, newest
// first; a review needs a known user, a rating of 1 to 5 and a text.
package stubserver;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

final class ProductApi {
    private ProductApi() {
    }

    static void register(StubServer server) {
        server.on("getListProduct", request -> {
            boolean known = AccountApi.text(server.data().getAsJsonObject("company"), "app_id").equals(request.get("app_id"));
            JsonObject answer = StubServer.answer(known);
            answer.add("products", known ? MainScreenApi.withPictures(server, server.list("products")) : new JsonArray());
            return answer;
        });
        server.on("getProductReviews", request -> reviews(server, request.getInt("product_id", 0)));
        server.on("addProductReview", request -> addReview(server, request));
    }

    private static JsonObject reviews(StubServer server, int productId) {
        JsonArray all = server.list("reviews");
        JsonArray reviews = new JsonArray();
        for (int i = all.size() - 1; i >= 0; i--) {
            if (all.get(i).getAsJsonObject().get("product_id").getAsInt() == productId) {
                reviews.add(all.get(i));
            }
        }
        JsonObject answer = StubServer.answer(server.findById("products", productId) != null);
        answer.add("reviews", reviews);
        return answer;
    }

    /** Stores the review and answers the product's reviews, or refuses it with the reason. */
    private static JsonObject addReview(StubServer server, StubServer.Request request) {
        int productId = request.getInt("product_id", 0);
        JsonObject user = server.findById("users", request.getInt("user_id", 0));
        int rating = request.getInt("rating", 0);
        String content = request.get("content").trim();
        String error = server.findById("products", productId) == null ? "please_try_again"
                : user == null ? "sign_in_to_review"
                : rating < 1 || rating > 5 ? "please_rate_product"
                : content.isEmpty() ? "please_write_review" : null;
        if (error != null) {
            JsonObject answer = StubServer.answer(false);
            answer.addProperty("error", error);
            return answer;
        }
        JsonObject review = new JsonObject();
        review.addProperty("id", server.nextId("reviews"));
        review.addProperty("product_id", productId);
        review.addProperty("user_id", user.get("id").getAsInt());
        review.addProperty("user_name", AccountApi.text(user, "fullname"));
        review.addProperty("rating", rating);
        review.addProperty("content", content);
        server.list("reviews").add(review);
        return reviews(server, productId);
    }
}
