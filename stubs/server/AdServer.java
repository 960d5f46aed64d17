/*
 * Stand-in for the od ad server (com.od's ads and event reports), not the real one: a plain JDK program.
 *   GET  /ad?type=reward|fullscreen|splash&adId=ID  one ad of that type: a video (reward, fullscreen) or an
 *        image (splash); ids starting with "dl" get an app-download ad (action 2), others a landing page
 *        (action 1); a blank id gets code 40001, an unknown type 40002.
 *   GET  /media/NAME  a file of this folder (od_ad.png), or for od_video.mp4 a generated 256 KB file (an MP4
 *        header and fixed filler bytes, no real frames); /landing a page; /app.apk a placeholder download.
 *   POST /event/show, /event/click  records the reported impId.
 * Run from the repository root: java stubs/server/AdServer.java [port]   (default 8341)
 * The app reaches it through the setting od_base_url (default http://127.0.0.1:8341/).
 */
package server;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.IOException;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.ByteBuffer;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.Paths;
import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.UUID;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class AdServer {

    private static final Pattern IMP_ID = Pattern.compile("\"impId\"\\s*:\\s*\"([^\"]*)\"");

    private final HttpServer server;
    private final Path folder = Paths.get(System.getProperty("od.media", "stubs/server"));
    /** The event reports received, as "show:IMPID" or "click:IMPID", in order. */
    public final List<String> events = Collections.synchronizedList(new ArrayList<>());

    private AdServer(int port) throws IOException {
        server = HttpServer.create(new InetSocketAddress("127.0.0.1", port), 0);
        server.createContext("/ad", this::ad);
        server.createContext("/media/", this::media);
        server.createContext("/landing", ex -> send(ex, 200, "text/html; charset=utf-8",
                "<html><body><h1>od stand-in landing page</h1></body></html>".getBytes(StandardCharsets.UTF_8)));
        server.createContext("/app.apk", ex -> send(ex, 200, "application/vnd.android.package-archive",
                "od stand-in app download".getBytes(StandardCharsets.UTF_8)));
        server.createContext("/event/", this::event);
        server.start();
    }

    /** Starts the server on the port (0: a free one). */
    public static AdServer start(int port) throws IOException {
        return new AdServer(port);
    }

    public int port() {
        return server.getAddress().getPort();
    }

    public void stop() {
        server.stop(0);
    }

    private void ad(HttpExchange ex) throws IOException {
        Map<String, String> query = query(ex.getRequestURI().getRawQuery());
        String type = query.getOrDefault("type", "");
        String adId = query.getOrDefault("adId", "").trim();
        String json;
        if (adId.isEmpty()) {
            json = "{\"code\":40001,\"message\":\"no ad for a blank adId\"}";
        } else if (!type.equals("reward") && !type.equals("fullscreen") && !type.equals("splash")) {
            json = "{\"code\":40002,\"message\":\"unknown ad type " + type.replaceAll("\\W", "") + "\"}";
        } else {
            String base = "http://" + ex.getRequestHeaders().getFirst("Host") + "/";
            String impId = type + "-" + UUID.randomUUID();
            boolean download = adId.startsWith("dl");
            String link = "{\"action\":" + (download ? 2 : 1) + ",\"landing\":\""
                    + base + (download ? "app.apk" : "landing?impId=" + impId) + "\"}";
            String media = type.equals("splash")
                    ? "\"image\":{\"url\":\"" + base + "media/od_ad.png\"}"
                    : "\"video\":{\"url\":\"" + base + "media/od_video.mp4\",\"appImageUrl\":\"" + base + "media/od_ad.png\"}";
            json = "{\"code\":1,\"message\":\"ok\",\"data\":{\"impId\":\"" + impId + "\",\"link\":" + link + "," + media + "}}";
        }
        send(ex, 200, "application/json; charset=utf-8", json.getBytes(StandardCharsets.UTF_8));
    }

    private void media(HttpExchange ex) throws IOException {
        Path file = folder.resolve(Paths.get(ex.getRequestURI().getPath()).getFileName().toString());
        if (Files.isRegularFile(file)) {
            send(ex, 200, file.toString().endsWith(".png") ? "image/png" : "application/octet-stream", Files.readAllBytes(file));
        } else if (file.getFileName().toString().equals("od_video.mp4")) {
            send(ex, 200, "video/mp4", video());
        } else {
            send(ex, 404, "text/plain", "not found".getBytes(StandardCharsets.UTF_8));
        }
    }

    /** The ad video's bytes: an MP4 "ftyp" box, then an "mdat" box of 256 KB of fixed filler. */
    private static byte[] video() {
        ByteBuffer out = ByteBuffer.allocate(24 + 8 + 256 * 1024);
        out.putInt(24).put("ftypisom".getBytes(StandardCharsets.US_ASCII)).putInt(512)
                .put("isomiso2".getBytes(StandardCharsets.US_ASCII));
        out.putInt(8 + 256 * 1024).put("mdat".getBytes(StandardCharsets.US_ASCII));
        for (int i = 0; out.hasRemaining(); i++) {
            out.put((byte) (i * 31));
        }
        return out.array();
    }

    private void event(HttpExchange ex) throws IOException {
        String body = new String(ex.getRequestBody().readAllBytes(), StandardCharsets.UTF_8);
        Matcher m = IMP_ID.matcher(body);
        String name = Paths.get(ex.getRequestURI().getPath()).getFileName().toString();
        if ("POST".equals(ex.getRequestMethod()) && m.find()) {
            events.add(name + ":" + m.group(1));
            send(ex, 200, "application/json", "{\"code\":1}".getBytes(StandardCharsets.UTF_8));
        } else {
            send(ex, 400, "application/json", "{\"code\":40003}".getBytes(StandardCharsets.UTF_8));
        }
    }

    private static Map<String, String> query(String raw) {
        Map<String, String> map = new HashMap<>();
        if (raw != null) {
            for (String pair : raw.split("&")) {
                int eq = pair.indexOf('=');
                if (eq > 0) {
                    map.put(URLDecoder.decode(pair.substring(0, eq), StandardCharsets.UTF_8),
                            URLDecoder.decode(pair.substring(eq + 1), StandardCharsets.UTF_8));
                }
            }
        }
        return map;
    }

    private static void send(HttpExchange ex, int status, String type, byte[] body) throws IOException {
        ex.getResponseHeaders().set("Content-Type", type);
        ex.sendResponseHeaders(status, body.length);
        try (OutputStream out = ex.getResponseBody()) {
            out.write(body);
        }
    }

    public static void main(String[] args) throws IOException {
        AdServer server = start(args.length > 0 ? Integer.parseInt(args[0]) : 8341);
        System.out.println("od ad stand-in on http://127.0.0.1:" + server.port() + "/");
    }
}
