// Part of the stand-in API server (see StubServer): the company profile and the customer
// accounts (sign-up, sign-in, sign-out, notification switch, push token).
package stubserver;

import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.util.Random;
import java.util.regex.Pattern;

/**
 * Answers the account actions registered on the server by reading and changing the "users" list
 * held there, so a change made by one action is seen by the next. Sign-in finds the account by
 * email (case-blind) or by exact phone, and needs the stored password and an active account. It
 * answers with a copy that drops the password, confirmation code, push token and notification
 * flag. Sign-up with an email address leaves the account inactive with a random six-digit code;
 * any other text is stored as the phone, and that account is active at once.
 */
final class AccountApi {
    private static final Pattern EMAIL = Pattern.compile("[^@\\s]+@[^@\\s]+\\.[^@\\s]+");
    /** Fields of an account that are never sent back. */
    private static final String[] PRIVATE = {"password", "confirm_code", "token", "push_notification"};
    private static final Random RANDOM = new Random();

    private AccountApi() {
    }

    static void register(StubServer server) {
        server.on("getCompanyProfile", request -> companyProfile(server, request));
        server.on("signUp", request -> signUp(server, request));
        server.on("signIn", request -> signIn(server, request));
        server.on("signOut", request -> {
            JsonObject user = server.findById("users", request.getInt("user_id", 0));
            if (user != null) {
                user.remove("token");
            }
            return StubServer.answer(user != null);
        });
        server.on("toggleNotification", request -> {
            JsonObject user = server.findById("users", request.getInt("user_id", 0));
            if (user != null) {
                user.addProperty("push_notification", request.getInt("value", 0));
            }
            return StubServer.answer(user != null);
        });
        server.on("updateAppRegisToken", request -> updateToken(server, request));
    }

    private static JsonElement companyProfile(StubServer server, StubServer.Request request) {
        JsonObject company = server.data().getAsJsonObject("company");
        boolean known = company.get("app_id").getAsString().equals(request.get("app_id"));
        JsonObject answer = StubServer.answer(known);
        if (known) {
            answer.add("profile", MainScreenApi.withPictures(server, company));
        }
        return answer;
    }

    static boolean isEmail(String text) {
        return EMAIL.matcher(text).matches();
    }

    /** The account whose email or phone is the given text, or null. */
    static JsonObject findAccount(StubServer server, String emailOrPhone) {
        if (emailOrPhone.isEmpty()) {
            return null;
        }
        for (JsonElement item : server.list("users")) {
            JsonObject user = item.getAsJsonObject();
            if (emailOrPhone.equalsIgnoreCase(text(user, "email")) || emailOrPhone.equals(text(user, "phone"))) {
                return user;
            }
        }
        return null;
    }

    static String text(JsonObject object, String name) {
        return object.has(name) && !object.get(name).isJsonNull() ? object.get(name).getAsString() : "";
    }

    /** The account as the app sees it, without its secrets. */
    static JsonObject profile(JsonObject user) {
        JsonObject profile = user.deepCopy();
        for (String name : PRIVATE) {
            profile.remove(name);
        }
        return profile;
    }

    /**
     * Stores a new account. An email address signs up an account that waits for its confirmation
     * code; a phone number signs up an active one.
     */
    static JsonObject createAccount(StubServer server, String emailOrPhone, String fullName, String phone, String password) {
        JsonObject user = new JsonObject();
        int id = server.nextId("users");
        boolean byEmail = isEmail(emailOrPhone);
        user.addProperty("id", id);
        user.addProperty("email", byEmail ? emailOrPhone : "");
        user.addProperty("phone", byEmail ? phone : emailOrPhone);
        user.addProperty("fullname", fullName);
        user.addProperty("customer_id", String.format("NS%06d", id));
        user.addProperty("password", password);
        user.addProperty("active", !byEmail);
        if (byEmail) {
            user.addProperty("confirm_code", String.format("%06d", RANDOM.nextInt(1000000)));
        }
        server.list("users").add(user);
        return user;
    }

    private static JsonElement signUp(StubServer server, StubServer.Request request) {
        String email = request.get("email").trim();
        String phone = request.get("phone").trim();
        JsonObject errors = new JsonObject();
        if (email.isEmpty()) {
            errors.add("email", StubServer.toJson(new String[]{"The email field is required."}));
        } else if (findAccount(server, email) != null || findAccount(server, phone) != null) {
            errors.add("email", StubServer.toJson(new String[]{"The email has already been taken."}));
        }
        if (request.get("password").isEmpty()) {
            errors.add("password", StubServer.toJson(new String[]{"The password field is required."}));
        }
        if (errors.size() > 0) {
            JsonObject answer = StubServer.answer(false);
            answer.add("errors", errors);
            return answer;
        }
        JsonObject user = createAccount(server, email, request.get("fullname"), phone, request.get("password"));
        JsonObject answer = StubServer.answer(true);
        answer.add("profile", profile(user));
        return answer;
    }

    private static JsonElement signIn(StubServer server, StubServer.Request request) {
        JsonObject user = findAccount(server, request.get("email").trim());
        String error = null;
        if (user == null || !text(user, "password").equals(request.get("password"))) {
            error = "These credentials do not match our records.";
        } else if (!user.get("active").getAsBoolean()) {
            error = "This account has not been confirmed yet.";
        }
        JsonObject answer = StubServer.answer(error == null);
        if (error == null) {
            answer.add("profile", profile(user));
        } else {
            answer.addProperty("error", error);
        }
        return answer;
    }

    /** Keeps the push token on the user while signed in, and drops it at sign-out. */
    private static JsonElement updateToken(StubServer server, StubServer.Request request) {
        JsonObject user = server.findById("users", request.getInt("user_id", 0));
        String token = request.get("token");
        if (user == null || token.isEmpty()) {
            return StubServer.answer(false);
        }
        if ("1".equals(request.get("is_login"))) {
            user.addProperty("token", token);
        } else {
            user.remove("token");
        }
        return StubServer.answer(true);
    }
}
