/*
 * Stand-in for the app's backend: an HTTP server on this machine that answers the app's three calls from
 * stubs/data.json and serves stubs/files, one request at a time.
 */
package standin;

import com.google.gson.*;
import com.sun.net.httpserver.*;

import java.io.*;
import java.net.InetSocketAddress;
import java.nio.file.Files;

public class BackendServer implements HttpHandler {
    public final JsonObject data;
    private final File mDir;

    public BackendServer(int port, File dir) throws IOException {
        mDir = dir;
        data = new JsonParser().parse(new InputStreamReader(
                new FileInputStream(new File(dir, "data.json")), "UTF-8")).getAsJsonObject();
        for (JsonElement album : data.getAsJsonArray("albums")) {
            for (JsonElement program : album.getAsJsonObject().getAsJsonArray("programs")) {
                for (String[] field : new String[][]{{"album_id", "id"}, {"album_name", "name"}, {"cover", "cover"}}) {
                    program.getAsJsonObject().add(field[0], album.getAsJsonObject().get(field[1]));
                }
            }
        }
        HttpServer server = HttpServer.create(new InetSocketAddress("127.0.0.1", port), 0);
        server.createContext("/", this);
        server.start();
    }

    @Override
    public synchronized void handle(HttpExchange exchange) throws IOException {
        String path = exchange.getRequestURI().getPath();
        byte[] body;
        try {
            body = path.startsWith("/files/") ? Files.readAllBytes(new File(mDir, path).toPath())
                    : answer(path, exchange.getRequestURI().getQuery()).toString().replace("\"/files/",
                    "\"http://" + exchange.getRequestHeaders().getFirst("Host") + "/files/").getBytes("UTF-8");
            exchange.sendResponseHeaders(200, body.length);
        } catch (IOException | RuntimeException e) {
            body = new byte[0];
            exchange.sendResponseHeaders(404, -1);
        }
        exchange.getResponseBody().write(body);
        exchange.close();
    }

    private JsonObject answer(String path, String query) {
        JsonObject resp = new JsonObject();
        JsonObject d = new JsonObject();
        resp.addProperty("returnCD", 1);
        resp.add("data", d);
        String[] q = query.split("[=&]");
        if (path.equals("/album/list")) {
            int size = data.get("pageSize").getAsInt();
            int from = (Integer.parseInt(q[1]) - 1) * size;
            JsonArray albums = data.getAsJsonArray("albums");
            JsonArray page = new JsonArray();
            for (int i = Math.max(from, 0); i < Math.min(from + size, albums.size()); i++) {
                page.add(albums.get(i));
            }
            resp.addProperty("returnCD", page.size() > 0 ? 1 : -1);
            d.add("banner", data.get("banner"));
            d.add("album", page);
        } else if (path.equals("/home/pop")) {
            resp.add("data", data.get("pop"));
        } else {
            JsonObject v = data.getAsJsonObject("version").deepCopy();
            v.addProperty("type", older(q[3], v.get("minimum").getAsString()) ? "2"
                    : older(q[3], v.get("latest").getAsString()) ? "1" : "0");
            v.add("version", v.get("latest"));
            resp.add("data", v);
        }
        return resp;
    }

    /** Whether dotted version a is older than b, part by part. */
    static boolean older(String a, String b) {
        String[] x = a.split("\\."), y = b.split("\\.");
        for (int i = 0; i < Math.min(x.length, y.length); i++) {
            if (!x[i].equals(y[i])) {
                return Integer.parseInt(x[i]) < Integer.parseInt(y[i]);
            }
        }
        return x.length < y.length;
    }
}
