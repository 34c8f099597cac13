/*
 * Stand-in for the app's event server and the ad tracking hosts, for local runs on this machine:
 *   java stubs/EventServer.java 8080
 * A form POST to /api/event has its data field decrypted with the event protocol's key (the one in
 * AESUtils); the module and the JSON are printed and answered with a small JSON reply. Any other
 * request (the tracking URLs) is printed with its path and query and answered 200.
 */
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.IOException;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.util.Base64;
import java.util.HashMap;
import java.util.Map;
import javax.crypto.Cipher;
import javax.crypto.spec.SecretKeySpec;

public class EventServer {
    private static final String KEY = "renlabex-events1";

    public static void main(String[] args) throws IOException {
        int port = args.length > 0 ? Integer.parseInt(args[0]) : 8080;
        HttpServer server = HttpServer.create(new InetSocketAddress("127.0.0.1", port), 0);
        server.createContext("/", EventServer::handle);
        server.start();
        System.out.println("EventServer listening on 127.0.0.1:" + port);
    }

    private static void handle(HttpExchange exchange) throws IOException {
        String body = new String(exchange.getRequestBody().readAllBytes(), StandardCharsets.UTF_8);
        int code = 200;
        String reply;
        if ("POST".equals(exchange.getRequestMethod()) && "/api/event".equals(exchange.getRequestURI().getPath())) {
            Map<String, String> form = new HashMap<>();
            for (String pair : body.split("&")) {
                String[] kv = pair.split("=", 2);
                form.put(URLDecoder.decode(kv[0], StandardCharsets.UTF_8),
                        kv.length > 1 ? URLDecoder.decode(kv[1], StandardCharsets.UTF_8) : "");
            }
            try {
                Cipher cipher = Cipher.getInstance("AES/ECB/PKCS5Padding");
                cipher.init(Cipher.DECRYPT_MODE, new SecretKeySpec(KEY.getBytes(StandardCharsets.UTF_8), "AES"));
                String json = new String(cipher.doFinal(Base64.getDecoder().decode(form.get("data"))), StandardCharsets.UTF_8);
                System.out.println("event module=" + form.get("module") + " " + json);
                reply = "{\"code\":0,\"module\":\"" + form.get("module") + "\",\"length\":" + json.length() + "}";
            } catch (Exception e) {
                System.out.println("event not readable: " + e);
                code = 400;
                reply = "{\"code\":1}";
            }
        } else {
            System.out.println("hit " + exchange.getRequestMethod() + " " + exchange.getRequestURI());
            reply = "ok";
        }
        byte[] bytes = reply.getBytes(StandardCharsets.UTF_8);
        exchange.sendResponseHeaders(code, bytes.length);
        try (OutputStream out = exchange.getResponseBody()) {
            out.write(bytes);
        }
    }
}
