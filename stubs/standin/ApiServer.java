/*
 * A stand-in for the app's JSON API server, which can't be reached here. It answers the POST
 * paths the app sends under http://audio-library.example/index.php/api/ with data from
 * api-data.json (next to this class); anything else gets an empty 404.
 *
 * To point the app at it, use startAsProxy(): it sets the JVM's http.proxyHost/http.proxyPort to
 * this server, so the app's plain HTTP calls arrive here with the absolute URI in the request line.
 * It takes the https proxy too, so no image load leaves this machine: a CONNECT gets the 404.
 */
package standin;

import com.google.gson.Gson;
import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;
import java.util.function.Predicate;

public class ApiServer {

    private static final String PREFIX = "/index.php/api";

    private final HttpServer server;
    private final JsonObject data;
    private final int pageSize;

    private ApiServer() throws IOException {
        try (InputStream in = ApiServer.class.getResourceAsStream("api-data.json")) {
            if (in == null) {
                throw new IOException("api-data.json not found next to ApiServer");
            }
            data = new JsonParser().parse(new InputStreamReader(in, StandardCharsets.UTF_8)).getAsJsonObject();
        }
        pageSize = data.get("pageSize").getAsInt();
        server = HttpServer.create(new InetSocketAddress(InetAddress.getByName("127.0.0.1"), 0), 0);
        server.createContext("/", this::handle);
        server.start();
    }

    public static ApiServer startAsProxy() throws IOException {
        ApiServer api = new ApiServer();
        for (String scheme : new String[]{"http", "https"}) {
            System.setProperty(scheme + ".proxyHost", "127.0.0.1");
            System.setProperty(scheme + ".proxyPort", String.valueOf(api.port()));
        }
        return api;
    }

    private int port() {
        return server.getAddress().getPort();
    }

    public void stop() {
        server.stop(0);
        for (String scheme : new String[]{"http", "https"}) {
            System.clearProperty(scheme + ".proxyHost");
            System.clearProperty(scheme + ".proxyPort");
        }
    }

    private void handle(HttpExchange exchange) throws IOException {
        JsonArray answer = null;
        String path = exchange.getRequestURI().getPath().replaceAll("/+", "/");
        if ("POST".equals(exchange.getRequestMethod()) && path.startsWith(PREFIX + "/")) {
            try {
                answer = answer(path.substring(PREFIX.length() + 1).split("/"));
            } catch (NumberFormatException e) {
                // an id or page that is not a number: unknown path, 404
            }
        }
        if (answer == null) {
            exchange.sendResponseHeaders(404, -1);
            exchange.close();
            return;
        }
        byte[] bytes = new Gson().toJson(answer).getBytes(StandardCharsets.UTF_8);
        exchange.getResponseHeaders().set("Content-Type", "application/json; charset=UTF-8");
        exchange.sendResponseHeaders(200, bytes.length);
        try (OutputStream out = exchange.getResponseBody()) {
            out.write(bytes);
        }
    }

    /** The answer for the path segments after /index.php/api, or null for an unknown path. */
    private JsonArray answer(String[] p) {
        boolean audio = p.length > 2 && (p[2].equals("mp3") || p[2].equals("lecture"));
        switch (p[0] + "/" + p.length) {
            case "sayardaw/3":
                if (!audio && !p[2].equals("ebook")) {
                    return null;
                }
                // a monk is in mp3/lecture when it has albums of that category, in ebook when it has ebooks
                return page(filter("monks", m -> audio
                        ? albums(num(m, "id"), p[2]).size() > 0
                        : any("ebooks", e -> num(e, "monkId") == num(m, "id"))),
                        Integer.parseInt(p[1]), "id", "name", "image");
            case "recents/1":
                JsonArray recents = new JsonArray();
                for (JsonElement id : data.getAsJsonArray("recents")) {
                    recents.addAll(filter("monks", m -> num(m, "id") == id.getAsLong()));
                }
                return pick(recents, "id", "name", "image");
            case "album/4":
                long monkId = Long.parseLong(p[1]);
                return audio ? page(albums(monkId, p[2]), Integer.parseInt(p[3]), "id", "title") : null;
            case "dhamma/4":
                long albumId = Long.parseLong(p[1]);
                long ofMonk = Long.parseLong(p[2]);
                boolean owned = any("albums", a -> num(a, "id") == albumId && num(a, "monkId") == ofMonk);
                return page(filter("dhammas", d -> owned && num(d, "albumId") == albumId),
                        Integer.parseInt(p[3]), "id", "title", "url");
            case "ebook/3":
                long owner = Long.parseLong(p[1]);
                return page(filter("ebooks", e -> num(e, "monkId") == owner),
                        Integer.parseInt(p[2]), "id", "thumbnail", "url", "title");
            case "radio/1":
                return pick(data.getAsJsonArray("radio"), "title", "time", "monk");
            default:
                return null;
        }
    }

    private JsonArray filter(String list, Predicate<JsonObject> keep) {
        JsonArray out = new JsonArray();
        for (JsonElement e : data.getAsJsonArray(list)) {
            if (keep.test(e.getAsJsonObject())) {
                out.add(e);
            }
        }
        return out;
    }

    private JsonArray albums(long monkId, String category) {
        return filter("albums", a -> num(a, "monkId") == monkId && category.equals(a.get("category").getAsString()));
    }

    private boolean any(String list, Predicate<JsonObject> test) {
        return filter(list, test).size() > 0;
    }

    /** Page 1 is the first; a page < 1 or past the end is empty. */
    private JsonArray page(JsonArray all, int page, String... fields) {
        JsonArray out = new JsonArray();
        long from = (page - 1L) * pageSize;
        for (long i = from; page >= 1 && i < all.size() && i < from + pageSize; i++) {
            out.add(all.get((int) i));
        }
        return pick(out, fields);
    }

    /** Copies of the objects holding only the model's fields. */
    private static JsonArray pick(JsonArray objects, String... fields) {
        JsonArray out = new JsonArray();
        for (JsonElement e : objects) {
            JsonObject copy = new JsonObject();
            for (String f : fields) {
                copy.add(f, e.getAsJsonObject().get(f));
            }
            out.add(copy);
        }
        return out;
    }

    private static long num(JsonObject o, String field) {
        return o.get(field).getAsLong();
    }
}
