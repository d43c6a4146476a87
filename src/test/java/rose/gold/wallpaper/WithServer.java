package rose.gold.wallpaper;

import com.sun.net.httpserver.HttpServer;

import java.io.File;
import java.io.InputStream;
import java.net.URI;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;

import org.junit.After;
import org.junit.Before;
import org.robolectric.RuntimeEnvironment;

import wallpaperserver.WallpaperServer;

/** Runs the server stand-in where COMMON_URL points, fresh for each test, with its seed photos. */
public abstract class WithServer {
    HttpServer server;

    @Before
    public void startServer() throws Exception {
        // A fresh uploads folder per test, so one test's uploads never show in the next.
        File uploads = Files.createTempDirectory("wallpaper-uploads").toFile();
        // The port comes from COMMON_URL, which must name one explicitly.
        server = new WallpaperServer(new File("stubs/server/seed"), uploads).start(URI.create(url("")).getPort());
    }

    @After
    public void stopServer() {
        server.stop(0);
    }

    static String url(String path) {
        return RuntimeEnvironment.getApplication().getString(R.string.COMMON_URL) + path;
    }

    /** What the server answers now, read beside the app. */
    static String get(String api) throws Exception {
        // Read straight over HTTP, apart from the app's own requests.
        try (InputStream in = new URL(url("/apicontrollers/" + api)).openStream()) {
            return new String(in.readAllBytes(), StandardCharsets.UTF_8);
        }
    }
}
