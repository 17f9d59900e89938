// Stand-in API server (the real one can't be had): a short placeholder HLS stream (64 s test
// pattern and tone) made once with Debian's ffmpeg, served as a master playlist with one variant.
package stubserver;

import com.sun.net.httpserver.HttpExchange;

import java.io.IOException;
import java.io.OutputStream;
import java.nio.file.Files;
import java.nio.file.Path;

final class Hls {
    static final String PREFIX = "/stubhls/";

    private Hls() {
    }

    static synchronized void make(Path dir) throws IOException {
        if (Files.exists(dir.resolve("playlist.m3u8")) && Files.exists(dir.resolve("180p_31.ts"))) return;
        Files.createDirectories(dir);
        Process p;
        try {
            p = new ProcessBuilder("ffmpeg", "-y", "-hide_banner", "-loglevel", "error",
                    "-f", "lavfi", "-i", "testsrc=duration=64:size=320x180:rate=25",
                    "-f", "lavfi", "-i", "sine=frequency=440:duration=64",
                    "-c:v", "libx264", "-preset", "ultrafast", "-g", "50", "-c:a", "aac", "-shortest",
                    "-f", "hls", "-hls_time", "2", "-hls_list_size", "0", "-hls_playlist_type", "vod",
                    "-hls_segment_filename", dir.resolve("180p_%d.ts").toString(), dir.resolve("180p.m3u8").toString())
                    .redirectErrorStream(true).start();
            String out = new String(p.getInputStream().readAllBytes());
            if (p.waitFor() != 0) throw new IOException(out);
        } catch (IOException | InterruptedException e) {
            System.err.println("stubserver: no placeholder stream (apt-get install ffmpeg): " + e.getMessage());
            return;
        }
        Files.writeString(dir.resolve("playlist.m3u8"), "#EXTM3U\n#EXT-X-VERSION:3\n"
                + "#EXT-X-STREAM-INF:BANDWIDTH=250000,RESOLUTION=320x180\n180p.m3u8\n");
    }

    /** /stubhls/{videoSn}/{file}: the same stream for every episode. */
    static void serve(HttpExchange ex, Path dir) throws IOException {
        String path = ex.getRequestURI().getPath();
        String name = path.substring(path.lastIndexOf('/') + 1);
        Path file = dir.resolve(name);
        if (!name.matches("[\\w.]+") || !Files.isRegularFile(file)) {
            ex.sendResponseHeaders(404, -1);
            return;
        }
        byte[] bytes = Files.readAllBytes(file);
        ex.getResponseHeaders().set("Content-Type", name.endsWith(".ts") ? "video/mp2t" : "application/vnd.apple.mpegurl");
        ex.sendResponseHeaders(200, bytes.length);
        try (OutputStream out = ex.getResponseBody()) {
            out.write(bytes);
        }
    }
}
