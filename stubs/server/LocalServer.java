/*
 * Stand-in for the app's four servers (config, more-apps, custom-ads and ads catalogue), which
 * can't be had here. It serves their paths on 127.0.0.1 from the data set beside it:
 * data/<package>/<name>.json answers a POST whose pkg_name or pkg_id is that package, and
 * data/default/<name>.json (the endpoint's empty answer) any other package; <name> is the
 * path's last part without ".php". Start: java stubs/server/LocalServer.java [port] [data dir].
 */
package server;

import com.sun.net.httpserver.HttpServer;

import java.io.IOException;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.Paths;

public class LocalServer {
    static final String[] PATHS = {"/getAppData/getDetails2.php", "/www/serverdata/getadsdatanew2.php",
            "/fgd/dgdfgdfg/getCustomAd.php", "/www/serverdata/getadsdata.php"};

    /** Starts the server on the port (0: a free one) and returns it; its address is the base URL. */
    public static HttpServer start(int port, final Path data) throws IOException {
        HttpServer server = HttpServer.create(new InetSocketAddress("127.0.0.1", port), 0);
        for (String path : PATHS) {
            final String name = path.substring(path.lastIndexOf('/') + 1).replace(".php", ".json");
            server.createContext(path, exchange -> {
                String body = new String(exchange.getRequestBody().readAllBytes(), StandardCharsets.UTF_8);
                Path file = data.resolve("default").resolve(name);
                for (String field : body.split("&")) {
                    String[] pair = field.split("=", 2);
                    if (pair.length == 2 && (pair[0].equals("pkg_name") || pair[0].equals("pkg_id"))) {
                        Path own = data.resolve(URLDecoder.decode(pair[1], StandardCharsets.UTF_8)).resolve(name);
                        if (own.normalize().startsWith(data) && Files.isRegularFile(own)) {
                            file = own;
                        }
                    }
                }
                byte[] reply = Files.readAllBytes(file);
                exchange.getResponseHeaders().set("Content-Type", "application/json; charset=utf-8");
                exchange.sendResponseHeaders(200, reply.length == 0 ? -1 : reply.length);
                try (OutputStream out = exchange.getResponseBody()) {
                    out.write(reply);
                }
            });
        }
        server.start();
        return server;
    }

    public static String url(HttpServer server) {
        return "http://127.0.0.1:" + server.getAddress().getPort();
    }

    public static void main(String[] args) throws IOException {
        int port = args.length > 0 ? Integer.parseInt(args[0]) : 8080;
        Path data = Paths.get(args.length > 1 ? args[1] : "stubs/server/data").toAbsolutePath().normalize();
        System.out.println("serving " + data + " at " + url(start(port, data)));
    }
}
