// Stand-in API server (the real one can't be had): its self-signed certificate (server.p12) and the
// trust store the app's JVM is handed (trust.p12), made once with the JDK's keytool.
package stubserver;

import java.io.IOException;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.ArrayList;
import java.util.List;

final class Tls {
    private Tls() {
    }

    static synchronized void makeStores(Path dir, List<String> hosts) throws IOException, InterruptedException {
        Path server = dir.resolve("server.p12");
        Path trust = dir.resolve("trust.p12");
        if (Files.exists(server) && Files.exists(trust)) return;
        Files.deleteIfExists(server);
        Files.deleteIfExists(trust);
        StringBuilder san = new StringBuilder("SAN=dns:localhost");
        for (String h : hosts) {
            if (!h.isBlank()) san.append(",dns:").append(h.trim());
        }
        Path cert = dir.resolve("server.pem");
        keytool("-genkeypair", "-alias", "stubserver", "-keyalg", "RSA", "-keysize", "2048", "-validity", "3650",
                "-dname", "CN=stubserver", "-ext", san.toString(), "-keystore", server.toString(),
                "-storetype", "PKCS12", "-storepass", StubServer.STORE_PASSWORD);
        keytool("-exportcert", "-rfc", "-alias", "stubserver", "-file", cert.toString(), "-keystore", server.toString(),
                "-storepass", StubServer.STORE_PASSWORD);
        keytool("-importcert", "-noprompt", "-alias", "stubserver", "-file", cert.toString(), "-keystore", trust.toString(),
                "-storetype", "PKCS12", "-storepass", StubServer.STORE_PASSWORD);
    }

    private static void keytool(String... args) throws IOException, InterruptedException {
        List<String> cmd = new ArrayList<>();
        cmd.add(Path.of(System.getProperty("java.home"), "bin", "keytool").toString());
        cmd.addAll(List.of(args));
        Process p = new ProcessBuilder(cmd).redirectErrorStream(true).start();
        String out = new String(p.getInputStream().readAllBytes());
        if (p.waitFor() != 0) throw new IOException("keytool failed: " + out);
    }
}
