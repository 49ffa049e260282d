/*
 * Stand-in for the meme API (api.imgflip.com) and the image search API (ajax.googleapis.com),
 * which can't be had here. It works from the image files of one folder: /get_memes lists them
 * all, /ajax/services/search/images finds those whose names hold a word of q, paged by start and
 * rsz, and /images/<file> serves each one. HTTPS on 443, HTTP on 80; the hosts file beside it
 * points both names at this machine, and the build makes the certificate.
 */
package stubserver;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpHandler;
import com.sun.net.httpserver.HttpServer;
import com.sun.net.httpserver.HttpsConfigurator;
import com.sun.net.httpserver.HttpsExchange;
import com.sun.net.httpserver.HttpsServer;

import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.file.Files;
import java.security.KeyStore;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;

import javax.imageio.ImageIO;
import javax.net.ssl.KeyManagerFactory;
import javax.net.ssl.SSLContext;

import org.json.JSONArray;
import org.json.JSONObject;

public class StubServer implements HttpHandler {
    private static StubServer running;
    private final File folder;

    public StubServer(File folder) {
        this.folder = folder;
    }

    /**
     * Starts one server per JVM on the folder named by the stub.images property, with the key in
     * the javax.net.ssl.trustStore key store.
     */
    public static synchronized void start() throws Exception {
        if (running != null || System.getProperty("stub.server.started") != null) {
            return;
        }
        running = new StubServer(new File(System.getProperty("stub.images")));
        char[] password = System.getProperty("javax.net.ssl.trustStorePassword").toCharArray();
        KeyStore keys = KeyStore.getInstance("JKS");
        try (FileInputStream in = new FileInputStream(System.getProperty("javax.net.ssl.trustStore"))) {
            keys.load(in, password);
        }
        KeyManagerFactory kmf = KeyManagerFactory.getInstance(KeyManagerFactory.getDefaultAlgorithm());
        kmf.init(keys, password);
        // Robolectric puts Conscrypt first; the JDK's own TLS server fails under it
        SSLContext ssl = SSLContext.getInstance("TLS", org.conscrypt.Conscrypt.newProvider());
        ssl.init(kmf.getKeyManagers(), null, null);
        HttpsServer https = HttpsServer.create(new InetSocketAddress("127.0.0.1", 443), 0);
        https.setHttpsConfigurator(new HttpsConfigurator(ssl));
        https.createContext("/", running);
        https.start();
        HttpServer http = HttpServer.create(new InetSocketAddress("127.0.0.1", 80), 0);
        http.createContext("/", running);
        http.start();
        System.setProperty("stub.server.started", "true");
    }

    private List<String> images() {
        String[] names = folder.list((dir, name) -> name.matches("(?i).+\\.(png|jpe?g|gif)"));
        Arrays.sort(names);
        return Arrays.asList(names);
    }

    private static Map<String, String> query(HttpExchange exchange) throws IOException {
        Map<String, String> params = new HashMap<>();
        String raw = exchange.getRequestURI().getRawQuery();
        for (String pair : raw == null ? new String[0] : raw.split("&")) {
            String[] kv = pair.split("=", 2);
            params.put(URLDecoder.decode(kv[0], "UTF-8"), kv.length > 1 ? URLDecoder.decode(kv[1], "UTF-8") : "");
        }
        return params;
    }

    @Override
    public void handle(HttpExchange exchange) throws IOException {
        try {
            String path = exchange.getRequestURI().getPath();
            String base = (exchange instanceof HttpsExchange ? "https://" : "http://")
                    + exchange.getRequestHeaders().getFirst("Host") + "/images/";
            if (path.equals("/get_memes")) {
                JSONArray memes = new JSONArray();
                for (String name : images()) {
                    java.awt.image.BufferedImage image = ImageIO.read(new File(folder, name));
                    // Meme ids here are simply 1, 2, 3 in file order, and entries carry no
                    // box_count, which imgflip's get_memes gives for every meme.
                    memes.put(new JSONObject().put("id", String.valueOf(memes.length() + 1))
                            .put("name", name.replaceFirst("\\.[^.]+$", "").replace('-', ' '))
                            .put("url", base + name).put("width", image.getWidth()).put("height", image.getHeight()));
                }
                send(exchange, 200, "application/json", new JSONObject().put("success", true)
                        .put("data", new JSONObject().put("memes", memes)).toString().getBytes("UTF-8"));
            } else if (path.equals("/ajax/services/search/images")) {
                Map<String, String> q = query(exchange);
                List<String> found = new ArrayList<>();
                for (String name : images()) {
                    for (String word : q.getOrDefault("q", "").toLowerCase(Locale.ROOT).split("\\s+")) {
                        if (!word.isEmpty() && name.toLowerCase(Locale.ROOT).contains(word)) {
                            found.add(name);
                            break;
                        }
                    }
                }
                int start = Integer.parseInt(q.getOrDefault("start", "0"));
                int size = Integer.parseInt(q.getOrDefault("rsz", "4"));
                JSONArray results = new JSONArray();
                for (String name : found.subList(Math.min(start, found.size()), Math.min(start + size, found.size()))) {
                    // Results hold only url and tbUrl, and the reply has no responseStatus or
                    // responseDetails; Google's AJAX image search sent those, along with a title,
                    // width and height for each result.
                    results.put(new JSONObject().put("url", base + name).put("tbUrl", base + name));
                }
                send(exchange, 200, "application/json", new JSONObject().put("responseData",
                        new JSONObject().put("results", results)).toString().getBytes("UTF-8"));
            } else if (path.startsWith("/images/") && images().contains(path.substring(8))) {
                // Every file goes out as image/png whatever its extension, where a real image host
                // names the actual format.
                send(exchange, 200, "image/png", Files.readAllBytes(new File(folder, path.substring(8)).toPath()));
            } else {
                send(exchange, 404, "text/plain", "Not found".getBytes("UTF-8"));
            }
        } catch (Exception e) {
            send(exchange, 400, "text/plain", String.valueOf(e).getBytes("UTF-8"));
        }
    }

    private static void send(HttpExchange exchange, int status, String type, byte[] body) throws IOException {
        exchange.getResponseHeaders().set("Content-Type", type);
        exchange.sendResponseHeaders(status, body.length);
        try (OutputStream out = exchange.getResponseBody()) {
            out.write(body);
        }
    }
}
