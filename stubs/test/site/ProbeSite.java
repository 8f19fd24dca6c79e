// Stand-in for the site that froyoPublish.checkNetTimeOut probes (http://www.baidu.com/, which
// stubs/hosts points at this machine): while started, 127.0.0.1:80 answers 200. With it stopped,
// nothing listens there, as with no network.
package site;

import com.sun.net.httpserver.HttpServer;

import java.io.IOException;
import java.net.InetSocketAddress;

/**
 * Answers every path and method with 200 and no body, unlike the real site, which serves a page.
 */
public final class ProbeSite {
    private static HttpServer server;

    public static void start() throws IOException {
        if (server == null) {
            server = HttpServer.create(new InetSocketAddress("127.0.0.1", 80), 0);
            server.createContext("/", exchange -> {
                exchange.sendResponseHeaders(200, -1);
                exchange.close();
            });
            server.start();
        }
    }

    public static void stop() {
        if (server != null) {
            server.stop(0);
            server = null;
        }
    }
}
