package stubserver;

import java.nio.file.Path;

/**
 * Starts the stand-in API server (stubs/server) once per test JVM, on a fresh 127.x.y.z address
 * at port 443, and writes the hosts file that surefire hands the JVM (-Djdk.net.hosts.file), so the
 * app's own URLs reach it. Call {@link #start()} before the app's first request (e.g. in @Before).
 * Seed accounts come from stubs/server/data/catalogue.json.
 */
public final class TestServer {
    public static final String USER = "tester", USER_PASSWORD = "Test1234";
    public static final String TWO_STEP = "twostep", TWO_STEP_PASSWORD = "Step1234", TWO_STEP_CODE = "135790";
    public static final String VIP = "vipfan", VIP_PASSWORD = "Vip12345";

    private TestServer() {
    }

    /** Idempotent, also across Robolectric sandboxes (the address is kept in a system property). */
    public static synchronized String start() throws Exception {
        String ip = System.getProperty("stubserver.ip");
        if (ip != null) return ip;
        String hosts = System.getProperty("jdk.net.hosts.file");
        if (hosts == null) throw new IllegalStateException("run the tests through Maven: surefire sets -Djdk.net.hosts.file");
        Path root = Path.of("").toAbsolutePath();
        StubServer s = StubServer.start(null, root.resolve("stubs/server/data"), root.resolve("target/stubserver"), Path.of(hosts));
        ip = s.address.getHostAddress();
        System.getProperties().put("stubserver.reset", (Runnable) () -> {
            try {
                s.reset();
            } catch (java.io.IOException e) {
                throw new java.io.UncheckedIOException(e);
            }
        });
        System.setProperty("stubserver.ip", ip);
        return ip;
    }

    /** Starts the server if needed and puts its state back to the seed (e.g. in @Before of a test that changes it). */
    public static void reset() throws Exception {
        start();
        ((Runnable) System.getProperties().get("stubserver.reset")).run();
    }
}
