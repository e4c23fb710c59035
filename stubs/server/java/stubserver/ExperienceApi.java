// Part of the stand-in API server (see StubServer): shared experiences (a title, a description,
// and the uploaded photos and videos, kept and served back).
package stubserver;

import com.google.gson.JsonArray;
import com.google.gson.JsonObject;

final class ExperienceApi {
    private ExperienceApi() {
    }

    static void register(StubServer server) {
        server.on("addExperience", request -> {
            int userId = request.getInt("user_id", 0);
            if (server.findById("users", userId) == null || request.get("title").trim().isEmpty() || request.get("description").trim().isEmpty()) {
                return StubServer.answer(false);
            }
            JsonObject experience = new JsonObject();
            experience.addProperty("id", server.nextId("experiences"));
            experience.addProperty("user_id", userId);
            experience.addProperty("title", request.get("title").trim());
            experience.addProperty("description", request.get("description").trim());
            JsonArray photos = new JsonArray();
            JsonArray videos = new JsonArray();
            for (StubServer.Part part : request.files) {
                if (part.name.startsWith("photos")) {
                    photos.add(server.keepUpload(part));
                } else if (part.name.startsWith("videos")) {
                    videos.add(server.keepUpload(part));
                }
            }
            experience.add("photos", photos);
            experience.add("videos", videos);
            server.list("experiences").add(experience);
            return StubServer.answer(true);
        });
    }
}
