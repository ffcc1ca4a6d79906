/*
 * Stand-in for the management server, which cannot be had here: it answers the endpoints that the
 * app calls, from a data folder of its own. A device is known when the folder holds IMEI.json, its
 * configuration; android_in appends what the device posts to IMEI.sent, a line each post.
 * Run: java -cp target/classes mdmserver.MdmServer PORT DATA_FOLDER
 */
package mdmserver;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.StandardOpenOption;

public class MdmServer {

    public static HttpServer start(int port, final File dataFolder) throws IOException {
        HttpServer server = HttpServer.create(new InetSocketAddress("localhost", port), 0);
        server.createContext("/android_exists", exchange -> {
            File configuration = configurationOf(exchange, dataFolder);
            reply(exchange, 200, (configuration != null && configuration.isFile() ? "1" : "0").getBytes(StandardCharsets.UTF_8));
        });
        server.createContext("/android_out", exchange -> {
            File configuration = configurationOf(exchange, dataFolder);
            if (configuration != null && configuration.isFile()) {
                reply(exchange, 200, Files.readAllBytes(configuration.toPath()));
            } else {
                reply(exchange, 404, new byte[0]);
            }
        });
        server.createContext("/android_in", exchange -> {
            String imei = imeiOf(exchange);
            if (imei == null || !"POST".equals(exchange.getRequestMethod())) {
                reply(exchange, 400, new byte[0]);
                return;
            }
            byte[] body = readAll(exchange.getRequestBody());
            ByteArrayOutputStream line = new ByteArrayOutputStream();
            line.write(body);
            line.write('\n');
            Files.write(new File(dataFolder, imei + ".sent").toPath(), line.toByteArray(), StandardOpenOption.CREATE, StandardOpenOption.APPEND);
            reply(exchange, 200, "1".getBytes(StandardCharsets.UTF_8));
        });
        server.start();
        return server;
    }

    public static void main(String[] args) throws IOException {
        start(Integer.parseInt(args[0]), new File(args[1]));
        System.out.println("Management server stand-in on port " + args[0] + ", data in " + args[1]);
    }

    /** The IMEI query parameter, or null when it is missing or not all digits. */
    private static String imeiOf(HttpExchange exchange) throws IOException {
        String query = exchange.getRequestURI().getRawQuery();
        if (query != null) {
            for (String parameter : query.split("&")) {
                String[] pair = parameter.split("=", 2);
                if (pair.length == 2 && pair[0].equals("IMEI")) {
                    String imei = URLDecoder.decode(pair[1], "UTF-8");
                    return imei.matches("\\d+") ? imei : null;
                }
            }
        }
        return null;
    }

    private static File configurationOf(HttpExchange exchange, File dataFolder) throws IOException {
        String imei = imeiOf(exchange);
        return imei == null ? null : new File(dataFolder, imei + ".json");
    }

    private static byte[] readAll(InputStream in) throws IOException {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        byte[] buffer = new byte[8192];
        int n;
        while ((n = in.read(buffer)) > 0) {
            out.write(buffer, 0, n);
        }
        return out.toByteArray();
    }

    private static void reply(HttpExchange exchange, int status, byte[] body) throws IOException {
        exchange.sendResponseHeaders(status, body.length == 0 ? -1 : body.length);
        try (OutputStream out = exchange.getResponseBody()) {
            out.write(body);
        }
    }
}
