// Stand-in for the app's web API, which can't be had: a small server on the JDK's HTTP server,
// bound to 127.0.0.1, doing the API's work on its own data (data.json beside this file, loaded
// afresh by reset()). The endpoints live in the *Api classes beside it, one class per part of the
// app; each answers JSON.
package stubserver;

import com.google.gson.Gson;
import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

public final class StubServer {
    /** An endpoint: answers a request with JSON. */
    public interface Handler {
        JsonElement handle(Request request);
    }

    /** A file part of a multipart request. */
    public static final class Part {
        public final String name;
        public final String fileName;
        public final String contentType;
        public final byte[] content;

        Part(String name, String fileName, String contentType, byte[] content) {
            this.name = name;
            this.fileName = fileName;
            this.contentType = contentType;
            this.content = content;
        }
    }

    /** A request's method, endpoint and parameters (query, form and multipart fields alike). */
    public static final class Request {
        public final String method;
        public final String endpoint;
        public final Map<String, String> params = new LinkedHashMap<>();
        public final List<Part> files = new ArrayList<>();

        Request(String method, String endpoint) {
            this.method = method;
            this.endpoint = endpoint;
        }

        /** @return the parameter, or "" when it was not sent */
        public String get(String name) {
            String value = params.get(name);
            return value == null ? "" : value;
        }

        /** @return the first file sent under name, or null */
        public Part file(String name) {
            for (Part part : files) {
                if (part.name.equals(name)) {
                    return part;
                }
            }
            return null;
        }

        public int getInt(String name, int fallback) {
            try {
                return Integer.parseInt(get(name).trim());
            } catch (NumberFormatException e) {
                return fallback;
            }
        }
    }

    private static final Gson GSON = new Gson();
    private final HttpServer mServer;
    private final Map<String, Handler> mHandlers = new HashMap<>();
    private final Map<String, Part> mUploads = new HashMap<>();
    private JsonObject mData;

    private StubServer(int port) throws IOException {
        mServer = HttpServer.create(new InetSocketAddress("127.0.0.1", port), 0);
        mServer.createContext("/", this::serve);
        reset();
        AccountApi.register(this);
        MemberApi.register(this);
        CartApi.register(this);
        ReservationApi.register(this);
        MainScreenApi.register(this);
        EventApi.register(this);
        LotteryApi.register(this);
        WeatherApi.register(this);
        PinterestApi.register(this);
        HistoryFarmingApi.register(this);
        ExperienceApi.register(this);
        ProductApi.register(this);
        ShopApi.register(this);
        TraceApi.register(this);
    }

    /** Starts a server on 127.0.0.1; port 0 takes any free port. */
    public static StubServer start(int port) throws IOException {
        StubServer server = new StubServer(port);
        server.mServer.start();
        return server;
    }

    public static void main(String[] args) throws IOException {
        StubServer server = start(args.length > 0 ? Integer.parseInt(args[0]) : 0);
        System.out.println("Stub API at " + server.getBaseUrl());
    }

    public int getPort() {
        return mServer.getAddress().getPort();
    }

    /** The base address the app's settings take: endpoints are relative to it. */
    public String getBaseUrl() {
        return "http://127.0.0.1:" + getPort() + "/api/";
    }

    public void stop() {
        mServer.stop(0);
    }

    /** Drops every change and starts again from data.json. */
    public synchronized void reset() {
        try (InputStream in = StubServer.class.getResourceAsStream("data.json")) {
            mData = JsonParser.parseReader(new InputStreamReader(in, StandardCharsets.UTF_8)).getAsJsonObject();
        } catch (IOException e) {
            throw new IllegalStateException(e);
        }
        mUploads.clear();
    }

    /** The server's data; handlers read and change it while holding the server's lock. */
    public JsonObject data() {
        return mData;
    }

    public JsonArray list(String name) {
        if (!mData.has(name)) {
            mData.add(name, new JsonArray());
        }
        return mData.getAsJsonArray(name);
    }

    /** The next free id in a list of objects with an "id". */
    public int nextId(String name) {
        int max = 0;
        for (JsonElement item : list(name)) {
            max = Math.max(max, item.getAsJsonObject().get("id").getAsInt());
        }
        return max + 1;
    }

    public JsonObject findById(String name, int id) {
        for (JsonElement item : list(name)) {
            if (item.getAsJsonObject().get("id").getAsInt() == id) {
                return item.getAsJsonObject();
            }
        }
        return null;
    }

    public void on(String endpoint, Handler handler) {
        mHandlers.put(endpoint, handler);
    }

    /** Keeps an uploaded file and answers the address it is served at. */
    public String keepUpload(Part part) {
        String name = (mUploads.size() + 1) + "-" + (part.fileName == null ? "upload" : part.fileName.replaceAll("[^A-Za-z0-9._-]", "_"));
        mUploads.put(name, part);
        return "http://127.0.0.1:" + getPort() + "/uploads/" + name;
    }

    public static JsonObject answer(boolean success) {
        JsonObject answer = new JsonObject();
        answer.addProperty("success", success);
        return answer;
    }

    public static JsonElement toJson(Object value) {
        return GSON.toJsonTree(value);
    }

    private void serve(HttpExchange exchange) throws IOException {
        String path = exchange.getRequestURI().getPath();
        byte[] body;
        String type = "application/json; charset=utf-8";
        int status = 200;
        synchronized (this) {
            Part upload = path.startsWith("/uploads/") ? mUploads.get(path.substring("/uploads/".length())) : null;
            Handler handler = path.startsWith("/api/") ? mHandlers.get(trimSlashes(path.substring("/api/".length()))) : null;
            if (upload != null) {
                body = upload.content;
                type = upload.contentType == null ? "application/octet-stream" : upload.contentType;
            } else if (handler != null) {
                Request request = new Request(exchange.getRequestMethod(), trimSlashes(path.substring(5)));
                parseForm(exchange.getRequestURI().getRawQuery(), request.params);
                readBody(exchange, request);
                body = handler.handle(request).toString().getBytes(StandardCharsets.UTF_8);
            } else {
                status = 404;
                body = "{\"success\":false,\"error\":\"Not found\"}".getBytes(StandardCharsets.UTF_8);
            }
        }
        exchange.getResponseHeaders().set("Content-Type", type);
        exchange.sendResponseHeaders(status, body.length);
        try (OutputStream out = exchange.getResponseBody()) {
            out.write(body);
        }
    }

    private static String trimSlashes(String path) {
        return path.replaceAll("^/+|/+$", "");
    }

    private static void readBody(HttpExchange exchange, Request request) throws IOException {
        ByteArrayOutputStream buffer = new ByteArrayOutputStream();
        try (InputStream in = exchange.getRequestBody()) {
            byte[] chunk = new byte[8192];
            int read;
            while ((read = in.read(chunk)) != -1) {
                buffer.write(chunk, 0, read);
            }
        }
        byte[] body = buffer.toByteArray();
        String contentType = exchange.getRequestHeaders().getFirst("Content-Type");
        if (contentType == null || body.length == 0) {
            return;
        }
        if (contentType.startsWith("multipart/")) {
            parseMultipart(body, contentType.replaceAll(".*boundary=\"?([^\";]+)\"?.*", "$1"), request);
        } else if (contentType.startsWith("application/x-www-form-urlencoded")) {
            parseForm(new String(body, StandardCharsets.UTF_8), request.params);
        } else if (contentType.startsWith("application/json")) {
            for (Map.Entry<String, JsonElement> entry : JsonParser.parseString(new String(body, StandardCharsets.UTF_8)).getAsJsonObject().entrySet()) {
                JsonElement value = entry.getValue();
                request.params.put(entry.getKey(), value.isJsonPrimitive() ? value.getAsString() : value.toString());
            }
        }
    }

    private static void parseForm(String form, Map<String, String> params) throws IOException {
        if (form == null || form.isEmpty()) {
            return;
        }
        for (String pair : form.split("&")) {
            int eq = pair.indexOf('=');
            String name = URLDecoder.decode(eq < 0 ? pair : pair.substring(0, eq), "UTF-8");
            params.put(name, eq < 0 ? "" : URLDecoder.decode(pair.substring(eq + 1), "UTF-8"));
        }
    }

    private static void parseMultipart(byte[] body, String boundary, Request request) {
        byte[] delimiter = ("--" + boundary).getBytes(StandardCharsets.ISO_8859_1);
        int start = indexOf(body, delimiter, 0);
        while (start >= 0) {
            int headersStart = start + delimiter.length + 2;
            int headersEnd = indexOf(body, "\r\n\r\n".getBytes(StandardCharsets.ISO_8859_1), headersStart);
            int next = indexOf(body, delimiter, headersStart);
            if (headersEnd < 0 || next < 0) {
                return;
            }
            String headers = new String(body, headersStart, headersEnd - headersStart, StandardCharsets.UTF_8);
            byte[] content = Arrays.copyOfRange(body, headersEnd + 4, next - 2);
            String name = headers.replaceAll("(?s).*\\bname=\"([^\"]*)\".*", "$1");
            if (headers.contains("filename=\"")) {
                String fileName = headers.replaceAll("(?s).*filename=\"([^\"]*)\".*", "$1");
                String type = headers.matches("(?si).*content-type:.*") ? headers.replaceAll("(?si).*content-type:\\s*([^\\r\\n]+).*", "$1").trim() : null;
                request.files.add(new Part(name, fileName, type, content));
            } else {
                request.params.put(name, new String(content, StandardCharsets.UTF_8));
            }
            start = next;
        }
    }

    private static int indexOf(byte[] data, byte[] pattern, int from) {
        outer:
        for (int i = Math.max(from, 0); i <= data.length - pattern.length; i++) {
            for (int j = 0; j < pattern.length; j++) {
                if (data[i + j] != pattern[j]) {
                    continue outer;
                }
            }
            return i;
        }
        return -1;
    }
}
