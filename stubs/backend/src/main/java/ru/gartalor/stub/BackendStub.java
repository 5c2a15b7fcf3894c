// Stand-in for the app's backend server (which can't be had here), for tests and the local start command.
// BackendStub: an HTTP server on 127.0.0.1 that serves the paths of the app's AuthApi from an
// in-memory Store. Each started instance has its own state, freshly loaded from seed.txt.
package ru.gartalor.stub;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;
import java.io.IOException;
import java.io.OutputStream;
import java.io.UncheckedIOException;
import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;
import java.time.LocalDate;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.Set;

public final class BackendStub {
    private static final Set<String> ENDPOINTS = Set.of("logout", "activitys", "events", "event", "excursion",
            "vizit", "vizit_remove", "card_photos", "photos", "remove_photo");

    private final HttpServer server;
    private final Store store = new Store();

    private BackendStub(int port) throws IOException {
        server = HttpServer.create(new InetSocketAddress("127.0.0.1", port), 0);
        server.createContext("/", this::handle);
        server.start();
    }

    /** Starts a new instance with fresh seeded state; port 0 picks any free port. */
    public static BackendStub start(int port) {
        try {
            return new BackendStub(port);
        } catch (IOException e) {
            throw new UncheckedIOException(e);
        }
    }

    public int port() {
        return server.getAddress().getPort();
    }

    /** Base URL with a trailing slash, e.g. http://127.0.0.1:8080/ */
    public String url() {
        return "http://127.0.0.1:" + port() + "/";
    }

    /** The day (Europe/Moscow) that the seed's day offsets were counted from. */
    public LocalDate today() {
        return store.today;
    }

    public void stop() {
        server.stop(0);
    }

    public static void main(String[] args) throws InterruptedException {
        BackendStub stub = start(args.length > 0 ? Integer.parseInt(args[0]) : 8080);
        System.out.println(stub.url());
        System.out.flush();
        Thread.currentThread().join();
    }

    private void handle(HttpExchange ex) throws IOException {
        int status = 200;
        String json;
        try {
            byte[] body = ex.getRequestBody().readAllBytes();
            json = Json.write(route(ex, body));
        } catch (ApiError e) {
            status = e.status;
            json = e.json();
        } catch (RuntimeException e) {
            e.printStackTrace();
            status = 500;
            json = ApiError.of(500, "Внутренняя ошибка сервера").json();
        }
        byte[] out = json.getBytes(StandardCharsets.UTF_8);
        ex.getResponseHeaders().set("Content-Type", "application/json; charset=utf-8");
        ex.sendResponseHeaders(status, out.length);
        try (OutputStream os = ex.getResponseBody()) {
            os.write(out);
        }
    }

    private Object route(HttpExchange ex, byte[] body) {
        String method = ex.getRequestMethod();
        List<String> s = new ArrayList<>();
        for (String seg : ex.getRequestURI().getRawPath().split("/")) {
            if (!seg.isEmpty()) s.add(Multipart.decode(seg.replace("+", "%2B")));
        }
        Map<String, List<String>> q = Multipart.query(ex.getRequestURI().getRawQuery());
        String head = s.isEmpty() ? "" : s.get(0);
        int n = s.size();
        String ct = ex.getRequestHeaders().getFirst("Content-Type");

        if (head.equals("auth") && n == 1) {
            need(method, "POST");
            Map<String, Multipart.Part> form = Multipart.form(ct, body);
            return store.login(text(form, "login"), text(form, "password"));
        }
        if (!ENDPOINTS.contains(head)) throw notFound();
        String token = ex.getRequestHeaders().getFirst("X-KEY");
        store.checkToken(token);

        switch (head) {
            case "logout":
                if (n != 1) break;
                need(method, "GET");
                return store.logout(token);
            case "activitys":
            case "events":
                if (n != 3) break;
                need(method, "GET");
                LocalDate from = Store.day(s.get(1)), to = Store.day(s.get(2));
                return head.equals("events") ? store.events(from, to) : store.groups(from, to);
            case "event":
            case "excursion":
                if (n != 2) break;
                need(method, "GET");
                return store.details(head, s.get(1));
            case "vizit":
                need(method, "POST");
                if (n == 4) {
                    String nfcId = q.containsKey("nfc_id") ? q.get("nfc_id").get(0) : null;
                    return store.register(s.get(1), s.get(2), s.get(3), nfcId, q.getOrDefault("nfc_tech_list", List.of()));
                }
                if (n == 5) return store.register(s.get(1), s.get(2), s.get(3) + " " + s.get(4), null, null);
                break;
            case "vizit_remove":
                need(method, "POST");
                if (n == 4) return store.unregister(s.get(1), s.get(2), s.get(3));
                if (n == 5) return store.unregister(s.get(1), s.get(2), s.get(3) + " " + s.get(4));
                break;
            case "card_photos":
                if (n != 5) break;
                need(method, "POST");
                return store.addCardPhoto(s.get(1), s.get(2), file(Multipart.form(ct, body), "card_photo[file]"));
            case "photos":
                if (n != 3) break;
                need(method, "POST");
                return store.addPhoto(s.get(1), s.get(2), file(Multipart.form(ct, body), "event_photos[photos][][file]"));
            case "remove_photo":
                if (n != 2) break;
                need(method, "POST");
                return store.removePhoto(s.get(1));
            default:
                break;
        }
        throw notFound();
    }

    private static ApiError notFound() {
        return ApiError.of(404, "Не найдено");
    }

    private static void need(String method, String expected) {
        if (!method.equals(expected)) throw ApiError.of(405, "Метод " + method + " не поддерживается");
    }

    private static String text(Map<String, Multipart.Part> form, String name) {
        Multipart.Part p = form.get(name);
        return p == null ? null : p.text();
    }

    private static Multipart.Part file(Map<String, Multipart.Part> form, String name) {
        Multipart.Part p = form.get(name);
        if (p == null || p.data().length == 0) throw ApiError.of(400, "Файл не передан (поле " + name + ")");
        return p;
    }
}
