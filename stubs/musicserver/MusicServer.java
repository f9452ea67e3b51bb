/*
 * Stand-in for the music server, the product's backend, which is not here. A small local HTTP
 * server: both catalogue endpoints (getGroupAudioNew, read by MusicGroupRepository through
 * Retrofit, and getGroupAudio, read by MusicDataWrapper) answer with the groups of the data file
 * files/catalogue.json, their file paths turned into URLs on this server and each track's
 * data_size taken from its file; everything under files/ is served with its length. The app is
 * pointed at it by the system property musicbeat.server (see RetrofitClient.serverUrl).
 * Run: java -cp <classes and gson> musicserver.MusicServer [port] [files dir].
 */
package musicserver;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.File;
import java.io.IOException;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;

public class MusicServer {
    public static final String LIST_PATH = "/Material_library/public/V1/MagicVideoPlus/";
    private final File root;
    private HttpServer server;

    public MusicServer(File root) {
        this.root = root;
    }

    /**
     * Serves stubs/musicserver/files (or the property musicserver.files) on 127.0.0.1:port; port 0
     * picks a free one.
     */
    public static MusicServer start(int port) throws IOException {
        MusicServer musicServer = new MusicServer(new File(System.getProperty("musicserver.files",
                "stubs/musicserver/files")));
        musicServer.listen(port);
        return musicServer;
    }

    public void listen(int port) throws IOException {
        server = HttpServer.create(new InetSocketAddress("127.0.0.1", port), 0);
        server.createContext(LIST_PATH + "getGroupAudioNew", this::list);
        server.createContext(LIST_PATH + "getGroupAudio", this::list);
        server.createContext("/", this::file);
        server.start();
    }

    /** The root URL, ending in "/", as musicbeat.server takes it. */
    public String getUrl() {
        return "http://127.0.0.1:" + server.getAddress().getPort() + "/";
    }

    public void stop() {
        server.stop(0);
    }

    private void list(HttpExchange exchange) throws IOException {
        String base = "http://" + exchange.getRequestHeaders().getFirst("Host") + "/";
        JsonObject catalogue;
        try {
            catalogue = new JsonParser().parse(new String(Files.readAllBytes(
                    new File(root, "catalogue.json").toPath()), StandardCharsets.UTF_8)).getAsJsonObject();
        } catch (Exception e) {
            send(exchange, 500, "text/plain", String.valueOf(e).getBytes(StandardCharsets.UTF_8));
            return;
        }
        JsonArray groups = catalogue.getAsJsonArray("groups");
        for (JsonElement g : groups) {
            JsonObject group = g.getAsJsonObject();
            group.addProperty("icon", base + group.get("icon").getAsString());
            for (JsonElement c : group.getAsJsonArray("conf")) {
                JsonObject conf = c.getAsJsonObject();
                conf.addProperty("g_id", group.get("id").getAsInt());
                JsonObject material = conf.getAsJsonObject("material");
                String data = material.get("data_url").getAsString();
                material.addProperty("data_size", new File(root, data).length());
                material.addProperty("data_url", base + data);
                material.addProperty("album", base + material.get("album").getAsString());
            }
        }
        JsonObject response = new JsonObject();
        response.addProperty("status", 1);
        response.addProperty("msg", "ok");
        response.addProperty("server_time", System.currentTimeMillis() / 1000);
        response.add("data", groups);
        send(exchange, 200, "application/json", response.toString().getBytes(StandardCharsets.UTF_8));
    }

    private void file(HttpExchange exchange) throws IOException {
        File file = new File(root, exchange.getRequestURI().getPath()).getCanonicalFile();
        if (!file.getPath().startsWith(root.getCanonicalPath() + File.separator) || !file.isFile()) {
            send(exchange, 404, "text/plain", "not found".getBytes(StandardCharsets.UTF_8));
            return;
        }
        String name = file.getName();
        String type = name.endsWith(".mp3") ? "audio/mpeg" : name.endsWith(".png") ? "image/png"
                : "application/octet-stream";
        send(exchange, 200, type, Files.readAllBytes(file.toPath()));
    }

    private static void send(HttpExchange exchange, int code, String type, byte[] body) throws IOException {
        exchange.getResponseHeaders().set("Content-Type", type);
        exchange.sendResponseHeaders(code, body.length);
        try (OutputStream out = exchange.getResponseBody()) {
            out.write(body);
        }
    }

    public static void main(String[] args) throws IOException {
        if (args.length > 1) {
            System.setProperty("musicserver.files", args[1]);
        }
        MusicServer musicServer = start(args.length > 0 ? Integer.parseInt(args[0]) : 8765);
        System.out.println("Music server at " + musicServer.getUrl());
    }
}
