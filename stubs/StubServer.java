/*
 * Stand-in for the two outside services the app calls, which can't be reached here: the
 * calibration service (/sumaek_an/getvalue.php, called by beginer.setval) and the fortune
 * service (/util/getSM.php, called by setting.retnak). The app's URLs stay as written; the
 * standard Java proxy settings http.proxyHost / http.proxyPort point its requests at this
 * server on 127.0.0.1. Each reply is one line in EUC-KR, computed from the request.
 *
 * Run on its own: java stubs/StubServer.java [port]   (port 8080 by default)
 */
package stubs;

import com.sun.net.httpserver.HttpServer;

import java.io.IOException;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.util.HashMap;
import java.util.Map;
import java.util.function.Function;

public class StubServer {

    public static HttpServer start(int port) throws IOException {
        HttpServer server = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), port), 0);
        // calibration: the readings sent become the new reference levels, x:y:z:message
        answer(server, "/sumaek_an/getvalue.php", query -> {
            int x = Integer.parseInt(query.get("x"));
            int y = Integer.parseInt(query.get("y"));
            int z = Integer.parseInt(query.get("z"));
            return x + ":" + y + ":" + z + ":기준값을 " + x + ", " + y + ", " + z + "(으)로 바꾸었습니다.";
        });
        // fortune: the pointer step 0..11, the earthly branch of the birth year
        answer(server, "/util/getSM.php",
                query -> String.valueOf(Math.floorMod(Integer.parseInt(query.get("year")) - 4, 12)));
        server.start();
        return server;
    }

    /** Replies with the line computed from the query, or 400 when a value is missing or no number. */
    private static void answer(HttpServer server, String path, Function<Map<String, String>, String> reply) {
        server.createContext(path, exchange -> {
            Map<String, String> query = new HashMap<>();
            String raw = exchange.getRequestURI().getRawQuery();
            for (String pair : raw == null ? new String[0] : raw.split("&")) {
                String[] kv = pair.split("=", 2);
                query.put(kv[0], kv.length > 1 ? URLDecoder.decode(kv[1], StandardCharsets.UTF_8) : "");
            }
            byte[] body;
            try {
                body = (reply.apply(query) + "\n").getBytes("EUC-KR");
            } catch (RuntimeException e) {
                exchange.sendResponseHeaders(400, -1);
                exchange.close();
                return;
            }
            exchange.sendResponseHeaders(200, body.length);
            try (OutputStream out = exchange.getResponseBody()) {
                out.write(body);
            }
        });
    }

    public static void main(String[] args) throws IOException {
        int port = args.length > 0 ? Integer.parseInt(args[0]) : 8080;
        start(port);
        System.out.println("stub server on 127.0.0.1:" + port);
    }
}
