// Part of the stand-in API server (see StubServer): what the main screen lists (galleries, service
// packages and their services, a customer's loyalty points), and the pictures of the data: a text
// "picture:#RRGGBB" in data.json is answered as the address of a small PNG of that colour, which
// the server generates and serves back.
package stubserver;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonPrimitive;

import java.awt.Color;
import java.awt.image.BufferedImage;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.util.HashMap;
import java.util.Map;
import java.util.regex.Pattern;

import javax.imageio.ImageIO;

final class MainScreenApi {
    private static final Pattern PICTURE = Pattern.compile("picture:#[0-9A-Fa-f]{6}");
    /** The served PNG of each colour, for the data they were kept with (reset() drops both). */
    private static final Map<String, String> PICTURE_URLS = new HashMap<>();
    private static JsonObject sPicturesData;

    private MainScreenApi() {
    }

    static void register(StubServer server) {
        server.on("getGalleries", request -> list(server, request, "galleries", null, 0));
        server.on("getListCategories", request -> list(server, request, "package_categories", null, 0));
        server.on("getServicesOfCategory", request ->
                list(server, request, "services", "category_id", request.getInt("category_id", 0)));
        server.on("getTotalLoyalty", request -> totalLoyalty(server, request));
    }

    /** The items of a list (those whose field equals value, when a field is given) of a known app. */
    private static JsonElement list(StubServer server, StubServer.Request request, String name, String field, int value) {
        boolean known = AccountApi.text(server.data().getAsJsonObject("company"), "app_id").equals(request.get("app_id"));
        JsonObject answer = StubServer.answer(known);
        if (known) {
            JsonArray data = new JsonArray();
            for (JsonElement item : server.list(name)) {
                if (field == null || item.getAsJsonObject().get(field).getAsInt() == value) {
                    data.add(item);
                }
            }
            answer.add("data", withPictures(server, data));
        }
        return answer;
    }

    /** The sum of a customer's loyalty points; an unknown customer is refused. */
    private static JsonElement totalLoyalty(StubServer server, StubServer.Request request) {
        int userId = request.getInt("user_id", 0);
        if (server.findById("users", userId) == null) {
            return StubServer.answer(false);
        }
        double total = 0;
        for (JsonElement item : server.list("loyalty")) {
            if (item.getAsJsonObject().get("user_id").getAsInt() == userId) {
                total += item.getAsJsonObject().get("points").getAsDouble();
            }
        }
        JsonObject answer = StubServer.answer(true);
        answer.addProperty("total", total);
        return answer;
    }

    /** A copy of the JSON whose "picture:#RRGGBB" texts are the addresses of their served PNGs. */
    static JsonElement withPictures(StubServer server, JsonElement json) {
        JsonElement copy = json.deepCopy();
        resolve(server, copy);
        return copy;
    }

    private static void resolve(StubServer server, JsonElement json) {
        if (json.isJsonArray()) {
            JsonArray array = json.getAsJsonArray();
            for (int i = 0; i < array.size(); i++) {
                if (isPicture(array.get(i))) {
                    array.set(i, new JsonPrimitive(pictureUrl(server, array.get(i).getAsString().substring(8))));
                } else {
                    resolve(server, array.get(i));
                }
            }
        } else if (json.isJsonObject()) {
            for (Map.Entry<String, JsonElement> entry : json.getAsJsonObject().entrySet()) {
                if (isPicture(entry.getValue())) {
                    entry.setValue(new JsonPrimitive(pictureUrl(server, entry.getValue().getAsString().substring(8))));
                } else {
                    resolve(server, entry.getValue());
                }
            }
        }
    }

    private static boolean isPicture(JsonElement json) {
        return json.isJsonPrimitive() && json.getAsJsonPrimitive().isString() && PICTURE.matcher(json.getAsString()).matches();
    }

    private static String pictureUrl(StubServer server, String colour) {
        if (sPicturesData != server.data()) {
            PICTURE_URLS.clear();
            sPicturesData = server.data();
        }
        String url = PICTURE_URLS.get(colour);
        if (url == null) {
            BufferedImage image = new BufferedImage(16, 16, BufferedImage.TYPE_INT_RGB);
            int rgb = Color.decode(colour).getRGB();
            for (int x = 0; x < 16; x++) {
                for (int y = 0; y < 16; y++) {
                    image.setRGB(x, y, rgb);
                }
            }
            ByteArrayOutputStream png = new ByteArrayOutputStream();
            try {
                ImageIO.write(image, "png", png);
            } catch (IOException e) {
                throw new IllegalStateException(e);
            }
            url = server.keepUpload(new StubServer.Part("picture", colour.substring(1) + ".png", "image/png", png.toByteArray()));
            PICTURE_URLS.put(colour, url);
        }
        return url;
    }
}
