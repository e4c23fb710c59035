// Part of the stand-in API server (see StubServer), standing in for the Pinterest service: the
// company's boards and their pins from data.json's "pinterest_boards". A pin's picture is a plain
// image of its "color", kept as an upload and served back at the pin's "image" address.
package stubserver;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.awt.Color;
import java.awt.Graphics2D;
import java.awt.image.BufferedImage;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.UncheckedIOException;

import javax.imageio.ImageIO;

final class PinterestApi {
    private PinterestApi() {
    }

    static void register(StubServer server) {
        server.on("getPinterestBoards", request -> {
            boolean known = server.data().getAsJsonObject("company").get("app_id").getAsString().equals(request.get("app_id"));
            JsonArray boards = new JsonArray();
            if (known) {
                for (JsonElement item : server.list("pinterest_boards")) {
                    JsonObject board = item.getAsJsonObject().deepCopy();
                    for (JsonElement pin : board.getAsJsonArray("pins")) {
                        JsonObject pinObject = pin.getAsJsonObject();
                        String color = pinObject.remove("color").getAsString();
                        pinObject.addProperty("image", server.keepUpload(new StubServer.Part("image", "pin.png", "image/png", picture(color))));
                    }
                    boards.add(board);
                }
            }
            JsonObject answer = StubServer.answer(known);
            answer.add("data", boards);
            return answer;
        });
    }

    /** A small PNG picture of one colour. */
    private static byte[] picture(String color) {
        BufferedImage image = new BufferedImage(64, 64, BufferedImage.TYPE_INT_RGB);
        Graphics2D graphics = image.createGraphics();
        graphics.setColor(Color.decode(color));
        graphics.fillRect(0, 0, 64, 64);
        graphics.dispose();
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        try {
            ImageIO.write(image, "png", out);
        } catch (IOException e) {
            throw new UncheckedIOException(e);
        }
        return out.toByteArray();
    }
}
