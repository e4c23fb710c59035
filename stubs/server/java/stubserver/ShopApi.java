// Part of the stand-in API server (see StubServer): the shops of the find-us tab, filtered by
// category and search text and answered a page at a time, with their opening hours turned into
// the app's time zone.
package stubserver;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.time.DateTimeException;
import java.time.LocalDate;
import java.time.LocalTime;
import java.time.ZoneId;
import java.time.ZonedDateTime;
import java.util.Locale;

final class ShopApi {
    static final int PAGE_SIZE = 10;
    /** The opening hours in data.json are local times of the shops' zone. */
    private static final ZoneId SHOP_ZONE = ZoneId.of("Asia/Ho_Chi_Minh");

    private ShopApi() {
    }

    static void register(StubServer server) {
        server.on("getListShop", request -> {
            if (!AccountApi.text(server.data().getAsJsonObject("company"), "app_id").equals(request.get("app_id"))) {
                return StubServer.answer(false);
            }
            int category = request.getInt("category_id", 0);
            String search = request.get("search").toLowerCase(Locale.ROOT);
            ZoneId zone;
            try {
                zone = ZoneId.of(request.get("timezone"));
            } catch (DateTimeException e) {
                zone = SHOP_ZONE;
            }
            JsonArray matching = new JsonArray();
            for (JsonElement item : server.list("shops")) {
                JsonObject shop = item.getAsJsonObject();
                String text = (AccountApi.text(shop, "name") + " " + AccountApi.text(shop, "address")).toLowerCase(Locale.ROOT);
                if ((category == 0 || shop.get("category_id").getAsInt() == category) && text.contains(search)) {
                    matching.add(inZone(shop, zone));
                }
            }
            JsonArray page = new JsonArray();
            for (int i = Math.max(0, request.getInt("offset", 0)); i < matching.size() && page.size() < PAGE_SIZE; i++) {
                page.add(matching.get(i));
            }
            JsonObject answer = StubServer.answer(true);
            answer.add("shops", MainScreenApi.withPictures(server, page));
            answer.addProperty("total", matching.size());
            return answer;
        });
    }

    /** The shop as the app sees it: without its staff, its hours today in that zone. */
    private static JsonObject inZone(JsonObject shop, ZoneId zone) {
        JsonObject copy = shop.deepCopy();
        copy.remove("staff");
        for (String key : new String[]{"open_time", "close_time"}) {
            ZonedDateTime time = ZonedDateTime.of(LocalDate.now(SHOP_ZONE), LocalTime.parse(shop.get(key).getAsString()), SHOP_ZONE);
            copy.addProperty(key, time.withZoneSameInstant(zone).toLocalTime().toString());
        }
        return copy;
    }
}
