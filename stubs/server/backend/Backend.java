// Stand-in for the app's HTTP/JSON backend (api.example, server.example, service.app.example and
// service.example on port 8092), which can't be had here. This file holds the HTTP side: start and
// stop, the JVM proxy settings, routing of proxied requests and the reply. Services does the work.
// The pictures that the data names (res.app-service.example/img/<kind>/…) are answered with img/<kind>.png
// beside data.json, plain placeholders; the person and company QR addresses with a real QR code.
package backend;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.alibaba.fastjson.serializer.SerializerFeature;
import com.google.zxing.BarcodeFormat;
import com.google.zxing.WriterException;
import com.google.zxing.common.BitMatrix;
import com.google.zxing.qrcode.QRCodeWriter;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.awt.image.BufferedImage;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.NoSuchFileException;
import java.nio.file.Path;
import java.util.Locale;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import javax.imageio.ImageIO;

/**
 * The backend replacement. Requests arrive as proxy requests (absolute URI) and are answered by
 * the path's last segment and its service= or m= selector, whatever the host name.
 */
public class Backend {
    private static final String DATA_FILE = "stubs/server/backend/data.json";
    private static final String UPLOAD_PATH = "/upload/";
    /** /img/<kind>/<name>.png, /qr/person/<id>.png, /qr/company/<code in lower case>.png */
    private static final Pattern PICTURE_PATH = Pattern.compile("/(img|qr)/(\\w+)/([^/]+)\\.png$");
    private static final int QR_SIZE = 240;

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
            startingData = new String(dataFile("data.json"), StandardCharsets.UTF_8);
        }
        return startingData;
    }

    /** A file beside data.json: from the test classpath, else from the source tree. */
    private static byte[] dataFile(String name) throws IOException {
        try (InputStream in = Backend.class.getResourceAsStream("/backend/" + name)) {
            if (in != null) {
                return in.readAllBytes();
            }
        }
        return Files.readAllBytes(Path.of(DATA_FILE).resolveSibling(name));
    }

    /** The placeholder picture of a kind (head, logo, brand, home, info, post, product), or null. */
    private static byte[] placeholder(String kind) throws IOException {
        try {
            return dataFile("img/" + kind + ".png");
        } catch (NoSuchFileException e) {
            return null;
        }
    }

    /** A PNG of the QR code that Explore's scan opens as this person's or company's page, or null. */
    private static byte[] qrCode(String kind, String id) throws IOException {
        if (!kind.equals("person") && !kind.equals("company")) {
            return null;
        }
        String text = "http://d.example/qr?ut=" + kind + "&id=" + (kind.equals("company") ? id.toUpperCase(Locale.ROOT) : id);
        BitMatrix matrix;
        try {
            matrix = new QRCodeWriter().encode(text, BarcodeFormat.QR_CODE, QR_SIZE, QR_SIZE);
        } catch (WriterException e) {
            throw new IOException(e);
        }
        BufferedImage image = new BufferedImage(QR_SIZE, QR_SIZE, BufferedImage.TYPE_INT_RGB);
        for (int x = 0; x < QR_SIZE; x++) {
            for (int y = 0; y < QR_SIZE; y++) {
                image.setRGB(x, y, matrix.get(x, y) ? 0x000000 : 0xffffff);
            }
        }
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        ImageIO.write(image, "png", out);
        return out.toByteArray();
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
            Matcher picture = PICTURE_PATH.matcher(path);
            if (picture.find()) {
                byte[] bytes = picture.group(1).equals("img") ? placeholder(picture.group(2))
                        : qrCode(picture.group(2), picture.group(3));
                reply(exchange, bytes == null ? 404 : 200, "image/png", bytes);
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
