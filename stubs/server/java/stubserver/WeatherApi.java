// Part of the stand-in API server (see StubServer): the weather forecast. The forecast is that of
// the nearest place of data.json's "weather" (within its "radius_km"), dated from today on.
package stubserver;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.time.LocalDate;

final class WeatherApi {
    private WeatherApi() {
    }

    static void register(StubServer server) {
        server.on("getWeatherForecast", request -> forecast(server, request));
    }

    private static JsonElement forecast(StubServer server, StubServer.Request request) {
        double latitude;
        double longitude;
        try {
            latitude = Double.parseDouble(request.get("lat"));
            longitude = Double.parseDouble(request.get("lng"));
        } catch (NumberFormatException e) {
            return error("A position is needed.");
        }
        JsonObject weather = server.data().getAsJsonObject("weather");
        JsonObject nearest = null;
        double nearestKm = weather.get("radius_km").getAsDouble();
        for (JsonElement item : weather.getAsJsonArray("places")) {
            JsonObject place = item.getAsJsonObject();
            double km = distanceKm(latitude, longitude, place.get("lat").getAsDouble(), place.get("lng").getAsDouble());
            if (km <= nearestKm) {
                nearest = place;
                nearestKm = km;
            }
        }
        if (nearest == null) {
            return error("There is no forecast for this place.");
        }
        JsonArray days = new JsonArray();
        LocalDate date = LocalDate.now();
        for (JsonElement item : nearest.getAsJsonArray("days")) {
            JsonObject day = item.getAsJsonObject().deepCopy();
            day.addProperty("date", date.toString());
            days.add(day);
            date = date.plusDays(1);
        }
        JsonObject answer = StubServer.answer(true);
        answer.addProperty("place", nearest.get("name").getAsString());
        answer.add("days", days);
        return answer;
    }

    private static JsonObject error(String message) {
        JsonObject answer = StubServer.answer(false);
        answer.addProperty("error", message);
        return answer;
    }

    /** The great-circle distance between two positions. */
    private static double distanceKm(double lat1, double lng1, double lat2, double lng2) {
        double dLat = Math.toRadians(lat2 - lat1);
        double dLng = Math.toRadians(lng2 - lng1);
        double a = Math.pow(Math.sin(dLat / 2), 2) + Math.cos(Math.toRadians(lat1)) * Math.cos(Math.toRadians(lat2)) * Math.pow(Math.sin(dLng / 2), 2);
        return 6371 * 2 * Math.asin(Math.sqrt(a));
    }
}
