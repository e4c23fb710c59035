// Part of the stand-in API server (see StubServer): the farmers' history, one entry a farmer a day
// (what was done on the land, its pictures and voice recordings). Only farmer accounts (user_type 1,
// as the farmer sign-up makes them) keep one; uploaded files are kept and served back, and can be
// deleted from the entry.
package stubserver;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonPrimitive;

import java.time.LocalDate;

final class HistoryFarmingApi {
    private HistoryFarmingApi() {
    }

    static void register(StubServer server) {
        server.on("getHistoryFarming", request -> {
            JsonObject user = farmer(server, request);
            return user == null ? notFarmer() : answer(today(server, user, false));
        });
        server.on("updateHistoryFarming", request -> update(server, request));
        server.on("deleteHistoryFarmingFile", request -> delete(server, request));
    }

    private static JsonObject farmer(StubServer server, StubServer.Request request) {
        JsonObject user = server.findById("users", request.getInt("user_id", 0));
        return user != null && user.has("user_type") && user.get("user_type").getAsInt() == 1 ? user : null;
    }

    private static JsonObject notFarmer() {
        return error("Only a farmer's account keeps a farming history.");
    }

    private static JsonObject error(String message) {
        JsonObject answer = StubServer.answer(false);
        answer.addProperty("error", message);
        return answer;
    }

    private static JsonObject answer(JsonObject history) {
        JsonObject answer = StubServer.answer(true);
        answer.add("history", history);
        return answer;
    }

    /** The farmer's entry of today; a new empty one (stored only when create is set) when there is none. */
    private static JsonObject today(StubServer server, JsonObject user, boolean create) {
        String date = LocalDate.now().toString();
        for (JsonElement item : server.list("history_farming")) {
            JsonObject entry = item.getAsJsonObject();
            if (entry.get("user_id").getAsInt() == user.get("id").getAsInt() && entry.get("date").getAsString().equals(date)) {
                return entry;
            }
        }
        JsonObject entry = new JsonObject();
        entry.addProperty("id", create ? server.nextId("history_farming") : 0);
        entry.addProperty("user_id", user.get("id").getAsInt());
        entry.addProperty("date", date);
        entry.addProperty("content", "");
        entry.add("images", new JsonArray());
        entry.add("records", new JsonArray());
        if (create) {
            server.list("history_farming").add(entry);
        }
        return entry;
    }

    /** Writes today's entry: its content, and adds the uploaded pictures and recordings. */
    private static JsonElement update(StubServer server, StubServer.Request request) {
        JsonObject user = farmer(server, request);
        if (user == null) {
            return notFarmer();
        }
        if (request.get("content").trim().isEmpty()) {
            return error("Please write what was done on the land.");
        }
        JsonObject entry = today(server, user, true);
        entry.addProperty("content", request.get("content").trim());
        for (StubServer.Part part : request.files) {
            String list = part.name.startsWith("images") ? "images" : part.name.startsWith("records") ? "records" : null;
            if (list != null) {
                entry.getAsJsonArray(list).add(server.keepUpload(part));
            }
        }
        return answer(entry);
    }

    /** Deletes an uploaded picture ("image") or recording ("recording") from the farmer's entries. */
    private static JsonElement delete(StubServer server, StubServer.Request request) {
        JsonObject user = farmer(server, request);
        if (user == null) {
            return notFarmer();
        }
        String list = "image".equals(request.get("type")) ? "images" : "recording".equals(request.get("type")) ? "records" : null;
        for (JsonElement item : server.list("history_farming")) {
            JsonObject entry = item.getAsJsonObject();
            if (list != null && entry.get("user_id").getAsInt() == user.get("id").getAsInt()
                    && entry.getAsJsonArray(list).remove(new JsonPrimitive(request.get("url")))) {
                return answer(entry);
            }
        }
        return error("The file was not found.");
    }
}
