// Part of the stand-in API server (see StubServer): the users' events (create, update by id, list
// a user's own).
package stubserver;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

final class EventApi {
    private static final String[] FIELDS = {"name", "description", "place", "from_date", "to_date"};

    private EventApi() {
    }

    static void register(StubServer server) {
        server.on("addEvent", request -> addEvent(server, request));
        server.on("getEvents", request -> {
            int userId = request.getInt("current_user_id", 0);
            JsonArray events = new JsonArray();
            for (JsonElement item : server.list("events")) {
                if (item.getAsJsonObject().get("user_id").getAsInt() == userId) {
                    events.add(item);
                }
            }
            JsonObject answer = StubServer.answer(server.findById("users", userId) != null);
            answer.add("events", events);
            return answer;
        });
    }

    /** Stores a new event, or rewrites the user's own event of the given id; a name and a description are needed. */
    private static JsonElement addEvent(StubServer server, StubServer.Request request) {
        int userId = request.getInt("current_user_id", 0);
        if (server.findById("users", userId) == null || request.get("name").trim().isEmpty() || request.get("description").trim().isEmpty()) {
            return StubServer.answer(false);
        }
        JsonObject event;
        if (request.params.containsKey("id")) {
            event = server.findById("events", request.getInt("id", 0));
            if (event == null || event.get("user_id").getAsInt() != userId) {
                return StubServer.answer(false);
            }
        } else {
            event = new JsonObject();
            event.addProperty("id", server.nextId("events"));
            event.addProperty("user_id", userId);
            server.list("events").add(event);
        }
        for (String field : FIELDS) {
            event.addProperty(field, request.get(field));
        }
        return StubServer.answer(true);
    }
}
