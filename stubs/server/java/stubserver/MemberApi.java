// Part of the stand-in API server (see StubServer): the other ways to sign up (Facebook, farmer,
// group member form) with their lists (cooperatives, groups), account confirmation by code, and
// the member's profile (avatar upload, hobbies).
package stubserver;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

final class MemberApi {
    private MemberApi() {
    }

    static void register(StubServer server) {
        server.on("confirmAccount", request -> confirmAccount(server, request));
        server.on("signUpWithFacebook", request -> signUpWithFacebook(server, request));
        server.on("getCooperativeList", request -> {
            JsonObject answer = StubServer.answer(true);
            answer.add("data", server.list("cooperatives"));
            return answer;
        });
        server.on("signUpByFarmer", request -> signUpByFarmer(server, request));
        server.on("getListGroup", request -> {
            JsonArray groups = new JsonArray();
            for (JsonElement item : server.list("groups")) {
                JsonObject leader = new JsonObject();
                leader.add("id", item.getAsJsonObject().get("id"));
                leader.add("fullname", item.getAsJsonObject().get("fullname"));
                JsonObject group = new JsonObject();
                group.add("groupLeader", leader);
                groups.add(group);
            }
            JsonObject answer = StubServer.answer(true);
            answer.add("listGroup", groups);
            return answer;
        });
        server.on("signUpWithForm", request -> signUpWithForm(server, request));
        server.on("getListHobbies", request -> listHobbies(server, request));
        server.on("editProfile", request -> editProfile(server, request));
    }

    private static JsonObject failure(String error) {
        JsonObject answer = StubServer.answer(false);
        answer.addProperty("error", error);
        return answer;
    }

    private static JsonObject success(JsonObject user) {
        JsonObject answer = StubServer.answer(true);
        answer.add("profile", AccountApi.profile(user));
        return answer;
    }

    /** Activates an account signed up by email when the code it was sent is given back. */
    private static JsonElement confirmAccount(StubServer server, StubServer.Request request) {
        JsonObject user = AccountApi.findAccount(server, request.get("email").trim());
        if (user == null) {
            return failure("No account uses this email.");
        }
        if (user.get("active").getAsBoolean()) {
            return failure("This account is already confirmed.");
        }
        if (!AccountApi.text(user, "confirm_code").equals(request.get("code").trim())) {
            return failure("The confirmation code is wrong.");
        }
        user.addProperty("active", true);
        user.remove("confirm_code");
        return success(user);
    }

    /**
     * Signs in the account of a Facebook id: the one already linked to it, else the one of its
     * email (which gets linked), else a new active account (its email made from the id when
     * Facebook gives none).
     */
    private static JsonElement signUpWithFacebook(StubServer server, StubServer.Request request) {
        String facebookId = request.get("facebook_id").trim();
        if (facebookId.isEmpty()) {
            return failure("The facebook id field is required.");
        }
        JsonObject user = null;
        for (JsonElement item : server.list("users")) {
            if (facebookId.equals(AccountApi.text(item.getAsJsonObject(), "facebook_id"))) {
                user = item.getAsJsonObject();
            }
        }
        String email = request.get("email").trim();
        if (user == null) {
            user = AccountApi.findAccount(server, email);
        }
        if (user == null) {
            user = AccountApi.createAccount(server, email.isEmpty() ? facebookId + "@fb.com" : email, request.get("fullname"), "", "");
        }
        user.addProperty("facebook_id", facebookId);
        user.addProperty("active", true);
        user.remove("confirm_code");
        return success(user);
    }

    /** A farmer's account with its fields (land_number of them) and cooperative. */
    private static JsonElement signUpByFarmer(StubServer server, StubServer.Request request) {
        String email = request.get("email").trim();
        String error = email.isEmpty() ? "The email field is required."
                : AccountApi.findAccount(server, email) != null ? "The email has already been taken." : null;
        if (error != null) {
            JsonObject errors = new JsonObject();
            errors.add("email", StubServer.toJson(new String[]{error}));
            JsonObject answer = StubServer.answer(false);
            answer.add("errors", errors);
            return answer;
        }
        JsonObject user = AccountApi.createAccount(server, email, request.get("fullname"), "", request.get("password"));
        user.addProperty("user_type", request.getInt("user_type", 0));
        user.addProperty("cooperative_code", request.get("cooperative_code"));
        for (int i = 1; i <= request.getInt("land_number", 0); i++) {
            JsonObject land = new JsonObject();
            land.addProperty("id", server.nextId("lands"));
            land.addProperty("user_id", user.get("id").getAsInt());
            land.addProperty("name", "Field " + i);
            server.list("lands").add(land);
        }
        return success(user);
    }

    /** A member of a group: refuses a taken email and an id card already used. */
    private static JsonElement signUpWithForm(StubServer server, StubServer.Request request) {
        String email = request.get("email").trim();
        String idCard = request.get("id_card").trim();
        JsonObject group = server.findById("groups", request.getInt("group", 0));
        JsonObject error = new JsonObject();
        if (!AccountApi.isEmail(email)) {
            error.addProperty("email", "The email must be a valid email address.");
        } else if (AccountApi.findAccount(server, email) != null) {
            error.addProperty("email", "The email has already been taken.");
        }
        if (!idCard.isEmpty()) {
            for (JsonElement item : server.list("users")) {
                if (idCard.equals(AccountApi.text(item.getAsJsonObject(), "id_card"))) {
                    error.addProperty("id_card", "This ID card is already registered.");
                }
            }
        }
        if (group == null) {
            error.addProperty("group", "The selected group is invalid.");
        }
        if (error.size() > 0) {
            JsonObject answer = StubServer.answer(false);
            answer.add("error", error);
            return answer;
        }
        JsonObject user = AccountApi.createAccount(server, email, request.get("fullname"), request.get("phone").trim(), "");
        user.addProperty("group", group.get("id").getAsInt());
        user.addProperty("country", request.get("country"));
        user.addProperty("province_code", request.get("province_code"));
        user.addProperty("id_card", idCard);
        group.getAsJsonArray("members").add(user.get("id"));
        return success(user);
    }

    /** The user's hobby choices, kept by user id. */
    private static JsonArray choices(StubServer server, int userId) {
        if (!server.data().has("user_hobbies")) {
            server.data().add("user_hobbies", new JsonObject());
        }
        JsonObject all = server.data().getAsJsonObject("user_hobbies");
        if (!all.has(String.valueOf(userId))) {
            all.add(String.valueOf(userId), new JsonArray());
        }
        return all.getAsJsonArray(String.valueOf(userId));
    }

    private static JsonElement listHobbies(StubServer server, StubServer.Request request) {
        JsonArray chosen = choices(server, request.getInt("user_id", 0));
        JsonArray hobbies = new JsonArray();
        for (JsonElement item : server.list("hobbies")) {
            JsonObject hobby = item.getAsJsonObject().deepCopy();
            hobby.addProperty("selected", chosen.contains(hobby.get("id")));
            hobbies.add(hobby);
        }
        JsonObject answer = StubServer.answer(true);
        answer.add("data", hobbies);
        return answer;
    }

    /** Keeps an uploaded avatar (served back at avatar_url) and/or the chosen hobby ids. */
    private static JsonElement editProfile(StubServer server, StubServer.Request request) {
        JsonObject user = server.findById("users", request.getInt("user_id", 0));
        if (user == null) {
            return failure("No such user.");
        }
        StubServer.Part avatar = request.file("avatar");
        if (avatar != null) {
            if (avatar.content.length == 0) {
                return failure("The avatar is empty.");
            }
            user.addProperty("avatar_url", server.keepUpload(avatar));
        }
        if (request.params.containsKey("hobbies")) {
            JsonArray chosen = choices(server, user.get("id").getAsInt());
            while (chosen.size() > 0) {
                chosen.remove(0);
            }
            for (String id : request.get("hobbies").split(",")) {
                if (!id.trim().isEmpty() && server.findById("hobbies", Integer.parseInt(id.trim())) != null) {
                    chosen.add(Integer.parseInt(id.trim()));
                }
            }
        }
        return success(user);
    }
}
