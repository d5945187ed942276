package backend;

// Stands in for the app's back-end server (the JSON api under /api/1.0 and the host of the offer
// images), which can't be had: serves the records of a JSON data file on 127.0.0.1.

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.IOException;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.Paths;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

/**
 * Serves, under /api/1.0, GET /KEY (the data file's top-level value, e.g. /counter, /banks),
 * GET /KEY/ID/ (the record of that list with that id) and POST /register/ (kept in registered,
 * answered registerStatus); GET /offers/FILE serves a file from the data file's folder; anything
 * else is 404.
 */
public class BackendStub {

    /** The loaded data; a test may change it, later requests see the change. */
    public final JsonObject data;

    /** Bodies POSTed to /register/, in order. */
    public final List<String> registered = Collections.synchronizedList(new ArrayList<String>());

    /** The status POST /register/ is answered with; a test may set a failure. */
    public volatile int registerStatus = 201;

    private final Path folder;
    private final HttpServer server;

    /**
     * Loads the data file and starts serving on a free port of 127.0.0.1.
     *
     * @param dataFile the JSON data file; the offer images are looked up beside it
     */
    public BackendStub(Path dataFile) throws IOException {
        data = JsonParser.parseString(new String(Files.readAllBytes(dataFile),
                StandardCharsets.UTF_8)).getAsJsonObject();
        folder = dataFile.toAbsolutePath().getParent();
        server = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
        server.createContext("/", this::handle);
        server.start();
    }

    /**
     * @return "http://127.0.0.1:PORT"; the app's api setting is this, the offers setting this
     * plus "/offers"
     */
    public String baseUrl() {
        return "http://127.0.0.1:" + server.getAddress().getPort();
    }

    public void stop() {
        server.stop(0);
    }

    private void handle(HttpExchange exchange) throws IOException {
        String method = exchange.getRequestMethod();
        String path = exchange.getRequestURI().getPath();

        if (method.equals("GET") && path.startsWith("/offers/")) {
            Path file = folder.resolve(Paths.get(path.substring("/offers/".length())).getFileName());
            if (Files.isRegularFile(file)) {
                send(exchange, 200, "image/png", Files.readAllBytes(file));
                return;
            }
        } else if (path.startsWith("/api/1.0/")) {
            List<String> parts = new ArrayList<>();
            for (String part : path.substring("/api/1.0/".length()).split("/")) {
                if (!part.isEmpty()) parts.add(part);
            }

            if (method.equals("POST") && parts.size() == 1 && parts.get(0).equals("register")) {
                registered.add(new String(exchange.getRequestBody().readAllBytes(),
                        StandardCharsets.UTF_8));
                send(exchange, registerStatus, "application/json",
                        "{}".getBytes(StandardCharsets.UTF_8));
                return;
            }

            JsonElement found = null;
            if (method.equals("GET") && parts.size() == 1) {
                found = data.get(parts.get(0));
            } else if (method.equals("GET") && parts.size() == 2
                    && data.get(parts.get(0)) instanceof JsonArray) {
                for (JsonElement record : data.getAsJsonArray(parts.get(0))) {
                    if (record.getAsJsonObject().get("id").getAsString().equals(parts.get(1))) {
                        found = record;
                    }
                }
            }
            if (found != null) {
                send(exchange, 200, "application/json",
                        found.toString().getBytes(StandardCharsets.UTF_8));
                return;
            }
        }
        send(exchange, 404, "text/plain", "Not found".getBytes(StandardCharsets.UTF_8));
    }

    private static void send(HttpExchange exchange, int code, String contentType, byte[] body)
            throws IOException {
        exchange.getResponseHeaders().set("Content-Type", contentType);
        exchange.sendResponseHeaders(code, body.length);
        try (OutputStream out = exchange.getResponseBody()) {
            out.write(body);
        }
    }

    /**
     * Starts the server on the data file args[0] (default stubs/backend/data.json) and prints its
     * base URL.
     */
    public static void main(String[] args) throws IOException {
        BackendStub stub = new BackendStub(Paths.get(args.length > 0 ? args[0]
                : "stubs/backend/data.json"));
        System.out.println(stub.baseUrl());
    }
}
