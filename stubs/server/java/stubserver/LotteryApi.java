// Part of the stand-in API server (see StubServer): the lottery. Draws fall on the week days and
// at the time of data.json's "lottery"; the next and the last draw's dates are computed from now.
// Tickets are stored for the next draw; the news and the last draw's numbers come from the data.
package stubserver;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.time.LocalDate;
import java.time.LocalDateTime;
import java.time.LocalTime;
import java.time.format.DateTimeFormatter;
import java.util.HashSet;
import java.util.Set;

final class LotteryApi {
    private static final DateTimeFormatter FORMAT = DateTimeFormatter.ofPattern("yyyy-MM-dd HH:mm");

    private LotteryApi() {
    }

    static void register(StubServer server) {
        server.on("getLottery", request -> {
            JsonObject lottery = server.data().getAsJsonObject("lottery");
            JsonObject next = new JsonObject();
            next.addProperty("draw_date", drawDate(lottery, 1));
            next.addProperty("max_number", lottery.get("max_number").getAsInt());
            JsonObject last = new JsonObject();
            last.addProperty("draw_date", drawDate(lottery, -1));
            last.add("numbers", lottery.get("last_numbers"));
            JsonObject answer = StubServer.answer(true);
            answer.add("next_draw", next);
            answer.add("last_draw", last);
            return answer;
        });
        server.on("getLotteryNews", request -> {
            JsonObject answer = StubServer.answer(true);
            answer.add("news", server.list("lottery_news"));
            return answer;
        });
        server.on("getLotteryTickets", request -> {
            int userId = request.getInt("user_id", 0);
            JsonArray tickets = new JsonArray();
            for (JsonElement ticket : server.list("lottery_tickets")) {
                if (ticket.getAsJsonObject().get("user_id").getAsInt() == userId) {
                    tickets.add(ticket);
                }
            }
            JsonObject answer = StubServer.answer(server.findById("users", userId) != null);
            answer.add("tickets", tickets);
            return answer;
        });
        server.on("submitLottery", request -> submit(server, request));
    }

    /** The first draw after now (direction 1) or the last one before it (-1), as "yyyy-MM-dd HH:mm". */
    private static String drawDate(JsonObject lottery, int direction) {
        Set<Integer> days = new HashSet<>();
        for (JsonElement day : lottery.getAsJsonArray("draw_days")) {
            days.add(day.getAsInt());
        }
        LocalTime time = LocalTime.parse(lottery.get("draw_time").getAsString());
        LocalDateTime now = LocalDateTime.now();
        for (LocalDate date = now.toLocalDate(); ; date = date.plusDays(direction)) {
            LocalDateTime draw = date.atTime(time);
            if (days.contains(date.getDayOfWeek().getValue()) && (direction > 0 ? draw.isAfter(now) : draw.isBefore(now))) {
                return draw.format(FORMAT);
            }
        }
    }

    /** Stores the user's ticket for the next draw: seven numbers from 1 to the highest, the first six differing. */
    private static JsonElement submit(StubServer server, StubServer.Request request) {
        JsonObject lottery = server.data().getAsJsonObject("lottery");
        int max = lottery.get("max_number").getAsInt();
        String[] texts = request.get("numbers").split(",");
        String error = null;
        JsonArray numbers = new JsonArray();
        Set<Integer> plain = new HashSet<>();
        if (server.findById("users", request.getInt("user_id", 0)) == null) {
            error = "Please sign in first.";
        } else if (texts.length != 7) {
            error = "A ticket needs six numbers and a red one.";
        } else {
            for (int i = 0; i < texts.length && error == null; i++) {
                int number;
                try {
                    number = Integer.parseInt(texts[i].trim());
                } catch (NumberFormatException e) {
                    number = 0;
                }
                if (number < 1 || number > max) {
                    error = "Numbers go from 1 to " + max + ".";
                } else if (i < 6 && !plain.add(number)) {
                    error = "The six numbers must differ.";
                }
                numbers.add(number);
            }
        }
        JsonObject answer = StubServer.answer(error == null);
        if (error != null) {
            answer.addProperty("error", error);
            return answer;
        }
        JsonObject ticket = new JsonObject();
        ticket.addProperty("id", server.nextId("lottery_tickets"));
        ticket.addProperty("user_id", request.getInt("user_id", 0));
        ticket.addProperty("draw_date", drawDate(lottery, 1));
        ticket.add("numbers", numbers);
        server.list("lottery_tickets").add(ticket);
        return answer;
    }
}
