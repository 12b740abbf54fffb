// Stand-in for the app store's page, run with: java stubs/Store.java VERSION URL
// Serves on URL's loopback port, at its path, a page whose itemprop="softwareVersion" holds VERSION.
import com.sun.net.httpserver.HttpServer;
import java.net.InetSocketAddress;
import java.net.URI;
import java.nio.charset.StandardCharsets;

public class Store {
    public static void main(String[] args) throws Exception {
        URI url = URI.create(args[1]);
        byte[] page = ("<html><body><div itemprop=\"softwareVersion\"> " + args[0] + " </div></body></html>")
                .getBytes(StandardCharsets.UTF_8);
        HttpServer server = HttpServer.create(new InetSocketAddress("127.0.0.1", url.getPort()), 0);
        server.createContext(url.getPath(), exchange -> {
            exchange.getResponseHeaders().set("Content-Type", "text/html; charset=utf-8");
            exchange.sendResponseHeaders(200, page.length);
            exchange.getResponseBody().write(page);
            exchange.close();
        });
        server.start();
    }
}
