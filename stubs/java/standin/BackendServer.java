/*
 * Stand-in for the app's backend, which can't be had here: an HTTP server on this machine that answers the
 * app's three calls from stubs/data.json (album pages, the version check, the home pop-up status) and serves
 * the files of stubs/files (program audio, images, the APK). The album fields of each program are filled in
 * from its album, and each "/files/..." path is answered as a URL on this server.
 */
package standin;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpHandler;
import com.sun.net.httpserver.HttpServer;

import java.io.File;
import java.io.IOException;
import java.io.InputStreamReader;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.file.Files;
import java.util.HashMap;
import java.util.Map;

public class BackendServer {
    /** What the server answers from; a test may change it while the server runs. */
    public final JsonObject data;
    private final File mDir;
    private final HttpServer mServer;

    public BackendServer(int port, File dir) throws IOException {
        mDir = dir;
        data = new JsonParser().parse(new InputStreamReader(
                Files.newInputStream(new File(dir, "data.json").toPath()), "UTF-8")).getAsJsonObject();
        for (JsonElement album : data.getAsJsonArray("albums")) {
            JsonObject a = album.getAsJsonObject();
            for (JsonElement program : a.getAsJsonArray("programs")) {
                program.getAsJsonObject().add("album_id", a.get("id"));
                program.getAsJsonObject().add("album_name", a.get("name"));
                program.getAsJsonObject().add("cover", a.get("cover"));
            }
        }
        mServer = HttpServer.create(new InetSocketAddress("127.0.0.1", port), 0);
        mServer.createContext("/", new HttpHandler() {
            @Override
            public void handle(HttpExchange exchange) throws IOException {
                String path = exchange.getRequestURI().getPath();
                byte[] body;
                try {
                    if (path.startsWith("/files/")) {
                        body = Files.readAllBytes(new File(mDir, path).toPath());
                    } else {
                        String host = "\"http://" + exchange.getRequestHeaders().getFirst("Host") + "/files/";
                        body = answer(path, query(exchange.getRequestURI().getRawQuery()))
                                .replace("\"/files/", host).getBytes("UTF-8");
                    }
                    exchange.sendResponseHeaders(200, body.length);
                } catch (IOException | RuntimeException e) {
                    body = new byte[0];
                    exchange.sendResponseHeaders(404, -1);
                }
                OutputStream out = exchange.getResponseBody();
                out.write(body);
                out.close();
            }
        });
        mServer.start();
    }

    public void stop() {
        mServer.stop(0);
    }

    private String answer(String path, Map<String, String> query) {
        JsonObject resp = new JsonObject();
        resp.addProperty("returnCD", 1);
        synchronized (data) {
            if (path.equals("/album/list")) {
                int size = data.get("pageSize").getAsInt();
                int from = (Integer.parseInt(query.get("page")) - 1) * size;
                JsonArray albums = data.getAsJsonArray("albums");
                if (from < 0 || from >= albums.size()) {
                    resp.addProperty("returnCD", -1);
                } else {
                    JsonArray page = new JsonArray();
                    for (int i = from; i < Math.min(from + size, albums.size()); i++) {
                        page.add(albums.get(i));
                    }
                    JsonObject d = new JsonObject();
                    d.add("banner", data.get("banner"));
                    d.add("album", page);
                    resp.add("data", d);
                }
            } else if (path.equals("/home/pop")) {
                resp.add("data", data.get("pop"));
            } else if (path.equals("/version/check")) {
                JsonObject v = data.getAsJsonObject("version");
                String installed = query.get("version");
                JsonObject d = new JsonObject();
                d.addProperty("type", compare(installed, v.get("minimum").getAsString()) < 0 ? "2"
                        : compare(installed, v.get("latest").getAsString()) < 0 ? "1" : "0");
                d.add("version", v.get("latest"));
                d.add("detail", v.get("detail"));
                d.add("url", v.get("url"));
                resp.add("data", d);
            } else {
                throw new IllegalArgumentException(path);
            }
        }
        return resp.toString();
    }

    /** Compares dotted version numbers part by part: below zero when a is older than b. */
    static int compare(String a, String b) {
        String[] x = a.split("\\."), y = b.split("\\.");
        for (int i = 0; i < Math.max(x.length, y.length); i++) {
            int d = (i < x.length ? Integer.parseInt(x[i]) : 0) - (i < y.length ? Integer.parseInt(y[i]) : 0);
            if (d != 0) {
                return d;
            }
        }
        return 0;
    }

    private static Map<String, String> query(String raw) throws IOException {
        Map<String, String> map = new HashMap<>();
        for (String pair : raw == null ? new String[0] : raw.split("&")) {
            String[] kv = pair.split("=", 2);
            map.put(kv[0], kv.length > 1 ? URLDecoder.decode(kv[1], "UTF-8") : "");
        }
        return map;
    }
}
