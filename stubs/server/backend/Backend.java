// Stand-in for the app's HTTP/JSON backend (api.example, server.example, service.app.example and
// service.example on port 8092), which can't be had here. This file holds the HTTP side: start and
// stop, the JVM proxy settings, routing of proxied requests and the reply. Services does the work.
package backend;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.alibaba.fastjson.serializer.SerializerFeature;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.IOException;
import java.io.InputStream;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

/**
 * The backend replacement. Requests arrive as proxy requests (absolute URI) and are answered by
 * the path's last segment and its service= or m= selector, whatever the host name.
 */
public class Backend {
    private static final String DATA_RESOURCE = "/backend/data.json";
    private static final String DATA_FILE = "stubs/server/backend/data.json";
    private static final String UPLOAD_PATH = "/upload/";

    private static String startingData;

    private final HttpServer server;
    private final ExecutorService executor;
    private final Services services;
    private boolean proxySet;

    private Backend(HttpServer server, ExecutorService executor, Services services) {
        this.server = server;
        this.executor = executor;
        this.services = services;
    }

    /** Starts on 127.0.0.1:port (0 = a free port) with a fresh copy of the starting data. */
    public static Backend start(int port) throws IOException {
        Services services = new Services(JSON.parseObject(startingData()));
        HttpServer server = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), port), 0);
        ExecutorService executor = Executors.newCachedThreadPool(runnable -> {
            Thread thread = new Thread(runnable, "backend");
            thread.setDaemon(true);
            return thread;
        });
        Backend backend = new Backend(server, executor, services);
        server.createContext("/", backend::handle);
        server.setExecutor(executor);
        server.start();
        return backend;
    }

    /** start(0), then points the JVM's http proxy settings at it so the app's fixed URLs reach it. */
    public static Backend startWithProxy() throws IOException {
        Backend backend = start(0);
        System.setProperty("http.proxyHost", "127.0.0.1");
        System.setProperty("http.proxyPort", String.valueOf(backend.port()));
        backend.proxySet = true;
        return backend;
    }

    public int port() {
        return server.getAddress().getPort();
    }

    public void stop() {
        server.stop(0);
        executor.shutdownNow();
        if (proxySet) {
            System.clearProperty("http.proxyHost");
            System.clearProperty("http.proxyPort");
            proxySet = false;
        }
    }

    /** The SMS code last sent to this phone and not used up yet, or null (there is no real SMS). */
    public String authCode(String phone) {
        synchronized (services) {
            return services.authCode(phone);
        }
    }

    /**
     * Marks an unpaid order (status 0) paid (status 1), as the payment platform's notice to the
     * real backend would; answers whether it changed.
     */
    public boolean orderPaid(String orderNumber) {
        synchronized (services) {
            return services.orderPaid(orderNumber);
        }
    }

    public static void main(String[] args) throws Exception {
        int port = args.length > 0 ? Integer.parseInt(args[0]) : 8092;
        Backend backend = start(port);
        System.out.println("backend listening on 127.0.0.1:" + backend.port());
        Thread.currentThread().join();
    }

    private static synchronized String startingData() throws IOException {
        if (startingData == null) {
            try (InputStream in = Backend.class.getResourceAsStream(DATA_RESOURCE)) {
                if (in != null) {
                    startingData = new String(in.readAllBytes(), StandardCharsets.UTF_8);
                }
            }
            if (startingData == null) {
                startingData = Files.readString(Path.of(DATA_FILE), StandardCharsets.UTF_8);
            }
        }
        return startingData;
    }

    private void handle(HttpExchange exchange) throws IOException {
        try {
            String path = exchange.getRequestURI().getPath();
            if (path == null) {
                path = "/";
            }
            int upload = path.indexOf(UPLOAD_PATH);
            if (upload >= 0) {
                byte[] bytes;
                synchronized (services) {
                    bytes = services.upload(path.substring(upload + UPLOAD_PATH.length()));
                }
                reply(exchange, bytes == null ? 404 : 200, "application/octet-stream", bytes);
                return;
            }
            Request request = Request.read(exchange, path.substring(path.lastIndexOf('/') + 1));
            JSONObject answer;
            synchronized (services) {
                answer = services.handle(request);
            }
            if (answer == null) {
                answer = new JSONObject();
                answer.put("resultCode", "FAIL");
                answer.put("value", "接口不存在：" + path);
                reply(exchange, 404, answer);
            } else {
                reply(exchange, 200, answer);
            }
        } catch (RuntimeException e) {
            JSONObject answer = new JSONObject();
            answer.put("resultCode", "ERROR");
            answer.put("value", "服务器错误：" + e);
            reply(exchange, 500, answer);
        } finally {
            exchange.close();
        }
    }

    private static void reply(HttpExchange exchange, int status, JSONObject answer) throws IOException {
        byte[] body = JSON.toJSONString(answer, SerializerFeature.DisableCircularReferenceDetect)
                .getBytes(StandardCharsets.UTF_8);
        reply(exchange, status, "application/json; charset=UTF-8", body);
    }

    private static void reply(HttpExchange exchange, int status, String type, byte[] body) throws IOException {
        if (body == null) {
            body = new byte[0];
        }
        exchange.getResponseHeaders().set("Content-Type", type);
        exchange.sendResponseHeaders(status, body.length == 0 ? -1 : body.length);
        if (body.length > 0) {
            exchange.getResponseBody().write(body);
        }
    }
}
