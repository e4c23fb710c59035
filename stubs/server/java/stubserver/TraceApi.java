// Part of the stand-in API server (see StubServer): the trace records of products, found by the
// code at the end of a scanned trace address and counted each time they are traced, with the
// shops that sell the product; and each user's scan history.
package stubserver;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

final class TraceApi {
    private TraceApi() {
    }

    static void register(StubServer server) {
        server.on("getTraceVerified", request -> {
            String url = request.get("product_code");
            String code = url.substring(url.lastIndexOf('/') + 1);
            for (JsonElement item : server.list("traces")) {
                JsonObject trace = item.getAsJsonObject();
                if (!code.isEmpty() && AccountApi.text(trace, "code").equalsIgnoreCase(code)) {
                    JsonObject registration = trace.getAsJsonObject("data").getAsJsonObject("BtProductRegistration");
                    registration.addProperty("num_trace", registration.get("num_trace").getAsInt() + 1);
                    JsonObject answer = trace.deepCopy();
                    JsonArray shops = new JsonArray();
                    for (JsonElement id : trace.getAsJsonObject("data").getAsJsonArray("shop_ids")) {
                        JsonObject shop = server.findById("shops", id.getAsInt());
                        JsonObject selling = new JsonObject();
                        for (String key : new String[]{"id", "name", "latitude", "longitude", "picture"}) {
                            selling.addProperty(key, shop.get(key).getAsString());
                        }
                        shops.add(selling);
                    }
                    answer.getAsJsonObject("data").add("MobileAppShop", shops);
                    answer.addProperty("success", true);
                    return MainScreenApi.withPictures(server, answer);
                }
            }
            JsonObject answer = StubServer.answer(false);
            answer.addProperty("error", "This product has no trace record.");
            return answer;
        });
        server.on("addScanHistory", request -> {
            int userId = request.getInt("user_id", 0);
            if (server.findById("users", userId) == null || request.get("url").isEmpty()) {
                return StubServer.answer(false);
            }
            JsonObject scan = new JsonObject();
            scan.addProperty("id", server.nextId("scan_history"));
            scan.addProperty("user_id", userId);
            scan.addProperty("url", request.get("url"));
            scan.addProperty("coords", request.get("coords"));
            scan.addProperty("created", new SimpleDateFormat("yyyy-MM-dd HH:mm", Locale.US).format(new Date()));
            server.list("scan_history").add(scan);
            return StubServer.answer(true);
        });
        server.on("getScanHistory", request -> {
            JsonArray scans = new JsonArray();
            JsonArray all = server.list("scan_history");
            for (int i = all.size() - 1; i >= 0; i--) {
                if (all.get(i).getAsJsonObject().get("user_id").getAsInt() == request.getInt("user_id", 0)) {
                    scans.add(all.get(i));
                }
            }
            JsonObject answer = StubServer.answer(true);
            answer.add("data", scans);
            return answer;
        });
    }
}
