/*
 * Tests the update check that runs when the app starts, against a local HTTP server that serves a
 * chosen body at the port and path of Constants.APP_URL. Each test starts that server, launches
 * the app through Start.launch while it runs, stops it, and then reads the notifications that were
 * posted. A page whose softwareVersion item differs from the installed 1.0 must post notification
 * 0, which names both versions and opens the store URL when tapped. A page with the same version,
 * or with no such item, must post nothing.
 */
package bravovo.fenrilio;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Notification;
import android.app.NotificationManager;
import com.sun.net.httpserver.HttpServer;
import java.net.InetSocketAddress;
import java.net.URI;
import java.nio.charset.StandardCharsets;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowNotificationManager;

@RunWith(RobolectricTestRunner.class)
public class CheckForAppUpdateTest {
    /** Starts the app while the store page at Constants.APP_URL holds the given body. */
    private static ShadowNotificationManager startWithStorePage(String body) throws Exception {
        URI url = URI.create(Constants.APP_URL);
        byte[] page = body.getBytes(StandardCharsets.UTF_8);
        HttpServer store = HttpServer.create(new InetSocketAddress("127.0.0.1", url.getPort()), 0);
        store.createContext(url.getPath(), exchange -> {
            // The length is the UTF-8 byte count, not the string length, because a fixed-length
            // response must be followed by exactly that many bytes.
            exchange.sendResponseHeaders(200, page.length);
            exchange.getResponseBody().write(page);
            exchange.close();
        });
        store.start();
        try {
            // launch runs background work inline and idles the looper, so the check has finished
            // before the server stops; the finally block frees the port even if launch throws.
            return shadowOf(Start.launch().get().getSystemService(NotificationManager.class));
        } finally {
            store.stop(0);
        }
    }

    @Test
    public void otherVersionPostsNotificationThatOpensStore() throws Exception {
        Notification notification = startWithStorePage("<span itemprop=\"softwareVersion\">2.0</span>").getNotification(0);
        assertEquals("Current version is 1.0 Update to 2.0", shadowOf(notification).getContentText());
        assertEquals(Constants.APP_URL, shadowOf(notification.contentIntent).getSavedIntent().getDataString());
    }

    @Test
    public void installedVersionPostsNone() throws Exception {
        assertEquals(0, startWithStorePage("<span itemprop=\"softwareVersion\">1.0</span>").size());
    }

    @Test
    public void pageWithoutVersionPostsNone() throws Exception {
        // The version must sit in an element marked itemprop="softwareVersion"; a bare span
        // holding a newer number does not count.
        assertEquals(0, startWithStorePage("<span>2.0</span>").size());
    }
}
