// Stand-in for the app's API server (JDK only): serves the app's API documents and static files
// from the data folder beside this file. Run it with: java stubs/server/ApiServer.java [port] [dataDir]
package stubs.server;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.IOException;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.Paths;
import java.util.Map;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

/**
 * Answers, on the loopback address:
 * <ul>
 * <li>{@code GET /<workerId>/<NAME>}: the file {@code <dataDir>/<NAME>.json} (e.g. DECOR, CONFIG);</li>
 * <li>{@code GET /<path>}: the file {@code <dataDir>/<path>} (images, the in-house ad page);</li>
 * <li>anything else: 404.</li>
 * </ul>
 * In JSON and HTML files, {@code {{BASE}}} becomes this server's own base URL as the client
 * reached it, so URLs in the documents point back here.
 */
public final class ApiServer {
    private static final Map<String, String> TYPES = Map.of(
            "json", "application/json; charset=utf-8",
            "html", "text/html; charset=utf-8",
            "png", "image/png");

    private final Path dataDir;
    private final HttpServer server;
    private final ExecutorService executor = Executors.newCachedThreadPool();

    /** Port 0 takes any free port; see {@link #port()}. */
    public ApiServer(Path dataDir, int port) throws IOException {
        this.dataDir = dataDir.toAbsolutePath().normalize();
        server = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), port), 0);
        server.createContext("/", this::handle);
        server.setExecutor(executor);
    }

    public ApiServer start() {
        server.start();
        return this;
    }

    public void stop() {
        server.stop(0);
        executor.shutdownNow();
    }

    public int port() {
        return server.getAddress().getPort();
    }

    public String baseUrl() {
        return "http://127.0.0.1:" + port();
    }

    private void handle(HttpExchange exchange) throws IOException {
        try (exchange) {
            Path file = find(exchange.getRequestURI().getPath());
            if (file == null) {
                send(exchange, 404, "text/plain; charset=utf-8", "Not found".getBytes(StandardCharsets.UTF_8));
                return;
            }
            String name = file.getFileName().toString();
            String extension = name.substring(name.lastIndexOf('.') + 1).toLowerCase();
            String type = TYPES.getOrDefault(extension, "application/octet-stream");
            byte[] body = Files.readAllBytes(file);
            if (type.contains("charset")) {
                String host = exchange.getRequestHeaders().getFirst("Host");
                String base = host != null ? "http://" + host : baseUrl();
                body = new String(body, StandardCharsets.UTF_8).replace("{{BASE}}", base)
                        .getBytes(StandardCharsets.UTF_8);
            }
            send(exchange, 200, type, body);
        }
    }

    /** The data file for a request path, or null; nothing outside the data folder is served. */
    private Path find(String path) {
        String[] parts = path.replaceAll("^/+|/+$", "").split("/+");
        if (parts.length == 2 && !parts[1].contains(".")) {
            Path document = dataDir.resolve(parts[1] + ".json").normalize();
            if (document.getParent().equals(dataDir) && Files.isRegularFile(document)) return document;
        }
        Path file = dataDir.resolve(path.replaceAll("^/+", "")).normalize();
        return file.startsWith(dataDir) && Files.isRegularFile(file) ? file : null;
    }

    private static void send(HttpExchange exchange, int code, String type, byte[] body) throws IOException {
        exchange.getResponseHeaders().set("Content-Type", type);
        exchange.getResponseHeaders().set("Cache-Control", "no-store");
        exchange.sendResponseHeaders(code, body.length == 0 ? -1 : body.length);
        if (body.length > 0) {
            try (OutputStream out = exchange.getResponseBody()) {
                out.write(body);
            }
        }
    }

    public static void main(String[] args) throws IOException {
        int port = args.length > 0 ? Integer.parseInt(args[0]) : 8080;
        Path data = args.length > 1 ? Paths.get(args[1])
                : Files.isDirectory(Paths.get("stubs/server/data")) ? Paths.get("stubs/server/data") : Paths.get("data");
        ApiServer server = new ApiServer(data, port).start();
        System.out.println("API stand-in serving " + server.dataDir + " at " + server.baseUrl());
    }
}
