/*
 * Stand-in for the two servers the app reads and which can't be reached here: the Pinterest board
 * API (a board's pins as JSON, built from a board data file) and the remote ad-settings file. It
 * also serves the pins' placeholder images from stubs/data/images. It listens on 127.0.0.1 only.
 */
package standin;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import java.io.IOException;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.Paths;

public class BoardServer {

    public static final Path DATA = Paths.get("stubs", "data");

    private final HttpServer server;

    /** Serves the pins listed in board (id TAB description TAB image) and the adSettings file. */
    public BoardServer(Path board, Path adSettings) throws IOException {
        server = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), 0), 0);
        // Every path under this prefix gets the same file's pins, unlike the real API, which
        // answers for the board the path names.
        server.createContext("/v3/pidgets/boards/", exchange -> send(exchange, pins(board)));
        server.createContext("/ads.json", exchange -> send(exchange, read(adSettings)));
        server.createContext("/images/", exchange -> send(exchange,
                read(DATA.resolve("images").resolve(Paths.get(exchange.getRequestURI().getPath()).getFileName()))));
        server.start();
    }

    public String url() {
        return "http://127.0.0.1:" + server.getAddress().getPort();
    }

    public void stop() {
        server.stop(0);
    }

    /** The API's answer: data.pins[] with id, description and images.564x.url; a pin with no image file gets no images. */
    private byte[] pins(Path board) throws IOException {
        try {
            JSONArray pins = new JSONArray();
            for (String line : Files.readAllLines(board)) {
                if (line.isEmpty() || line.startsWith("#")) {
                    continue;
                }
                String[] fields = line.split("\t");
                JSONObject pin = new JSONObject().put("id", Long.parseLong(fields[0])).put("description", fields[1]);
                if (fields.length > 2) {
                    pin.put("images", new JSONObject().put("564x", new JSONObject().put("url", url() + "/images/" + fields[2])));
                }
                pins.put(pin);
            }
            return new JSONObject().put("data", new JSONObject().put("pins", pins)).toString().getBytes(StandardCharsets.UTF_8);
        } catch (JSONException e) {
            throw new IOException(e);
        }
    }

    private static byte[] read(Path file) throws IOException {
        return Files.exists(file) ? Files.readAllBytes(file) : null;
    }

    private static void send(HttpExchange exchange, byte[] body) throws IOException {
        int status = body == null ? 404 : 200;
        if (body == null) {
            body = "Not found".getBytes(StandardCharsets.UTF_8);
        }
        exchange.sendResponseHeaders(status, body.length);
        try (OutputStream out = exchange.getResponseBody()) {
            out.write(body);
        }
        exchange.close();
    }
}
