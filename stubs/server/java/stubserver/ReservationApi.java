// Part of the stand-in API server (see StubServer): the shops and staff that take reservations,
// the customers' reservations, and the messages between customers and the shop (a reservation's
// thread, or the conversation with the shop for reservation 0), with their pictures.
package stubserver;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

final class ReservationApi {
    private ReservationApi() {
    }

    static void register(StubServer server) {
        server.on("getReservationShops", request -> {
            JsonObject answer = StubServer.answer(true);
            answer.add("shops", server.list("shops"));
            return answer;
        });
        server.on("getListReservation", request -> {
            JsonArray list = new JsonArray();
            for (JsonElement item : server.list("reservations")) {
                if (item.getAsJsonObject().get("user_id").getAsInt() == request.getInt("user_id", 0)) {
                    list.add(expand(server, item.getAsJsonObject()));
                }
            }
            JsonObject answer = StubServer.answer(true);
            answer.add("data", list);
            return answer;
        });
        server.on("addReservation", request -> addReservation(server, request));
        server.on("cancelReservation", request -> {
            JsonObject reservation = server.findById("reservations", request.getInt("reservation_id", 0));
            boolean own = reservation != null && reservation.get("user_id").getAsInt() == request.getInt("user_id", 0);
            if (own) {
                server.list("reservations").remove(reservation);
            }
            return StubServer.answer(own);
        });
        server.on("getMessages", request -> thread(server, request.getInt("user_id", 0), request.getInt("reservation_id", 0)));
        server.on("sendMessage", request -> sendMessage(server, request));
    }

    private static JsonObject refuse(String error) {
        JsonObject answer = StubServer.answer(false);
        answer.addProperty("error", error);
        return answer;
    }

    /** The reservation as the app sees it: with its shop and staff member. */
    private static JsonObject expand(StubServer server, JsonObject reservation) {
        JsonObject result = reservation.deepCopy();
        JsonObject shop = server.findById("shops", reservation.get("shop_id").getAsInt());
        if (shop != null) {
            result.add("shop", shop);
            for (JsonElement staff : shop.getAsJsonArray("staff")) {
                if (staff.getAsJsonObject().get("id").getAsInt() == reservation.get("staff_id").getAsInt()) {
                    result.add("staff", staff);
                }
            }
        }
        return result;
    }

    /** Stores a reservation of a known user at a known shop, from now on. */
    private static JsonElement addReservation(StubServer server, StubServer.Request request) {
        if (server.findById("users", request.getInt("user_id", 0)) == null) {
            return refuse("Please sign in first.");
        }
        if (server.findById("shops", request.getInt("shop_id", 0)) == null) {
            return refuse("Please choose a shop.");
        }
        Date start;
        try {
            start = new SimpleDateFormat("yyyy-MM-dd HH:mm", Locale.US).parse(request.get("date") + " " + request.get("from_time"));
        } catch (ParseException e) {
            return refuse("Please choose a date and a time.");
        }
        if (start.before(new Date())) {
            return refuse("A reservation can not be in the past.");
        }
        JsonObject reservation = new JsonObject();
        reservation.addProperty("id", server.nextId("reservations"));
        reservation.addProperty("user_id", request.getInt("user_id", 0));
        reservation.addProperty("shop_id", request.getInt("shop_id", 0));
        reservation.addProperty("staff_id", request.getInt("staff_id", 0));
        for (String name : new String[]{"date", "from_time", "services", "message"}) {
            reservation.addProperty(name, request.get(name));
        }
        server.list("reservations").add(reservation);
        JsonObject answer = StubServer.answer(true);
        JsonArray data = new JsonArray();
        data.add(expand(server, reservation));
        answer.add("data", data);
        return answer;
    }

    /** The messages of a user's reservation (or conversation, for 0), oldest first. */
    private static JsonObject thread(StubServer server, int userId, int reservationId) {
        JsonArray list = new JsonArray();
        for (JsonElement item : server.list("messages")) {
            JsonObject message = item.getAsJsonObject();
            if (message.get("user_id").getAsInt() == userId && message.get("reservation_id").getAsInt() == reservationId) {
                list.add(message);
            }
        }
        JsonObject answer = StubServer.answer(true);
        answer.add("data", list);
        return answer;
    }

    /** Stores a user's message with its uploaded pictures and answers the thread it joined. */
    private static JsonElement sendMessage(StubServer server, StubServer.Request request) {
        int userId = request.getInt("user_id", 0);
        int reservationId = request.getInt("reservation_id", 0);
        if (server.findById("users", userId) == null) {
            return refuse("Please sign in first.");
        }
        JsonObject reservation = server.findById("reservations", reservationId);
        if (reservationId != 0 && (reservation == null || reservation.get("user_id").getAsInt() != userId)) {
            return refuse("This reservation does not exist.");
        }
        JsonArray attachments = new JsonArray();
        for (StubServer.Part part : request.files) {
            JsonObject attachment = new JsonObject();
            attachment.addProperty("picture", server.keepUpload(part));
            attachments.add(attachment);
        }
        if (request.get("message").trim().isEmpty() && attachments.size() == 0) {
            return refuse("Please write a message.");
        }
        JsonObject message = new JsonObject();
        message.addProperty("id", server.nextId("messages"));
        message.addProperty("user_id", userId);
        message.addProperty("reservation_id", reservationId);
        message.addProperty("message", request.get("message").trim());
        message.addProperty("email", request.get("email"));
        message.addProperty("services", request.get("services"));
        message.addProperty("is_send", true);
        message.addProperty("created_at", new SimpleDateFormat("yyyy-MM-dd HH:mm", Locale.US).format(new Date()));
        message.add("attachments", attachments);
        server.list("messages").add(message);
        return thread(server, userId, reservationId);
    }
}
