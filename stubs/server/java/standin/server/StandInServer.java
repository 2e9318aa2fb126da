/* Stand-in for the app's backend (the real one can't be had): an HTTP server on 127.0.0.1 (JDK HttpServer, Gson)
 * that answers the app's ApiService, IPublishArticleApi and IGenerateQuestionApi calls and the Qiniu upload
 * stand-in's /upload from the seed data (standin/server/seed*.json) and from what the app sends, kept in memory.
 * Each area registers its routes in Router (HomeRoutes, CarRoutes, CircleRoutes, UserRoutes, UploadRoutes,
 * ArticleRoutes, PublishRoutes, QaRoutes, CarToolRoutes, MineRoutes), in the constructor.
 * Requests are handled one at a time against the Store. start() binds the port of url.2 in
 * car/network/network.properties (default 18080). Run alone: java standin.server.StandInServer [port]. */
package standin.server;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.util.Properties;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

public final class StandInServer {

    public static final int DEFAULT_PORT = 18080;
    static final String SETTINGS = "car/network/network.properties";

    private static final Gson GSON = new GsonBuilder().serializeNulls().disableHtmlEscaping().create();

    private final Store store;
    private final Router router = new Router();
    private final HttpServer server;
    private final ExecutorService executor;

    private StandInServer(int port) throws IOException {
        store = Store.load();
        HomeRoutes.register(router, store);
        CarRoutes.register(router, store);
        CircleRoutes.register(router, store);
        UserRoutes.register(router, store, (phone, code) -> System.out.println("SMS code for " + phone + ": " + code));
        UploadRoutes.register(router, store);
        ArticleRoutes.register(router, store);
        PublishRoutes.register(router, store);
        QaRoutes.register(router, store);
        CarToolRoutes.register(router, store);
        MineRoutes.register(router, store);

        server = HttpServer.create(new InetSocketAddress("127.0.0.1", port), 0);
        executor = Executors.newCachedThreadPool(r -> {
            Thread t = new Thread(r, "stand-in-server");
            t.setDaemon(true);
            return t;
        });
        server.setExecutor(executor);
        server.createContext("/", this::handle);
        store.baseUrl = "http://127.0.0.1:" + server.getAddress().getPort();
    }

    /** Starts the server on the port of url.2 in car/network/network.properties (18080 when not set). */
    public static StandInServer start() {
        return start(configuredPort());
    }

    /** Starts the server on 127.0.0.1:port (0: any free port; see port()). */
    public static StandInServer start(int port) {
        try {
            StandInServer s = new StandInServer(port);
            s.server.start();
            return s;
        } catch (IOException e) {
            throw new IllegalStateException("cannot start the stand-in server on port " + port, e);
        }
    }

    public void stop() {
        server.stop(0);
        executor.shutdownNow();
    }

    public int port() {
        return server.getAddress().getPort();
    }

    /** The last SMS code the server made for the phone, or null. */
    public String smsCode(String phone) {
        synchronized (store) {
            return store.lastSmsCodes.get(phone);
        }
    }

    public static void main(String[] args) throws InterruptedException {
        StandInServer s = args.length > 0 ? start(Integer.parseInt(args[0])) : start();
        Runtime.getRuntime().addShutdownHook(new Thread(s::stop));
        System.out.println("Stand-in server listening on http://127.0.0.1:" + s.port() + "/ (Ctrl-C stops it)");
        Thread.currentThread().join();
    }

    static int configuredPort() {
        InputStream in = StandInServer.class.getClassLoader().getResourceAsStream(SETTINGS);
        if (in == null) {
            return DEFAULT_PORT;
        }
        try (InputStream input = in) {
            Properties p = new Properties();
            p.load(input);
            String url = p.getProperty("url.2");
            if (url == null || url.trim().isEmpty()) {
                return DEFAULT_PORT;
            }
            int port = new URL(url.trim()).getPort();
            return port > 0 ? port : DEFAULT_PORT;
        } catch (IOException e) {
            return DEFAULT_PORT;
        }
    }

    private void handle(HttpExchange exchange) throws IOException {
        Reply reply;
        try {
            Request req = Request.parse(exchange);
            synchronized (store) {
                reply = dispatch(req);
            }
        } catch (IllegalArgumentException e) {
            reply = Reply.fail(e.getMessage());
        } catch (Exception e) {
            e.printStackTrace();
            reply = Reply.fail("server error: " + e);
        }
        byte[] bytes = reply.bytes != null ? reply.bytes : GSON.toJson(reply.body).getBytes(StandardCharsets.UTF_8);
        exchange.getResponseHeaders().set("Content-Type", reply.contentType);
        exchange.sendResponseHeaders(reply.httpStatus, bytes.length);
        try (OutputStream out = exchange.getResponseBody()) {
            out.write(bytes);
        }
        exchange.close();
    }

    private Reply dispatch(Request req) throws Exception {
        Router.Route route = router.find(req);
        if (route == null) {
            String what = req.method + " " + req.path;
            return router.knowsPath(req.path)
                    ? Reply.raw(405, Reply.fail(405, "method not allowed: " + what).body)
                    : Reply.raw(404, Reply.fail(404, "no such endpoint: " + what).body);
        }
        req.tokenUid = req.token == null ? null : store.tokens.get(req.token);
        if (route.access == Router.Access.TOKEN_IF_SENT && req.token != null && req.tokenUid == null) {
            return Reply.tokenInvalid();
        }
        if (route.access == Router.Access.TOKEN && req.tokenUid == null) {
            return Reply.tokenInvalid();
        }
        return route.handler.handle(req);
    }
}
