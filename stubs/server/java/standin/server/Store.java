/* Stand-in for the app's backend (the real one can't be had): the in-memory data. It starts from the seed file
 * standin/server/seed.json (on the class path) and keeps what the app sends: users made at login, tokens, SMS codes,
 * likes, collections, follows, circle memberships and uploaded files. Records are the seed's JSON objects; the
 * per-user relations are kept in sets keyed by uid. */
package standin.server;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.Reader;
import java.nio.charset.StandardCharsets;
import java.security.SecureRandom;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;

final class Store {

    static final String SEED = "standin/server/seed.json";

    /** A stored upload. */
    static final class Upload {
        final String key;
        final String hash;
        final String contentType;
        final byte[] bytes;

        Upload(String key, String hash, String contentType, byte[] bytes) {
            this.key = key;
            this.hash = hash;
            this.contentType = contentType;
            this.bytes = bytes;
        }
    }

    final List<JsonObject> users;
    final List<JsonObject> brands;
    final List<JsonObject> series;
    final List<JsonObject> selections;
    final List<JsonObject> channels;
    final List<JsonObject> functions;
    final List<JsonObject> circles;
    final List<JsonObject> topics;
    final List<JsonObject> news;

    /** uid -> uids of the authors the user follows. */
    final Map<String, Set<String>> follows = new HashMap<>();
    /** uid -> ids of the circles the user joined. */
    final Map<String, Set<String>> joins = new HashMap<>();
    /** uid -> ids of the news items the user liked. */
    final Map<String, Set<String>> likes = new HashMap<>();
    /** uid -> ids of the news items the user collected. */
    final Map<String, Set<String>> collects = new HashMap<>();
    /** "wx:openid" / "qq:openid" -> uid. */
    final Map<String, String> thirdParty = new HashMap<>();
    /** phone -> the SMS code that login accepts (removed once used). */
    final Map<String, String> smsCodes = new HashMap<>();
    /** phone -> the last SMS code made for it (kept after use). */
    final Map<String, String> lastSmsCodes = new HashMap<>();
    /** token -> uid. */
    final Map<String, String> tokens = new HashMap<>();
    /** key -> uploaded file. */
    final Map<String, Upload> uploads = new LinkedHashMap<>();

    final SecureRandom random = new SecureRandom();
    /** The server's own address, e.g. http://127.0.0.1:18080 (set once bound). */
    String baseUrl = "http://127.0.0.1:18080";
    private int nextUid;

    private Store(JsonObject seed) {
        users = objects(seed, "users");
        brands = objects(seed, "brands");
        series = objects(seed, "series");
        selections = objects(seed, "selections");
        channels = objects(seed, "channels");
        functions = objects(seed, "functions");
        circles = objects(seed, "circles");
        topics = objects(seed, "topics");
        news = objects(seed, "news");
        int maxUid = 1000;
        for (JsonObject u : users) {
            String uid = str(u, "uid");
            maxUid = Math.max(maxUid, Integer.parseInt(uid));
            follows.put(uid, new LinkedHashSet<>(strings(u.remove("follows"))));
            joins.put(uid, new LinkedHashSet<>(strings(u.remove("circles"))));
            likes.put(uid, new LinkedHashSet<>(strings(u.remove("likes"))));
            collects.put(uid, new LinkedHashSet<>(strings(u.remove("collects"))));
            for (String third : strings(u.remove("third"))) {
                thirdParty.put(third, uid);
            }
        }
        nextUid = maxUid + 1;
    }

    static Store load() {
        return new Store(readSeed(SEED));
    }

    /** A seed file on the class path (e.g. standin/server/seed-home.json) as a JSON object. */
    static JsonObject readSeed(String resource) {
        InputStream in = Store.class.getClassLoader().getResourceAsStream(resource);
        if (in == null) {
            throw new IllegalStateException("seed data not on the class path: " + resource);
        }
        try (Reader reader = new InputStreamReader(in, StandardCharsets.UTF_8)) {
            return JsonParser.parseReader(reader).getAsJsonObject();
        } catch (IOException e) {
            throw new IllegalStateException("cannot read " + resource, e);
        }
    }

    // ---- look-ups

    JsonObject user(String uid) {
        return byKey(users, "uid", uid);
    }

    JsonObject userByPhone(String phone) {
        return byKey(users, "shouji", phone);
    }

    JsonObject newsItem(String id) {
        return byKey(news, "id", id);
    }

    JsonObject circle(String id) {
        return byKey(circles, "id", id);
    }

    JsonObject brand(String id) {
        return byKey(brands, "brand_id", id);
    }

    /** Members of a circle, in user order. */
    List<JsonObject> members(String circleId) {
        List<JsonObject> out = new ArrayList<>();
        for (JsonObject u : users) {
            if (set(joins, str(u, "uid")).contains(circleId)) {
                out.add(u);
            }
        }
        return out;
    }

    /** The set of a user in a relation map (empty, not stored, for a guest or unknown user). */
    static Set<String> set(Map<String, Set<String>> relation, String uid) {
        if (uid == null) {
            return new LinkedHashSet<>();
        }
        Set<String> s = relation.get(uid);
        return s == null ? new LinkedHashSet<>() : s;
    }

    // ---- changes

    /** Makes a user for a phone number (a new account made by SMS login). */
    JsonObject createUser(String phone, String nickname) {
        String uid = String.valueOf(nextUid++);
        JsonObject u = new JsonObject();
        u.addProperty("uid", uid);
        u.addProperty("username", "u" + phone);
        u.addProperty("nickname", nickname == null || nickname.isEmpty()
                ? "用户" + phone.substring(Math.max(0, phone.length() - 4)) : nickname);
        u.addProperty("avatarurl", "/img/avatar/default.jpg");
        u.addProperty("summary", "");
        u.addProperty("shouji", phone);
        u.addProperty("password", "");
        u.addProperty("auth", false);
        u.addProperty("background", "/img/bg/default.jpg");
        users.add(u);
        follows.put(uid, new LinkedHashSet<>());
        joins.put(uid, new LinkedHashSet<>());
        likes.put(uid, new LinkedHashSet<>());
        collects.put(uid, new LinkedHashSet<>());
        return u;
    }

    /** A new token for the user (earlier ones stay valid). */
    String issueToken(String uid) {
        String token = randomHex(16);
        tokens.put(token, uid);
        return token;
    }

    /** A random six-digit code for the phone, kept as the only valid one for it. */
    String makeSmsCode(String phone) {
        String code = String.format("%06d", random.nextInt(1000000));
        smsCodes.put(phone, code);
        lastSmsCodes.put(phone, code);
        return code;
    }

    String randomHex(int bytes) {
        byte[] b = new byte[bytes];
        random.nextBytes(b);
        StringBuilder sb = new StringBuilder();
        for (byte x : b) {
            sb.append(String.format("%02x", x & 0xff));
        }
        return sb.toString();
    }

    /** The full address of a served path ("/img/x.jpg" -> "http://127.0.0.1:18080/img/x.jpg"). */
    String url(String path) {
        if (path == null || path.isEmpty() || path.startsWith("http://") || path.startsWith("https://")) {
            return path == null ? "" : path;
        }
        return baseUrl + (path.startsWith("/") ? path : "/" + path);
    }

    // ---- JSON helpers

    static JsonObject byKey(List<JsonObject> list, String key, String value) {
        if (value == null) {
            return null;
        }
        for (JsonObject o : list) {
            if (value.equals(str(o, key))) {
                return o;
            }
        }
        return null;
    }

    static String str(JsonObject o, String key) {
        JsonElement e = o == null ? null : o.get(key);
        return e == null || e.isJsonNull() ? "" : e.getAsString();
    }

    static int num(JsonObject o, String key) {
        JsonElement e = o == null ? null : o.get(key);
        if (e == null || e.isJsonNull()) {
            return 0;
        }
        String s = e.getAsString().trim();
        return s.isEmpty() ? 0 : (int) Double.parseDouble(s);
    }

    static double decimal(JsonObject o, String key) {
        JsonElement e = o == null ? null : o.get(key);
        if (e == null || e.isJsonNull() || e.getAsString().trim().isEmpty()) {
            return 0;
        }
        return Double.parseDouble(e.getAsString().trim());
    }

    static boolean bool(JsonObject o, String key) {
        JsonElement e = o == null ? null : o.get(key);
        return e != null && !e.isJsonNull() && e.getAsBoolean();
    }

    static List<String> strings(JsonObject o, String key) {
        return strings(o == null ? null : o.get(key));
    }

    static List<String> strings(JsonElement e) {
        List<String> out = new ArrayList<>();
        if (e != null && e.isJsonArray()) {
            for (JsonElement x : e.getAsJsonArray()) {
                out.add(x.getAsString());
            }
        }
        return out;
    }

    static List<JsonObject> objects(JsonObject o, String key) {
        List<JsonObject> out = new ArrayList<>();
        JsonElement e = o == null ? null : o.get(key);
        if (e != null && e.isJsonArray()) {
            for (JsonElement x : (JsonArray) e) {
                out.add(x.getAsJsonObject());
            }
        }
        return out;
    }
}
