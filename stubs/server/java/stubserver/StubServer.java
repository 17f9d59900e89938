// Stand-in API server (the real one can't be had): HTTPS on one loopback address, port 443, matching
// requests on the path and ignoring the host name. Start: stubs/server/run (see README).
package stubserver;

import com.google.gson.Gson;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpsConfigurator;
import com.sun.net.httpserver.HttpsServer;

import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.BindException;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.security.KeyStore;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Random;
import java.util.concurrent.Executors;

import javax.net.ssl.KeyManagerFactory;
import javax.net.ssl.SSLContext;

public final class StubServer {
    public static final String STORE_PASSWORD = "changeit";
    static final String IMAGES = "/stubimg/";
    private static final Gson GSON = new com.google.gson.GsonBuilder().disableHtmlEscaping().serializeNulls().create();

    interface Route {
        JsonElement handle(Req r);
    }

    public final InetAddress address;
    public final Path workDir;
    private final Path dataDir;
    Store store;
    private final Map<String, Route> routes = new HashMap<>();
    private HttpsServer server;

    private StubServer(InetAddress address, Path dataDir, Path workDir) throws IOException {
        this.address = address;
        this.workDir = workDir;
        this.dataDir = dataDir;
        reset();
    }

    /** Back to the seed: a new store from the data file, and the routes over it. */
    public synchronized void reset() throws IOException {
        System.clearProperty("stubserver.maintenance");
        System.clearProperty("stubserver.androidVersion");
        store = new Store(dataDir.resolve("catalogue.json"));
        AccountApi.register(this);
        CatalogueApi.register(this);
        MemberApi.register(this);
        VideoApi.register(this);
        SocialApi.register(this);
    }

    void on(String path, Route route) {
        routes.put(path, route);
    }

    /**
     * Starts on a fresh 127.x.y.z address (or the one given), makes the certificate and trust store
     * under workDir when missing, and writes the hosts file that maps every host name of hosts.txt there.
     */
    public static StubServer start(String ip, Path dataDir, Path workDir, Path hostsFile) throws Exception {
        Files.createDirectories(workDir);
        List<String> hosts = Files.readAllLines(dataDir.resolve("hosts.txt"));
        // Test JVMs forked side by side share workDir: one makes the certificate and stream, the others wait.
        try (java.nio.channels.FileChannel lock = java.nio.channels.FileChannel.open(workDir.resolve(".lock"),
                java.nio.file.StandardOpenOption.CREATE, java.nio.file.StandardOpenOption.WRITE);
             java.nio.channels.FileLock held = lock.lock()) {
            Tls.makeStores(workDir, hosts);
            Hls.make(workDir.resolve("hls"));
        }
        Random random = new Random();
        for (int attempt = 0; ; attempt++) {
            String candidate = ip != null ? ip
                    : "127." + (2 + random.nextInt(253)) + "." + random.nextInt(256) + "." + (1 + random.nextInt(254));
            StubServer s = new StubServer(InetAddress.getByAddress(toBytes(candidate)), dataDir, workDir);
            try {
                s.listen();
            } catch (BindException e) {
                if (ip != null || attempt > 20) throw e;
                continue;
            }
            StringBuilder sb = new StringBuilder("127.0.0.1 localhost\n::1 localhost\n");
            for (String h : hosts) {
                if (!h.isBlank()) sb.append(candidate).append(' ').append(h.trim()).append('\n');
            }
            Files.createDirectories(hostsFile.toAbsolutePath().getParent());
            Files.writeString(hostsFile, sb.toString());
            return s;
        }
    }

    private static byte[] toBytes(String ip) {
        String[] p = ip.split("\\.");
        byte[] b = new byte[4];
        for (int i = 0; i < 4; i++) b[i] = (byte) Integer.parseInt(p[i]);
        return b;
    }

    private void listen() throws Exception {
        KeyStore ks = KeyStore.getInstance("PKCS12");
        try (InputStream in = new FileInputStream(workDir.resolve("server.p12").toFile())) {
            ks.load(in, STORE_PASSWORD.toCharArray());
        }
        KeyManagerFactory kmf = KeyManagerFactory.getInstance(KeyManagerFactory.getDefaultAlgorithm());
        kmf.init(ks, STORE_PASSWORD.toCharArray());
        // The first provider's TLS: under Robolectric that is Conscrypt, which also breaks the
        // JDK's own TLS classes once it is installed.
        SSLContext ssl = SSLContext.getInstance("TLS");
        ssl.init(kmf.getKeyManagers(), null, null);
        // Sets up the JDK's TLS tables now, before a later Robolectric test can put Conscrypt first.
        ssl.createSSLEngine();
        server = HttpsServer.create(new InetSocketAddress(address, 443), 64);
        server.setHttpsConfigurator(new HttpsConfigurator(ssl));
        server.createContext("/", this::serve);
        server.setExecutor(Executors.newCachedThreadPool(r -> {
            Thread t = new Thread(r, "stubserver");
            t.setDaemon(true);
            return t;
        }));
        server.start();
    }

    public void stop() {
        server.stop(0);
    }

    private void serve(HttpExchange ex) throws IOException {
        try {
            String path = ex.getRequestURI().getPath();
            if (path.startsWith(Hls.PREFIX)) {
                Hls.serve(ex, workDir.resolve("hls"));
                return;
            }
            if (path.startsWith(IMAGES)) {
                byte[] image;
                synchronized (this) {
                    image = store.images.get(Long.parseLong(path.substring(IMAGES.length())));
                }
                if (image == null) {
                    ex.sendResponseHeaders(404, -1);
                } else {
                    ex.getResponseHeaders().set("Content-Type", "image/jpeg");
                    ex.sendResponseHeaders(200, image.length);
                    ex.getResponseBody().write(image);
                }
                return;
            }
            // A test puts the whole server into maintenance with this property: every API call answers 503.
            if (System.getProperty("stubserver.maintenance") != null) {
                send(ex, 503, error(503, "系統維護中").toString(), List.of());
                return;
            }
            Req r = new Req(ex);
            JsonElement out;
            synchronized (this) {
                Route route = routes.get(path);
                if (route == null) {
                    send(ex, 404, error(404, "not found: " + path).toString(), List.of());
                    return;
                }
                try {
                    out = route.handle(r);
                } catch (ApiError e) {
                    out = error(e.code, e.getMessage());
                }
            }
            send(ex, 200, GSON.toJson(out), r.setCookies);
        } catch (RuntimeException e) {
            e.printStackTrace();
            send(ex, 500, error(500, String.valueOf(e)).toString(), List.of());
        } finally {
            ex.close();
        }
    }

    private static void send(HttpExchange ex, int status, String body, List<String> cookies) throws IOException {
        byte[] bytes = body.getBytes(StandardCharsets.UTF_8);
        ex.getResponseHeaders().set("Content-Type", "application/json; charset=utf-8");
        if (!cookies.isEmpty()) ex.getResponseHeaders().put("Set-Cookie", new ArrayList<>(cookies));
        ex.sendResponseHeaders(status, bytes.length);
        try (OutputStream out = ex.getResponseBody()) {
            out.write(bytes);
        }
    }

    static JsonObject error(int code, String message) {
        JsonObject e = new JsonObject();
        e.addProperty("code", code);
        e.addProperty("message", message);
        e.add("detail", new com.google.gson.JsonArray());
        JsonObject root = new JsonObject();
        root.add("error", e);
        return root;
    }

    static JsonObject data(JsonObject data) {
        JsonObject root = new JsonObject();
        root.add("data", data);
        return root;
    }

    /** Runs from the project root: stubs/server/run [127.x.y.z]. */
    public static void main(String[] args) throws Exception {
        Path root = Path.of("").toAbsolutePath();
        Path work = root.resolve("target/stubserver");
        Path hosts = root.resolve("target/hosts");
        StubServer s = start(args.length > 0 ? args[0] : null, root.resolve("stubs/server/data"), work, hosts);
        System.out.println("stub server on https://" + s.address.getHostAddress() + ":443/");
        System.out.println("JVM flags: -Djdk.net.hosts.file=" + hosts + " -Djavax.net.ssl.trustStore="
                + work.resolve("trust.p12") + " -Djavax.net.ssl.trustStorePassword=" + STORE_PASSWORD);
        Thread.currentThread().join();
    }
}
