/*
 * Replacement for the app's server (the PHP endpoints named in config/Api.java), which is not in
 * this repository. It keeps its state in memory and starts empty: users, tokens, positions,
 * questions, answers, friends, chats, favourites and security questions all come in through the
 * API. Requests are the form posts (and the one GET) of net/*Module.java; replies are JSON with
 * the beans' field names. A refused call answers with an HTTP error status whose reason phrase
 * the app reads ("401 NULLToken" without a token, "401 Unauthorized" with an unknown one). It also
 * takes the head uploads that the Qiniu SDK's form upload posts to its upload host ("/"): it
 * checks the upload token from getKey.php, keeps the file and answers with its key. It also stands
 * in for the download host of those files (the head addresses UploadUtil makes): a GET for a kept
 * file's name answers with its bytes.
 * It listens on 127.0.0.1 only, and start() points the app at it through the system property
 * goforawalk.server, which the Retrofit base URL and UploadUtil's upload zone read, and through
 * the JVM's HTTP proxy properties, so that the head addresses' host reaches it too; loopback stays
 * direct.
 */
package com.mivolia.walkserver;

import com.google.gson.Gson;
import com.google.gson.JsonObject;

import java.io.IOException;
import java.io.UnsupportedEncodingException;
import java.net.InetAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Base64;
import java.util.Collections;
import java.util.Comparator;
import java.util.Date;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.Set;
import java.util.UUID;

import okhttp3.mockwebserver.Dispatcher;
import okhttp3.mockwebserver.MockResponse;
import okhttp3.mockwebserver.MockWebServer;
import okhttp3.mockwebserver.RecordedRequest;
import okio.Buffer;

/**
 * As the MockWebServer dispatcher, every request passes through the synchronized dispatch, so the
 * users, tokens, tables and files below are touched only under this object's lock; reset is
 * synchronized on the same lock.
 */
public class WalkServer extends Dispatcher {
    /**
     * The constructor makes this object its dispatcher, so calls reach handle, upload or download
     * only after start().
     */
    public final MockWebServer http = new MockWebServer();
    /** The app's download address that appUrl.php hands out; empty when null. */
    public volatile String appUrl;
    private final Gson gson = new Gson();

    /**
     * A user's id is its index plus one, because ids are handed out as size + 1 and users leave
     * only all at once through reset; users.get(id - 1) relies on this.
     */
    private final List<User> users = new ArrayList<>();
    /**
     * Each sign-in adds a fresh token here, and tokens from earlier sign-ins stay in the map.
     */
    private final Map<String, User> tokens = new HashMap<>();
    /**
     * Upload token to its deadline in epoch seconds, as handed out by getKey.php and checked by
     * upload.
     */
    private final Map<String, Long> uploadTokens = new HashMap<>();
    /**
     * Upload key to file bytes, filled by upload and served by download; the same key overwrites.
     */
    public final Map<String, byte[]> files = new HashMap<>();
    /**
     * Each row's "id" is its index plus one (see row), which find relies on.
     */
    private final List<Map<String, Object>> positions = new ArrayList<>();
    private final List<Map<String, Object>> questions = new ArrayList<>();
    private final List<Map<String, Object>> answers = new ArrayList<>();
    private final List<Map<String, Object>> chats = new ArrayList<>();

    /**
     * Gson skips the transient fields, so the password, friends, favourites and security answers
     * never appear in a reply, and publicUser also drops the token.
     */
    private static class User {
        int id, sex, age;
        String name, head, about, hobby, qq, phone, address, token;
        transient String pass;
        transient Set<Integer> friends = new LinkedHashSet<>();
        transient Set<Integer> favoritePositions = new LinkedHashSet<>();
        transient Set<Integer> favoriteQuestions = new LinkedHashSet<>();
        transient List<String[]> security = new ArrayList<>();
    }

    /** A refused call: its status line is the answer. */
    private static class Refused extends RuntimeException {
        final int code;

        Refused(int code, String reason) {
            super(reason);
            this.code = code;
        }
    }

    public WalkServer(String appUrl) {
        this.appUrl = appUrl;
        // Must happen before start so the first request is already dispatched here.
        http.setDispatcher(this);
    }

    /** Starts on a free loopback port and points the app at it. */
    public int start() throws IOException {
        // Port 0 lets the system choose a free port, which the properties below then name.
        http.start(InetAddress.getByName("127.0.0.1"), 0);
        System.setProperty("goforawalk.server", "127.0.0.1:" + http.getPort());
        // With these proxy properties, plain-HTTP requests for other hosts, such as the head
        // addresses, are sent here with the full address in the request line.
        System.setProperty("http.proxyHost", "127.0.0.1");
        System.setProperty("http.proxyPort", String.valueOf(http.getPort()));
        return http.getPort();
    }

    /** Forgets everything, as a fresh start would. */
    public synchronized void reset() {
        users.clear();
        tokens.clear();
        uploadTokens.clear();
        files.clear();
        positions.clear();
        questions.clear();
        answers.clear();
        chats.clear();
    }

    @Override
    public synchronized MockResponse dispatch(RecordedRequest request) {
        try {
            String path = request.getPath();
            // A GET whose path is "/" is taken as a download of a kept file; its name is read from
            // the request line, which for a proxied request carries the whole address.
            if (request.getMethod().equals("GET") && path.equals("/")) {
                return download(request.getRequestLine());
            }
            // Any other request to the root is the upload host's form post.
            if (path.equals("/") || path.startsWith("/?")) {
                return upload(request);
            }
            // Only the last path segment picks the endpoint, so "/api/login.php" and "/login.php"
            // both give "login.php"; reading a clone leaves the recorded body unread.
            return handle(path.substring(path.lastIndexOf('/') + 1), form(request.getBody().clone().readUtf8()));
        } catch (Refused e) {
            // For example Refused(401, "NULLToken") gives the status line "HTTP/1.1 401 NULLToken"
            // and the body {"error":"NULLToken"}.
            return new MockResponse().setStatus("HTTP/1.1 " + e.code + " " + e.getMessage())
                    .setBody("{\"error\":\"" + e.getMessage() + "\"}");
        } catch (RuntimeException e) {
            // Other failures, such as a missing numeric field that Integer.parseInt cannot read,
            // become a bare 400 with no body.
            return new MockResponse().setStatus("HTTP/1.1 400 Bad Request");
        }
    }

    private MockResponse handle(String endpoint, Map<String, List<String>> f) {
        switch (endpoint) {
            case "register.php": {
                String name = text(f, "name"), pass = text(f, "pass");
                // A missing field reads as empty through text, so both name and pass must be sent.
                if (name.isEmpty() || pass.isEmpty()) throw new Refused(400, "Bad Request");
                if (byName(name) != null) throw new Refused(409, "Conflict");
                User user = new User();
                // Ids count from 1: the third user registered gets id 3.
                user.id = users.size() + 1;
                user.name = name;
                user.pass = pass;
                users.add(user);
                // Registering also signs in, so the reply is the user with a fresh token, like
                // login.
                return json(signIn(user));
            }
            case "login.php": {
                User user = byName(text(f, "name"));
                // An unknown name and a wrong password both get the same 403.
                if (user == null || !user.pass.equals(text(f, "pass"))) throw new Refused(403, "Forbidden");
                return json(signIn(user));
            }
            case "user.php": {
                User user = byName(text(f, "name"));
                if (user == null) throw new Refused(404, "Not Found");
                return json(publicUser(user));
            }
            case "logout.php":
                // Removes the token stored on the user, which is the one from its latest sign-in.
                tokens.remove(auth(f).token);
                return info("注销成功");
            case "modifyFace.php":
                auth(f).head = text(f, "head");
                return info("头像已更新");
            case "updatePersonalInfo.php": {
                User user = auth(f);
                // Fields are written one by one, so if a later number fails to parse, the earlier
                // ones are already changed when the 400 goes out.
                user.sex = number(f, "sex");
                user.age = number(f, "age");
                user.about = text(f, "about");
                user.hobby = text(f, "hobby");
                user.qq = text(f, "qq");
                user.phone = text(f, "phone");
                user.address = text(f, "address");
                return info("资料已更新");
            }
            case "getKey.php": {
                auth(f);
                // One hour ahead in epoch seconds; upload refuses the token once the current
                // second is past this.
                long deadline = System.currentTimeMillis() / 1000 + 3600;
                String policy = "{\"scope\":\"heads\",\"deadline\":" + deadline + "}";
                // The token has the form "walk:<uuid>:<url-safe Base64 policy>"; upload only looks
                // the whole string up and never reads the policy back, and the token stays usable
                // for any number of uploads until its deadline.
                String token = "walk:" + UUID.randomUUID() + ":"
                        + Base64.getUrlEncoder().encodeToString(policy.getBytes(StandardCharsets.UTF_8));
                uploadTokens.put(token, deadline);
                return info(token);
            }
            case "appUrl.php":
                return info(appUrl == null ? "" : appUrl);
            case "getPosition.php": {
                // Positions are sorted by their distance from this point, nearest first, then
                // paged like the other lists.
                final double latitude = decimal(f, "latitude"), longitude = decimal(f, "longitude");
                List<Map<String, Object>> sorted = new ArrayList<>(positions);
                Collections.sort(sorted, new Comparator<Map<String, Object>>() {
                    @Override
                    public int compare(Map<String, Object> a, Map<String, Object> b) {
                        // Squared distances are compared, which keeps the same order as the
                        // distances themselves.
                        return Double.compare(distance(a, latitude, longitude), distance(b, latitude, longitude));
                    }
                });
                return list("positions", sorted, f);
            }
            case "getAllPosition.php":
                // A null key keeps every row, so this is all positions in reverse order of adding.
                return list("positions", newestFirst(positions, null, null), f);
            case "getFavoritePosition.php":
                return list("positions", favorites(positions, auth(f).favoritePositions), f);
            case "getFavoriteQuestion.php":
                return list("questions", favorites(questions, auth(f).favoriteQuestions), f);
            case "getQuestion.php":
                // The pid is boxed to an Integer, which equals the Integer that addQuestion
                // stored, so only that position's questions remain.
                return list("questions", newestFirst(questions, "pid", number(f, "pid")), f);
            case "getAnswer.php":
                return list("answers", newestFirst(answers, "qid", number(f, "qid")), f);
            case "getFriend.php": {
                List<Object> friends = new ArrayList<>();
                for (int id : auth(f).friends) {
                    // Friend ids map to users through index id - 1.
                    friends.add(publicUser(users.get(id - 1)));
                }
                return list("users", friends, f);
            }
            case "getChat.php": {
                int me = auth(f).id, friend = number(f, "fid");
                List<Map<String, Object>> between = new ArrayList<>();
                for (Map<String, Object> chat : newestFirst(chats, null, null)) {
                    int from = (Integer) chat.get("uid1"), to = (Integer) chat.get("uid2");
                    // Messages in both directions between the two users are kept, in newest-first
                    // order.
                    if (from == me && to == friend || from == friend && to == me) between.add(chat);
                }
                return list("chats", between, f);
            }
            case "addPosition.php": {
                User user = auth(f);
                Map<String, Object> position = row(positions, user);
                position.put("name", text(f, "name"));
                position.put("latitude", decimal(f, "latitude"));
                position.put("longitude", decimal(f, "longitude"));
                position.put("address", text(f, "address"));
                position.put("introduction", text(f, "introduction"));
                // Starts empty, and no endpoint here adds photos to it.
                position.put("photos", new ArrayList<String>());
                return info("地点已添加");
            }
            case "addQuestion.php": {
                User user = auth(f);
                // Looked up before row() so an unknown pid is refused with 404 before a question
                // row is added.
                Map<String, Object> position = find(positions, number(f, "pid"));
                Map<String, Object> question = row(questions, user);
                question.put("pid", position.get("id"));
                // The position's name is copied at asking time into the question.
                question.put("position", position.get("name"));
                question.put("content", text(f, "content"));
                return info("提问成功");
            }
            case "addAnswer.php": {
                User user = auth(f);
                Map<String, Object> answer = row(answers, user);
                answer.put("qid", find(questions, number(f, "qid")).get("id"));
                answer.put("content", text(f, "content"));
                return info("回答成功");
            }
            case "addChat.php": {
                User user = auth(f);
                int to = number(f, "uid");
                // Checked before row() so no chat row is added for a recipient that doesn't exist.
                if (to < 1 || to > users.size()) throw new Refused(404, "Not Found");
                Map<String, Object> chat = row(chats, user);
                chat.put("uid1", user.id);
                chat.put("uid2", to);
                chat.put("content", text(f, "content"));
                return info("发送成功");
            }
            case "addFriend.php": {
                User user = auth(f), friend = byName(text(f, "name"));
                if (friend == null) throw new Refused(404, "Not Found");
                // Friendship is mutual, and the sets ignore a repeated add.
                user.friends.add(friend.id);
                friend.friends.add(user.id);
                return info("已添加好友");
            }
            case "addFavoritePosition.php": {
                User user = auth(f);
                // A set, so marking again neither duplicates nor moves the entry; its place stays
                // that of the first marking.
                user.favoritePositions.add((Integer) find(positions, number(f, "pid")).get("id"));
                return info("收藏成功");
            }
            case "addFavoriteQuestion.php": {
                User user = auth(f);
                user.favoriteQuestions.add((Integer) find(questions, number(f, "qid")).get("id"));
                return info("收藏成功");
            }
            case "addSecurity.php": {
                User user = auth(f);
                // Repeated form keys, such as questions=a&questions=b, arrive as lists in the
                // order sent.
                List<String> asked = values(f, "questions"), answered = values(f, "answers");
                // At least one question is needed, with exactly one answer for each; the new pairs
                // replace any earlier ones.
                if (asked.isEmpty() || asked.size() != answered.size()) throw new Refused(400, "Bad Request");
                user.security.clear();
                for (int i = 0; i < asked.size(); i++) {
                    user.security.add(new String[]{asked.get(i), answered.get(i)});
                }
                return info("密保已设置");
            }
            default:
                // Unknown endpoints, including the download of appUrl if it points here, get 404.
                throw new Refused(404, "Not Found");
        }
    }

    /** The Qiniu SDK's form upload: multipart token, key and file. */
    private MockResponse upload(RecordedRequest request) {
        Map<String, byte[]> parts = multipart(request);
        String token = parts.containsKey("token") ? new String(parts.get("token"), StandardCharsets.UTF_8) : "";
        // A token part that is missing or was never handed out finds no deadline and is refused.
        Long deadline = uploadTokens.get(token);
        // A deadline equal to the current second is still accepted.
        if (deadline == null || deadline < System.currentTimeMillis() / 1000) throw new Refused(401, "Unauthorized");
        byte[] file = parts.get("file");
        if (file == null) throw new Refused(400, "Bad Request");
        // A hex string of Arrays.hashCode over the bytes, used as the key when the form sends
        // none.
        String hash = Integer.toHexString(java.util.Arrays.hashCode(file));
        // A sent key wins, and a second upload with the same key replaces the first file.
        String key = parts.containsKey("key") ? new String(parts.get("key"), StandardCharsets.UTF_8) : hash;
        files.put(key, file);
        Map<String, Object> reply = new LinkedHashMap<>();
        reply.put("hash", hash);
        reply.put("key", key);
        return json(reply).setHeader("X-Reqid", UUID.randomUUID().toString());
    }

    /** A kept file by the name at the end of its address ("GET http://host/<key> HTTP/1.1"). */
    private MockResponse download(String requestLine) {
        String target = requestLine.split(" ")[1];
        byte[] file = files.get(target.substring(target.lastIndexOf('/') + 1));
        if (file == null) throw new Refused(404, "Not Found");
        // Every file is served as image/png, whatever its bytes.
        return new MockResponse().setHeader("Content-Type", "image/png").setBody(new Buffer().write(file));
    }

    private static Map<String, byte[]> multipart(RecordedRequest request) {
        String type = request.getHeader("Content-Type");
        // The boundary is taken from the Content-Type header with quotes stripped, and "--" is
        // prepended because that is how it appears in the body.
        String boundary = "--" + type.substring(type.indexOf("boundary=") + 9).replace("\"", "");
        // ISO-8859-1 maps each byte to one char and back, so binary file bytes survive splitting
        // the body as text.
        String body = request.getBody().clone().readString(StandardCharsets.ISO_8859_1);
        Map<String, byte[]> parts = new HashMap<>();
        // Pattern.quote, because the boundary may contain characters that are special in a regex.
        for (String part : body.split(java.util.regex.Pattern.quote(boundary))) {
            int head = part.indexOf("\r\n\r\n"), name = part.indexOf("name=\"");
            // Pieces without a header block, such as the preamble and the closing "--", are
            // skipped, as is a name that appears only after the headers end.
            if (head < 0 || name < 0 || name > head) continue;
            // The value runs from after the blank line to just before the CRLF that precedes the
            // next boundary.
            String value = part.substring(head + 4, part.length() - (part.endsWith("\r\n") ? 2 : 0));
            // The first name=" belongs to name="file" since it comes before filename= in
            // Content-Disposition, so the part is keyed "file", "token" or "key".
            parts.put(part.substring(name + 6, part.indexOf('"', name + 6)), value.getBytes(StandardCharsets.ISO_8859_1));
        }
        return parts;
    }

    private User auth(Map<String, List<String>> f) {
        String token = text(f, "token");
        // A missing or empty token gets its own reason phrase, distinct from an unknown one.
        if (token.isEmpty()) throw new Refused(401, "NULLToken");
        User user = tokens.get(token);
        if (user == null) throw new Refused(401, "Unauthorized");
        return user;
    }

    private User signIn(User user) {
        user.token = UUID.randomUUID().toString();
        tokens.put(user.token, user);
        return user;
    }

    private User byName(String name) {
        for (User user : users) {
            // Names match exactly and are case-sensitive.
            if (user.name.equals(name)) return user;
        }
        return null;
    }

    private JsonObject publicUser(User user) {
        JsonObject copy = gson.toJsonTree(user).getAsJsonObject();
        // A user's token therefore appears only in the reply to register or login.
        copy.remove("token");
        return copy;
    }

    /** A new row by user: id, author and creation time; name and head are filled in when sent. */
    private static Map<String, Object> row(List<Map<String, Object>> table, User user) {
        Map<String, Object> row = new LinkedHashMap<>();
        // The id is size + 1, the inverse of find's id - 1.
        row.put("id", table.size() + 1);
        row.put("uid", user.id);
        // Creation time with minute precision, formatted with the CHINA locale.
        row.put("create", new SimpleDateFormat("yyyy-MM-dd HH:mm", Locale.CHINA).format(new Date()));
        table.add(row);
        return row;
    }

    private static Map<String, Object> find(List<Map<String, Object>> table, int id) {
        // Valid ids run from 1 to the table size; anything else is a 404.
        if (id < 1 || id > table.size()) throw new Refused(404, "Not Found");
        return table.get(id - 1);
    }

    /** The rows of the ids a user marked, the latest marked first. */
    private static List<Map<String, Object>> favorites(List<Map<String, Object>> table, Set<Integer> ids) {
        List<Map<String, Object>> rows = new ArrayList<>();
        for (int id : ids) {
            // Inserting at the front reverses the set's marking order: ids marked 2 then 5 give
            // [row 5, row 2].
            rows.add(0, find(table, id));
        }
        return rows;
    }

    private static List<Map<String, Object>> newestFirst(List<Map<String, Object>> table, String key, Object value) {
        List<Map<String, Object>> rows = new ArrayList<>();
        for (Map<String, Object> row : table) {
            // Inserting each match at the front gives the newest rows first.
            if (key == null || row.get(key).equals(value)) rows.add(0, row);
        }
        return rows;
    }

    private static double distance(Map<String, Object> position, double latitude, double longitude) {
        double dLat = (Double) position.get("latitude") - latitude;
        // Scaling the longitude difference by the cosine of the query latitude makes a degree
        // count for less away from the equator: at latitude 60, one degree of longitude weighs as
        // half a degree of latitude.
        double dLng = ((Double) position.get("longitude") - longitude) * Math.cos(Math.toRadians(latitude));
        return dLat * dLat + dLng * dLng;
    }

    private MockResponse list(String name, List<?> all, Map<String, List<String>> f) {
        // Pages are zero-based: page 2 with count 10 starts at row 20, and a start past the end is
        // capped at the size, giving an empty page.
        int count = number(f, "count"), from = Math.min(all.size(), number(f, "page") * count);
        List<Object> page = new ArrayList<>();
        for (Object item : all.subList(from, Math.min(all.size(), from + count))) {
            // Rows (maps) get their author added; friend objects, which are not maps, pass through
            // as they are.
            if (item instanceof Map) {
                @SuppressWarnings("unchecked")
                Map<String, Object> row = new LinkedHashMap<>((Map<String, Object>) item);
                User author = users.get((Integer) row.get("uid") - 1);
                row.put("user", author.name);
                row.put("head", author.head);
                item = row;
            }
            page.add(item);
        }
        // For example {"positions":[...]} holding only the requested page.
        return json(Collections.singletonMap(name, page));
    }

    private MockResponse info(String info) {
        // Simple results reply as {"info":"..."}; getKey.php sends its token in this field.
        return json(Collections.singletonMap("info", info));
    }

    private MockResponse json(Object body) {
        return new MockResponse().setHeader("Content-Type", "application/json; charset=utf-8").setBody(gson.toJson(body));
    }

    private static Map<String, List<String>> form(String body) {
        Map<String, List<String>> fields = new HashMap<>();
        try {
            // Pairs without '=' are skipped; repeated keys collect their values in order.
            for (String pair : body.split("&")) {
                int eq = pair.indexOf('=');
                if (eq < 0) continue;
                String key = URLDecoder.decode(pair.substring(0, eq), "UTF-8");
                if (!fields.containsKey(key)) fields.put(key, new ArrayList<String>());
                fields.get(key).add(URLDecoder.decode(pair.substring(eq + 1), "UTF-8"));
            }
        } catch (UnsupportedEncodingException e) {
            throw new IllegalStateException(e);
        }
        return fields;
    }

    private static List<String> values(Map<String, List<String>> f, String key) {
        // A missing key gives an empty list rather than null.
        return f.containsKey(key) ? f.get(key) : Collections.<String>emptyList();
    }

    private static String text(Map<String, List<String>> f, String key) {
        List<String> values = values(f, key);
        // Only the first value counts, and a missing field reads as an empty string.
        return values.isEmpty() ? "" : values.get(0);
    }

    private static int number(Map<String, List<String>> f, String key) {
        // A missing or non-numeric field throws NumberFormatException, which dispatch answers with
        // 400.
        return Integer.parseInt(text(f, key));
    }

    private static double decimal(Map<String, List<String>> f, String key) {
        // Throws the same way as number for a missing field, so coordinates must always be sent.
        return Double.parseDouble(text(f, key));
    }
}
