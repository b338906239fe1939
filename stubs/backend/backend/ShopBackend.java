/*
 * Stand-in for the shop's PHP backend, which can't be had here. Written from the app's callers
 * (the screens under com.torbetro.app, evromex.Http_get_post_service, custom_classes.OrderItem).
 *
 * Serves HTTP on 127.0.0.1:80 and HTTPS on 127.0.0.1:443 (key stubs/shop.example.p12 for shop.example,
 * app.example and api.example, password "changeit"), whatever the host name; the endpoints that carry
 * passwords or profile data (SECURE_ONLY) answer only over HTTPS. An endpoint is picked by the file name at the end of the
 * path, so /dewdrop/api/x.php and /app/api/x.php are one endpoint. Catalogue, offers and wallet
 * settings come from stubs/backend/shop.json; users and orders are kept in memory. Requests may
 * carry a JSON object body, a URL-encoded form body and query parameters. Endpoints always answer
 * 200 with JSON (failures are {"error":true,"msg":...}); any *.png / *.jpg path gets a placeholder
 * PNG; other paths get 404. Files are found relative to the working directory, or to the system
 * property backend.dir.
 */
package backend;

import com.google.gson.*;
import com.sun.net.httpserver.*;

import javax.imageio.ImageIO;
import javax.net.ssl.KeyManagerFactory;
import javax.net.ssl.SSLContext;
import java.awt.Color;
import java.awt.image.BufferedImage;
import java.io.*;
import java.math.BigDecimal;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.file.*;
import java.security.KeyStore;
import java.time.LocalDate;
import java.util.*;
import java.util.concurrent.*;

import static java.nio.charset.StandardCharsets.UTF_8;

public final class ShopBackend {
    private static final String JSON_TYPE = "application/json; charset=UTF-8";
    private static final char[] PASSWORD = "changeit".toCharArray();
    private static final Set<String> SECURE_ONLY =
            Set.of("register.php", "add_user.php", "forget_password.php", "changepassword.php", "update.php");
    private static final Object DATA = new Object();   // guards everything below
    private static boolean started;
    private static JsonObject shop;
    private static byte[] png;
    private static final Map<Integer, User> users = new LinkedHashMap<>();
    private static int nextId = 1;

    private static final class User {
        int id, orders;
        String phone, password, name, email, city, address = "";
        final JsonArray lines = new JsonArray();
    }

    private ShopBackend() {}

    /** Starts both servers once per JVM; later calls do nothing. */
    public static synchronized void start() {
        if (started) return;
        Path base = Paths.get(System.getProperty("backend.dir", "."));
        HttpServer http = null;
        try {
            JsonObject data = JsonParser.parseString(
                    Files.readString(base.resolve("stubs/backend/shop.json"))).getAsJsonObject();
            SSLContext ssl = sslContext(base.resolve("stubs/shop.example.p12"));
            byte[] image = placeholderPng();
            http = HttpServer.create(new InetSocketAddress("127.0.0.1", 80), 0);
            HttpsServer https = HttpsServer.create(new InetSocketAddress("127.0.0.1", 443), 0);
            https.setHttpsConfigurator(new HttpsConfigurator(ssl));
            ExecutorService pool = Executors.newCachedThreadPool(r -> daemon(r, "shop-backend"));
            for (HttpServer s : List.of(http, https)) {
                s.createContext("/", ShopBackend::handle);
                s.setExecutor(pool);
            }
            synchronized (DATA) { shop = data; png = image; }
            // The servers' dispatcher threads take their daemon flag from the thread that starts them.
            HttpServer h = http;
            Thread starter = daemon(() -> { h.start(); https.start(); }, "shop-backend-start");
            starter.start();
            starter.join();
            started = true;
        } catch (Exception e) {
            if (http != null) http.stop(0);
            if (e instanceof InterruptedException) Thread.currentThread().interrupt();
            throw new IllegalStateException("Shop backend could not start: " + e, e);
        }
    }

    public static void main(String[] args) throws InterruptedException {
        start();
        System.out.println("Shop backend stand-in serving http://127.0.0.1:80 and https://127.0.0.1:443");
        System.out.println("Endpoints (any host, any directory): register.php add_user.php forget_password.php"
                + " changepassword.php update.php category.php subcategory.php get_latest_offer.php"
                + " get_offer.php get_address.php get_wallet.php add_order1.php get_orders.php; *.png/*.jpg images");
        new CountDownLatch(1).await();
    }

    private static Thread daemon(Runnable r, String name) {
        Thread t = new Thread(r, name);
        t.setDaemon(true);
        return t;
    }

    private static SSLContext sslContext(Path p12) throws Exception {
        KeyStore ks = KeyStore.getInstance("PKCS12");
        try (InputStream in = Files.newInputStream(p12)) { ks.load(in, PASSWORD); }
        KeyManagerFactory kmf = KeyManagerFactory.getInstance(KeyManagerFactory.getDefaultAlgorithm());
        kmf.init(ks, PASSWORD);
        SSLContext ctx = SSLContext.getInstance("TLS");
        ctx.init(kmf.getKeyManagers(), null, null);
        return ctx;
    }

    private static byte[] placeholderPng() throws IOException {
        BufferedImage img = new BufferedImage(32, 32, BufferedImage.TYPE_INT_RGB);
        for (int y = 0; y < 32; y++) for (int x = 0; x < 32; x++) img.setRGB(x, y, new Color(70, 130, 180).getRGB());
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        ImageIO.write(img, "png", out);
        return out.toByteArray();
    }

    // ---- HTTP plumbing ----

    private static void handle(HttpExchange ex) throws IOException {
        try {
            String path = ex.getRequestURI().getPath();
            String name = path.substring(path.lastIndexOf('/') + 1).toLowerCase(Locale.ROOT);
            if (name.endsWith(".png") || name.endsWith(".jpg")) {
                byte[] image;
                synchronized (DATA) { image = png; }
                send(ex, 200, "image/png", image);
                return;
            }
            Map<String, String> p = params(ex);
            JsonElement reply;
            synchronized (DATA) {
                try {
                    reply = !(ex instanceof HttpsExchange) && SECURE_ONLY.contains(name)
                            ? fail("This request must be sent over HTTPS") : route(name, p);
                } catch (RuntimeException e) {
                    reply = fail("Request could not be handled: " + e.getMessage());
                }
            }
            if (reply == null) send(ex, 404, JSON_TYPE, json(fail("Not found: " + path)));
            else send(ex, 200, JSON_TYPE, json(reply));
        } finally {
            ex.close();
        }
    }

    private static byte[] json(JsonElement e) { return new Gson().toJson(e).getBytes(UTF_8); }

    private static void send(HttpExchange ex, int code, String type, byte[] body) throws IOException {
        ex.getResponseHeaders().set("Content-Type", type);
        ex.sendResponseHeaders(code, body.length);
        try (OutputStream out = ex.getResponseBody()) { out.write(body); }
    }

    /** Query parameters, then the body's fields (a JSON object or a URL-encoded form). */
    private static Map<String, String> params(HttpExchange ex) throws IOException {
        Map<String, String> p = new HashMap<>();
        form(ex.getRequestURI().getRawQuery(), p);
        String body = new String(ex.getRequestBody().readAllBytes(), UTF_8).trim();
        String type = String.valueOf(ex.getRequestHeaders().getFirst("Content-Type")).toLowerCase(Locale.ROOT);
        if (body.startsWith("{") || type.contains("json")) {
            try {
                for (Map.Entry<String, JsonElement> e : JsonParser.parseString(body).getAsJsonObject().entrySet())
                    p.put(e.getKey(), text(e.getValue()));
            } catch (RuntimeException ignored) { /* unreadable body: no fields */ }
        } else {
            form(body, p);
        }
        return p;
    }

    private static void form(String raw, Map<String, String> p) {
        if (raw == null || raw.isEmpty()) return;
        for (String pair : raw.split("&")) {
            int eq = pair.indexOf('=');
            String k = eq < 0 ? pair : pair.substring(0, eq), v = eq < 0 ? "" : pair.substring(eq + 1);
            p.put(URLDecoder.decode(k, UTF_8), URLDecoder.decode(v, UTF_8));
        }
    }

    // ---- helpers ----

    private static String text(JsonElement e) {
        if (e == null || e.isJsonNull()) return "";
        return e.isJsonPrimitive() ? e.getAsString() : e.toString();
    }

    private static String s(Map<String, String> p, String key) {
        String v = p.get(key);
        return v == null ? "" : v.trim();
    }

    private static int intOf(String v) {
        try { return new BigDecimal(v.trim()).intValueExact(); } catch (RuntimeException e) { return -1; }
    }

    private static JsonObject obj(Object... kv) {
        JsonObject o = new JsonObject();
        for (int i = 0; i < kv.length; i += 2) {
            String k = (String) kv[i];
            Object v = kv[i + 1];
            if (v instanceof JsonElement) o.add(k, (JsonElement) v);
            else if (v instanceof Boolean) o.addProperty(k, (Boolean) v);
            else if (v instanceof Number) o.addProperty(k, (Number) v);
            else o.addProperty(k, v == null ? "" : v.toString());
        }
        return o;
    }

    private static JsonObject fail(String msg) { return obj("error", true, "msg", msg); }

    private static User byPhone(String phone) {
        for (User u : users.values()) if (u.phone.equals(phone)) return u;
        return null;
    }

    private static User user(Map<String, String> p) { return users.get(intOf(s(p, "user_id"))); }

    private static String cfg(String key) { return text(shop.get(key)); }

    private static JsonObject userReply(User u) {
        return obj("error", false, "id", u.id, "phonenumber", u.phone, "name", u.name, "email", u.email);
    }

    // ---- endpoints ----

    private static JsonElement route(String name, Map<String, String> p) {
        switch (name) {
            case "register.php": return register(p);
            case "add_user.php": {
                User u = byPhone(s(p, "phonenumber"));
                return u != null && u.password.equals(s(p, "password")) ? userReply(u)
                        : fail("Invalid mobile number or password");
            }
            case "forget_password.php": {
                User u = byPhone(s(p, "phonenumber"));
                return u == null ? fail("Mobile number not registered")
                        : obj("error", false, "msg", "Your password has been sent to " + u.phone);
            }
            case "changepassword.php": {
                User u = users.get(intOf(s(p, "id")));
                if (u == null || !u.phone.equals(s(p, "phonenumber")))
                    return fail("Mobile number does not match your account");
                if (s(p, "password").isEmpty()) return fail("Please enter a new password");
                u.password = s(p, "password");
                return obj("error", false, "msg", "Password changed");
            }
            case "update.php": {
                User u = user(p), owner = byPhone(s(p, "phonenumber"));
                if (u == null) return fail("Unknown user");
                if (owner != null && owner != u) return fail("Mobile number already registered");
                if (!s(p, "phonenumber").isEmpty()) u.phone = s(p, "phonenumber");
                if (p.containsKey("name")) u.name = s(p, "name");
                if (p.containsKey("email")) u.email = s(p, "email");
                if (p.containsKey("city")) u.city = s(p, "city");
                return obj("error", false, "msg", "Profile updated", "name", u.name, "email", u.email);
            }
            case "category.php": return shop.getAsJsonArray("categories").deepCopy();
            case "subcategory.php": {
                JsonArray out = new JsonArray();   // every value a string except id, as the app reads them
                for (JsonElement e : shop.getAsJsonArray("items")) {
                    JsonObject item = new JsonObject();
                    for (Map.Entry<String, JsonElement> f : e.getAsJsonObject().entrySet()) {
                        if (f.getKey().equals("id")) item.addProperty("id", f.getValue().getAsInt());
                        else item.addProperty(f.getKey(), text(f.getValue()));
                    }
                    out.add(item);
                }
                return out;
            }
            case "get_latest_offer.php":
                return user(p) == null ? fail("Unknown user") : obj("error", false, "latest_offer", cfg("latest_offer"));
            case "get_offer.php": {
                User u = user(p);
                JsonObject o = obj("error", u == null, "address", u == null ? "" : u.address,
                        "gst", shop.get("gst").getAsNumber());
                if (u == null) o.addProperty("msg", "Unknown user");
                else { o.addProperty("offer_1", cfg("offer_1")); o.addProperty("offer_2", cfg("offer_2")); }
                return o;
            }
            case "get_address.php": {
                User u = user(p);
                if (u != null && !u.address.isEmpty())
                    return obj("error", false, "address", u.address, "latest_offer", cfg("latest_offer"));
                return obj("error", true, "msg", u == null ? "Unknown user" : "No address saved yet",
                        "latest_offer", cfg("latest_offer"));
            }
            case "get_wallet.php": {
                User u = user(p);
                if (u == null) return fail("Unknown user");
                int deduction = shop.get("per_order_deduction").getAsInt();
                int cash = Math.max(0, shop.get("wallet_cash").getAsInt() - deduction * u.orders);
                return obj("error", false, "cash", String.valueOf(cash), "latest_offer", cfg("latest_offer"),
                        "payment_cash", String.valueOf(deduction));
            }
            case "add_order1.php": return addOrder(s(p, "data"));
            case "get_orders.php": {
                User u = user(p);
                if (u == null || u.lines.size() == 0) return obj("msg", "No orders", "order_items", new JsonArray());
                return obj("msg", "Successfull", "order_items", u.lines.deepCopy());
            }
            default: return null;
        }
    }

    private static JsonObject register(Map<String, String> p) {
        String phone = s(p, "phonenumber"), password = s(p, "password");
        if (phone.isEmpty() || password.isEmpty()) return fail("Mobile number and password are required");
        if (byPhone(phone) != null) return fail("Mobile number already registered");
        User u = new User();
        u.id = nextId++;
        u.phone = phone;
        u.password = password;
        u.name = s(p, "name");
        u.email = s(p, "email");
        u.city = s(p, "city");
        users.put(u.id, u);
        return userReply(u);
    }

    /** data = JSON array with the order head, "breakfromhere", JSON array of the order's lines. */
    private static JsonObject addOrder(String data) {
        JsonObject head;
        JsonArray items;
        try {
            String[] parts = data.split("breakfromhere", 2);
            head = JsonParser.parseString(parts[0]).getAsJsonArray().get(0).getAsJsonObject();
            items = JsonParser.parseString(parts[1]).getAsJsonArray();
            for (JsonElement e : items) e.getAsJsonObject();
        } catch (RuntimeException e) {
            return fail("Order data could not be read");
        }
        User u = users.get(intOf(text(head.get("userId"))));
        if (u == null) return fail("Unknown user");
        if (items.size() == 0) return fail("Order has no items");
        String date = LocalDate.now().toString();
        for (JsonElement e : items) {
            JsonObject it = e.getAsJsonObject();
            String price = text(it.get("ItemPrice"));
            u.lines.add(obj("item_date", date, "item_name", text(it.get("ItemName")), "item_price", price,
                    "item_quantity", text(it.get("ItemQuantity")), "total_price", price,
                    "discount", text(it.get("ItemDiscount")), "gst", text(it.get("ItemGst"))));
        }
        String address = text(head.get("address"));
        if (!address.isEmpty()) u.address = address;
        u.orders++;
        return obj("error", false, "msg", "Order placed");
    }
}
