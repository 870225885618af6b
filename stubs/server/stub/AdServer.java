// Stand-in for the ad server, which is not rebuilt: it serves the profig and the ads from the data
// files in stubs/data, answers tracking and event requests, and prints each request it gets.
// Run it alone with: java stubs/server/stub/AdServer.java [port]
package stub;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.IOException;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Paths;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.CopyOnWriteArrayList;

public final class AdServer {
    /** Every request received, as "METHOD path body". */
    public static final List<String> REQUESTS = new CopyOnWriteArrayList<>();
    /** The User-Agent and User headers of each request, in the same order. */
    public static final List<String> HEADERS = new CopyOnWriteArrayList<>();
    /** Answers by path that replace the data files; a null answer fails with status 500. */
    public static final Map<String, String> ANSWERS = Collections.synchronizedMap(new HashMap<String, String>());
    private static HttpServer server;

    public static void main(String[] args) throws IOException {
        start(args.length > 0 ? Integer.parseInt(args[0]) : 8790);
        System.out.println("ad server stand-in on http://localhost:" + server.getAddress().getPort() + "/");
    }

    public static synchronized void start(int port) throws IOException {
        if (server != null) {
            return;
        }
        server = HttpServer.create(new InetSocketAddress("localhost", port), 0);
        server.createContext("/", AdServer::answer);
        server.start();
    }

    private static void answer(HttpExchange exchange) throws IOException {
        String path = exchange.getRequestURI().getPath();
        String request = exchange.getRequestMethod() + " " + path + " "
                + new String(exchange.getRequestBody().readAllBytes(), StandardCharsets.UTF_8);
        System.out.println("ad server got: " + request);
        REQUESTS.add(request);
        HEADERS.add(exchange.getRequestHeaders().getFirst("User-Agent") + " " + exchange.getRequestHeaders().getFirst("User"));
        String body = "{}";
        int status = 200;
        if (ANSWERS.containsKey(path)) {
            body = ANSWERS.get(path) != null ? ANSWERS.get(path) : "{}";
            status = ANSWERS.get(path) != null ? 200 : 500;
        } else if (path.equals("/profig") || path.equals("/ads")) {
            body = new String(Files.readAllBytes(Paths.get("stubs/data" + path + ".json")), StandardCharsets.UTF_8);
        } else if (!path.equals("/events") && !path.startsWith("/track/")) {
            status = 404;
        }
        byte[] bytes = body.getBytes(StandardCharsets.UTF_8);
        exchange.getResponseHeaders().set("Content-Type", "application/json");
        exchange.sendResponseHeaders(status, bytes.length);
        try (OutputStream out = exchange.getResponseBody()) {
            out.write(bytes);
        }
    }
}
