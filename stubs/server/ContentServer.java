// Content server stand-in: the app's catalogue, gallery, user, course, upload, client/ad/promotion config API on loopback, from stubs/server/data.
package server;

import com.google.gson.Gson;
import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.google.gson.JsonPrimitive;
import com.google.gson.reflect.TypeToken;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpHandler;
import com.sun.net.httpserver.HttpServer;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.OutputStream;
import java.io.Reader;
import java.io.UnsupportedEncodingException;
import java.lang.reflect.Type;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.UUID;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.zip.CRC32;
import java.util.zip.DeflaterOutputStream;

/**
 * Answers every request the app, its ads library and its promotion library send, in the
 * {"status":{"code","message"},"data"} envelope. Lists, likes, views, follows, publishing, sessions,
 * invites and reports are kept in memory, so later answers follow what was posted before.
 * Pictures are drawn from the shapes in the data: a line drawing and its region map at half size,
 * where each region's pixels carry its id.
 */
public final class ContentServer implements HttpHandler {

    /** Page size of the lists whose requests carry none. */
    private static final int PAGE = 10;

    /** Side of a region map; the line drawing is twice as large. */
    private static final int SIZE = 100;

    private static final Gson GSON = new Gson();

    private static final Map<String, ContentServer> RUNNING = new ConcurrentHashMap<>();

    public final String url;

    /** What the app reported, in arrival order. */
    public final List<Map<String, String>> feedback = new CopyOnWriteArrayList<>();
    public final List<Map<String, String>> pushTokens = new CopyOnWriteArrayList<>();
    public final List<JsonObject> events = new CopyOnWriteArrayList<>();
    /** Page events summed per image id: impressions, clicks, conversions. */
    public final Map<String, int[]> pageEvents = new ConcurrentHashMap<>();

    private final HttpServer http;
    private final File dataDir;
    private final Map<String, byte[]> files = new ConcurrentHashMap<>();
    private final List<Category> categories;
    private final Map<String, Picture> images = new LinkedHashMap<>();
    private final List<Book> books;
    private final List<Course> courses;
    private final Map<String, Account> users = new LinkedHashMap<>();
    private final List<Entry> gallery;
    private final Map<String, String> sessions = new HashMap<>();
    private final Map<String, String> tokens = new HashMap<>();
    /** Invites per inviter code: invitee code and when it was received. */
    private final Map<String, Map<String, Long>> invites = new HashMap<>();
    private long clock;
    private int uploads;

    static final class Category {
        String id;
        String name;
    }

    static final class Picture {
        String imageId;
        String categoryId;
        boolean free;
        boolean isNew;
        boolean featured;
        boolean isDailyFree;
        int[][] shapes;
        transient int orderInBook;
    }

    static final class Book {
        String bookId;
        String title;
        String color;
        String categoryId;
        boolean isNew;
        List<String> imageIds;
    }

    static final class Section {
        String imageId;
        int[][] shapes;
        List<String> preQuestionList;
        List<String> afterQuestionList;
    }

    static final class Course {
        String courseId;
        String name;
        String desc;
        String slogon;
        String subFigure;
        List<String> figureList;
        int freeCount;
        int joinedCount;
        List<Section> sections;
    }

    static final class Account {
        String userId;
        String name;
        String avatar;
        boolean isVip;
        Set<String> follows = new LinkedHashSet<>();
    }

    static final class Entry {
        String galleryId;
        String imageId;
        String userId;
        String galleryFigure;
        String imageColorMapUrl;
        boolean active;
        int viewCount;
        long time;
        Set<String> likes = new LinkedHashSet<>();
    }

    /** An answer with a non-zero envelope code. */
    static final class ApiError extends RuntimeException {
        final int code;

        ApiError(int code, String message) {
            super(message);
            this.code = code;
        }
    }

    private ContentServer(HttpServer http, File dataDir) throws IOException {
        this.http = http;
        this.dataDir = dataDir;
        String host = http.getAddress().getAddress().getHostAddress();
        url = "http://" + (host.contains(":") ? "[" + host + "]" : host) + ":" + http.getAddress().getPort();
        categories = read("categories.json", new TypeToken<List<Category>>() {}.getType());
        for (Picture p : this.<List<Picture>>read("images.json", new TypeToken<List<Picture>>() {}.getType())) {
            images.put(p.imageId, p);
            draw(p.imageId, p.shapes);
        }
        books = read("books.json", new TypeToken<List<Book>>() {}.getType());
        for (Book book : books) {
            for (int i = 0; i < book.imageIds.size(); i++) {
                images.get(book.imageIds.get(i)).orderInBook = i;
            }
        }
        courses = read("courses.json", new TypeToken<List<Course>>() {}.getType());
        for (Course course : courses) {
            for (Section section : course.sections) {
                draw(section.imageId, section.shapes);
            }
        }
        for (Account a : this.<List<Account>>read("users.json", new TypeToken<List<Account>>() {}.getType())) {
            users.put(a.userId, a);
        }
        gallery = read("gallery.json", new TypeToken<List<Entry>>() {}.getType());
        for (Entry e : gallery) {
            clock = Math.max(clock, e.time);
        }
    }

    /** Starts a stand-in on loopback (port 0: any free one) and returns its base URL. */
    public static String start(int port) throws IOException {
        HttpServer http = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), port), 0);
        ContentServer server = new ContentServer(http, new File("stubs/server/data"));
        http.createContext("/", server);
        http.start();
        RUNNING.put(server.url, server);
        return server.url;
    }

    /** The running stand-in with this base URL, to read what the app posted to it. */
    public static ContentServer get(String url) {
        return RUNNING.get(url);
    }

    public static void stop(String url) {
        ContentServer server = RUNNING.remove(url);
        if (server != null) {
            server.http.stop(0);
        }
    }

    public static void main(String[] args) throws IOException {
        System.out.println(start(args.length > 0 ? Integer.parseInt(args[0]) : 0));
    }

    private <T> T read(String name, Type type) throws IOException {
        try (Reader reader = new InputStreamReader(Files.newInputStream(new File(dataDir, name).toPath()), StandardCharsets.UTF_8)) {
            return GSON.fromJson(reader, type);
        }
    }

    private JsonElement readJson(String name) throws IOException {
        return withUrls(read(name, JsonElement.class));
    }

    @Override
    public void handle(HttpExchange ex) throws IOException {
        String method = ex.getRequestMethod();
        String path = ex.getRequestURI().getPath().replaceFirst("^/imageView/crop/\\d+/\\d+/", "/");
        byte[] body = readAll(ex.getRequestBody());
        byte[] file = files.get(path);
        if (file != null && ("GET".equals(method) || "HEAD".equals(method))) {
            send(ex, 200, path.endsWith(".json") ? "application/json" : path.endsWith(".jpg") ? "image/jpeg" : "image/png", file);
            return;
        }
        String type = String.valueOf(ex.getRequestHeaders().getFirst("Content-Type"));
        Map<String, String> params = form(ex.getRequestURI().getRawQuery());
        JsonObject json = null;
        JsonObject answer = new JsonObject();
        JsonObject status = new JsonObject();
        try {
            JsonElement data;
            if (type.startsWith("multipart/form-data")) {
                data = "POST".equals(method) && "/upload".equals(path) ? upload(type, body) : null;
            } else {
                if (type.startsWith("application/json")) {
                    json = JsonParser.parseString(new String(body, StandardCharsets.UTF_8)).getAsJsonObject();
                } else {
                    params.putAll(form(new String(body, StandardCharsets.UTF_8)));
                }
                data = route(method, path, params, json, ex);
            }
            if (data == null) {
                send(ex, 404, "text/plain", ("No " + method + " " + path).getBytes(StandardCharsets.UTF_8));
                return;
            }
            status.addProperty("code", 0);
            status.addProperty("message", "ok");
            answer.add("data", data);
        } catch (ApiError e) {
            status.addProperty("code", e.code);
            status.addProperty("message", e.getMessage());
        } catch (RuntimeException e) {
            status.addProperty("code", 400);
            status.addProperty("message", String.valueOf(e));
        }
        answer.add("status", status);
        send(ex, 200, "application/json; charset=utf-8", GSON.toJson(answer).getBytes(StandardCharsets.UTF_8));
    }

    private JsonElement route(String method, String path, Map<String, String> q, JsonObject json, HttpExchange ex) throws IOException {
        String me = sessions.get(cookie(ex, "sid"));
        String[] s = path.substring(1).split("/");
        switch (method + " " + path) {
            case "GET /categories":
                return categories();
            case "GET /category/books":
                return books(null, num(q, "offset", 0), PAGE);
            case "GET /category/bookImages":
                return books(need(q, "categoryId"), num(q, "offset", 0), num(q, "size", PAGE));
            case "GET /category/images":
                return imageList(imagesOf(need(q, "categoryId")), num(q, "offset", 0), num(q, "size", PAGE));
            case "GET /image/imageList":
                List<Picture> found = new ArrayList<>();
                for (String id : need(q, "imageIdList").split(",")) {
                    if (images.containsKey(id)) {
                        found.add(images.get(id));
                    }
                }
                return imageList(found, 0, found.size());
            case "GET /matrix/banner/list":
                JsonObject banners = new JsonObject();
                banners.add("bannerList", readJson("banners.json"));
                return banners;
            case "GET /course/list":
                return courseList(num(q, "offset", 0));
            case "GET /course/getSection":
                return sections(course(need(q, "courseId")));
            case "POST /course/join":
                Course joined = course(json.get("courseId").getAsString());
                joined.joinedCount++;
                return courseJson(joined);
            case "GET /gallery/update/list":
                return galleryList(q, me);
            case "POST /gallery/view":
                Entry viewed = entry(need(q, "galleryId"));
                viewed.viewCount++;
                return entryJson(viewed, me);
            case "POST /gallery/like":
            case "DELETE /gallery/like":
                Entry liked = entry(need(q, "galleryId"));
                String liker = account(need(q, "userId")).userId;
                if ("POST".equals(method)) {
                    liked.likes.add(liker);
                } else {
                    liked.likes.remove(liker);
                }
                return entryJson(liked, liker);
            case "POST /gallery/insert":
                return publish(q);
            case "DELETE /color/v1/user/gallery/update":
                Entry deleted = entry(need(q, "galleryId"));
                if (!deleted.userId.equals(signedIn(me))) {
                    throw new ApiError(403, "Not your picture");
                }
                gallery.remove(deleted);
                return new JsonObject();
            case "GET /color/v1/user/gallery/list":
                String owner = account(need(q, "userId")).userId;
                List<Entry> own = new ArrayList<>();
                for (Entry e : newestFirst()) {
                    if (e.userId.equals(owner)) {
                        own.add(e);
                    }
                }
                return entryList(own, num(q, "offset", 0), num(q, "size", PAGE), me);
            case "POST /color/v1/oauth/sign_in":
                return signIn(q, ex);
            case "GET /color/v1/oauth/sign_out":
                sessions.remove(cookie(ex, "sid"));
                ex.getResponseHeaders().add("Set-Cookie", "sid=; Path=/; Max-Age=0");
                return new JsonObject();
            case "POST /analyze/report":
                for (JsonElement r : json.getAsJsonArray("reports")) {
                    JsonObject report = r.getAsJsonObject();
                    int[] sum = pageEvents.computeIfAbsent(report.get("id").getAsString(), k -> new int[3]);
                    sum[0] += report.get("impression").getAsInt();
                    sum[1] += report.get("click").getAsInt();
                    sum[2] += report.get("conversion").getAsInt();
                }
                return new JsonObject();
            case "POST /analyze/event":
                events.add(json);
                return new JsonObject();
            case "POST /feedback":
                need(q, "feedback");
                int star = num(q, "star", 0);
                if (star < 1 || star > 5) {
                    throw new ApiError(400, "star must be 1 to 5");
                }
                feedback.add(q);
                return new JsonObject();
            case "POST /fcm/registToken":
                need(q, "token");
                pushTokens.add(q);
                return new JsonObject();
            case "GET /matrix/clientConfig/getConfig":
                return newerThan(readJson("clientConfig.json"), num(q, "configVersion", 0));
            case "GET /matrix/adconfig/getADConfig":
                return newerThan(readJson("adConfig.json"), num(q, "configVersion", 0));
            case "GET /matrix/promotion/getPromotionList":
                return promotions(ex.getRequestHeaders().getFirst("app"));
        }
        if (s.length == 2 && "promotion".equals(s[0])) {
            return invite(method, s[1], q);
        }
        if (s.length < 4 || !path.startsWith("/color/v1/user/")) {
            return null;
        }
        Account user = account(s[3]);
        String tail = method + " " + path.substring(("/color/v1/user/" + s[3]).length());
        switch (tail) {
            case "GET ":
                return userJson(user, me);
            case "PUT /is_vip":
                user.isVip = Boolean.parseBoolean(need(q, "is_vip"));
                return userJson(user, me);
            case "GET /followers":
            case "GET /followees":
                List<Account> list = new ArrayList<>();
                for (Account a : users.values()) {
                    if (s[4].equals("followers") ? a.follows.contains(user.userId) : user.follows.contains(a.userId)) {
                        list.add(a);
                    }
                }
                JsonArray rows = new JsonArray();
                for (Account a : page(list, num(q, "offset", 0), num(q, "limit", PAGE))) {
                    rows.add(userJson(a, me));
                }
                JsonObject answer = new JsonObject();
                answer.add(s[4], rows);
                answer.add("paging", total(list.size()));
                return answer;
            case "POST /followers":
                account(signedIn(me)).follows.add(user.userId);
                return userJson(user, me);
            case "GET /followees/gallery/list":
                List<Entry> followed = new ArrayList<>();
                for (Entry e : newestFirst()) {
                    if (user.follows.contains(e.userId)) {
                        followed.add(e);
                    }
                }
                return entryList(followed, num(q, "offset", 0), num(q, "size", PAGE), me);
        }
        if (s.length == 6 && "DELETE".equals(method) && "followers".equals(s[4])) {
            if (!s[5].equals(signedIn(me))) {
                throw new ApiError(403, "Only the follower may unfollow");
            }
            account(me).follows.remove(user.userId);
            return userJson(user, me);
        }
        return null;
    }

    private JsonArray categories() {
        JsonArray list = new JsonArray();
        for (Category c : categories) {
            JsonObject o = new JsonObject();
            o.addProperty("id", c.id);
            o.addProperty("name", c.name);
            List<Picture> pictures = imagesOf(c.id);
            if (!pictures.isEmpty()) {
                o.addProperty("figure", png(pictures.get(0).imageId));
            }
            list.add(o);
        }
        return list;
    }

    /** The pictures of a category; the special ids select by flag, "hot" orders by reported clicks. */
    private List<Picture> imagesOf(String categoryId) {
        List<Picture> list = new ArrayList<>();
        for (Picture p : images.values()) {
            boolean in;
            switch (categoryId) {
                case "name:hot":
                    in = true;
                    break;
                case "name:new":
                    in = p.isNew;
                    break;
                case "name:free":
                    in = p.free;
                    break;
                case "name:featured":
                    in = p.featured;
                    break;
                default:
                    in = categoryId.equals(p.categoryId);
            }
            if (in) {
                list.add(p);
            }
        }
        if ("name:hot".equals(categoryId)) {
            list.sort((a, b) -> clicks(b) - clicks(a));
        }
        return list;
    }

    private int clicks(Picture p) {
        int[] sum = pageEvents.get(p.imageId);
        return sum == null ? 0 : sum[1];
    }

    private JsonObject imageList(List<Picture> list, int offset, int size) {
        JsonObject o = new JsonObject();
        JsonArray page = new JsonArray();
        for (Picture p : page(list, offset, size)) {
            page.add(colorImage(p));
        }
        o.addProperty("total", list.size());
        o.add("imageList", page);
        return o;
    }

    private JsonObject colorImage(Picture p) {
        JsonObject o = new JsonObject();
        o.addProperty("imageId", p.imageId);
        o.addProperty("categoryId", p.categoryId);
        o.addProperty("png", png(p.imageId));
        o.addProperty("region", url + "/file/region/" + p.imageId + ".png");
        o.addProperty("figure", png(p.imageId));
        o.addProperty("isNew", p.isNew);
        o.addProperty("free", p.free);
        o.addProperty("isDailyFree", p.isDailyFree);
        o.addProperty("orderInBook", p.orderInBook);
        return o;
    }

    /** Home books (categoryId null): every new book, and a page of the others; else a category's books. */
    private JsonObject books(String categoryId, int offset, int size) {
        JsonArray newBooks = new JsonArray();
        List<Book> list = new ArrayList<>();
        for (Book b : books) {
            if (categoryId == null && b.isNew) {
                newBooks.add(bookJson(b, newBooks.size()));
            } else if (categoryId == null || categoryId.equals(b.categoryId)) {
                list.add(b);
            }
        }
        JsonArray page = new JsonArray();
        for (Book b : page(list, offset, size)) {
            page.add(bookJson(b, offset + page.size()));
        }
        JsonObject o = new JsonObject();
        o.add("newBookList", newBooks);
        o.add("bookList", page);
        o.addProperty("total", list.size());
        return o;
    }

    private JsonObject bookJson(Book b, int order) {
        JsonObject o = new JsonObject();
        o.addProperty("bookId", b.bookId);
        o.addProperty("title", b.title);
        o.addProperty("color", b.color);
        o.addProperty("figure", png(b.imageIds.get(0)));
        o.addProperty("categoryId", b.categoryId);
        o.addProperty("orderInGroup", order);
        o.addProperty("isNew", b.isNew);
        JsonArray pictures = new JsonArray();
        for (String id : b.imageIds) {
            pictures.add(colorImage(images.get(id)));
        }
        o.add("imageList", pictures);
        return o;
    }

    private Course course(String id) {
        for (Course c : courses) {
            if (c.courseId.equals(id)) {
                return c;
            }
        }
        throw new ApiError(404, "No course " + id);
    }

    private JsonObject courseList(int offset) {
        JsonArray page = new JsonArray();
        for (Course c : page(courses, offset, PAGE)) {
            page.add(courseJson(c));
        }
        JsonObject o = new JsonObject();
        o.addProperty("total", courses.size());
        o.add("courseList", page);
        return o;
    }

    private JsonObject courseJson(Course c) {
        JsonObject o = new JsonObject();
        o.addProperty("courseId", c.courseId);
        o.addProperty("figure", url + c.figureList.get(0));
        JsonArray figures = new JsonArray();
        for (String f : c.figureList) {
            figures.add(url + f);
        }
        o.add("figureList", figures);
        o.addProperty("subFigure", url + c.subFigure);
        o.addProperty("name", c.name);
        o.addProperty("desc", c.desc);
        o.addProperty("slogon", c.slogon);
        o.addProperty("sectionCount", c.sections.size());
        o.addProperty("freeCount", c.freeCount);
        o.addProperty("joinedCount", c.joinedCount);
        return o;
    }

    private JsonObject sections(Course c) {
        JsonArray list = new JsonArray();
        for (Section section : c.sections) {
            JsonObject o = new JsonObject();
            o.addProperty("imageId", section.imageId);
            o.addProperty("png", png(section.imageId));
            o.addProperty("region", url + "/file/region/" + section.imageId + ".png");
            o.addProperty("figure", png(section.imageId));
            o.add("preQuestionList", GSON.toJsonTree(section.preQuestionList));
            o.add("afterQuestionList", GSON.toJsonTree(section.afterQuestionList));
            list.add(o);
        }
        JsonObject o = new JsonObject();
        o.add("sectionList", list);
        return o;
    }

    private Account account(String userId) {
        Account a = users.get(userId);
        if (a == null) {
            throw new ApiError(404, "No user " + userId);
        }
        return a;
    }

    private static String signedIn(String me) {
        if (me == null) {
            throw new ApiError(401, "Not signed in");
        }
        return me;
    }

    /** following_status from the signed-in user's side: 1 follows them, 2 followed by them, 3 both. */
    private JsonObject userJson(Account a, String me) {
        int publishCount = 0;
        int likeCount = 0;
        for (Entry e : gallery) {
            if (e.userId.equals(a.userId)) {
                publishCount++;
                likeCount += e.likes.size();
            }
        }
        int followers = 0;
        for (Account other : users.values()) {
            followers += other.follows.contains(a.userId) ? 1 : 0;
        }
        Account self = me == null ? null : users.get(me);
        JsonObject o = new JsonObject();
        o.addProperty("userId", a.userId);
        o.addProperty("name", a.name);
        o.addProperty("avatar", a.avatar == null ? null : url + a.avatar);
        o.addProperty("publishCount", publishCount);
        o.addProperty("likeCount", likeCount);
        o.addProperty("follower_count", followers);
        o.addProperty("following_count", a.follows.size());
        o.addProperty("following_status", (self != null && self.follows.contains(a.userId) ? 1 : 0)
                + (self != null && a.follows.contains(self.userId) ? 2 : 0));
        o.addProperty("isVip", a.isVip);
        return o;
    }

    /** Any non-empty id token signs in; the same token finds the same user again. */
    private JsonObject signIn(Map<String, String> q, HttpExchange ex) {
        if (!"firebase".equals(q.get("type"))) {
            throw new ApiError(400, "Unknown sign-in type");
        }
        String token = need(q, "idToken");
        String userId = tokens.get(token);
        if (userId == null) {
            Account a = new Account();
            a.userId = "user" + (users.size() + 1);
            a.name = "User " + (users.size() + 1);
            users.put(a.userId, a);
            tokens.put(token, a.userId);
            userId = a.userId;
        }
        String sid = UUID.randomUUID().toString();
        sessions.put(sid, userId);
        ex.getResponseHeaders().add("Set-Cookie", "sid=" + sid + "; Path=/; HttpOnly");
        JsonObject o = new JsonObject();
        o.add("userInfo", userJson(users.get(userId), userId));
        return o;
    }

    private Entry entry(String galleryId) {
        for (Entry e : gallery) {
            if (e.galleryId.equals(galleryId)) {
                return e;
            }
        }
        throw new ApiError(404, "No gallery picture " + galleryId);
    }

    private List<Entry> newestFirst() {
        List<Entry> list = new ArrayList<>(gallery);
        list.sort((a, b) -> Long.compare(b.time, a.time));
        return list;
    }

    /** active=true lists the featured pictures, false all; galleryId is the last one the app holds. */
    private JsonObject galleryList(Map<String, String> q, String me) {
        boolean active = Boolean.parseBoolean(q.get("active"));
        List<Entry> list = new ArrayList<>();
        int from = 0;
        for (Entry e : newestFirst()) {
            if (e.active || !active) {
                list.add(e);
                if (e.galleryId.equals(q.get("galleryId"))) {
                    from = list.size();
                }
            }
        }
        return entryList(list, from, num(q, "size", PAGE), q.containsKey("userId") ? q.get("userId") : me);
    }

    private JsonObject entryList(List<Entry> list, int offset, int size, String viewer) {
        JsonArray page = new JsonArray();
        for (Entry e : page(list, offset, size)) {
            page.add(entryJson(e, viewer));
        }
        JsonObject o = new JsonObject();
        o.add("galleryList", page);
        o.addProperty("total", list.size());
        o.add("paging", total(list.size()));
        return o;
    }

    private JsonObject entryJson(Entry e, String viewer) {
        String figure = e.galleryFigure != null ? e.galleryFigure : png(e.imageId);
        JsonObject picture = colorImage(images.get(e.imageId));
        picture.addProperty("galleryFigure", figure);
        JsonObject o = new JsonObject();
        o.add("colorImage", picture);
        o.addProperty("galleryId", e.galleryId);
        o.addProperty("galleryFigure", figure);
        o.addProperty("userId", e.userId);
        o.add("userInfo", userJson(account(e.userId), viewer));
        o.addProperty("isLiked", e.likes.contains(viewer));
        o.addProperty("likeCount", e.likes.size());
        o.addProperty("viewCount", e.viewCount);
        return o;
    }

    private JsonObject publish(Map<String, String> q) {
        Entry e = new Entry();
        e.imageId = need(q, "imageId");
        if (!images.containsKey(e.imageId)) {
            throw new ApiError(404, "No picture " + e.imageId);
        }
        e.userId = account(need(q, "userId")).userId;
        e.galleryFigure = need(q, "galleryFigure");
        e.imageColorMapUrl = q.get("imageColorMapUrl");
        e.time = ++clock;
        int id = 0;
        for (Entry other : gallery) {
            id = Math.max(id, Integer.parseInt(other.galleryId));
        }
        e.galleryId = String.valueOf(id + 1);
        gallery.add(e);
        return entryJson(e, e.userId);
    }

    /** GET: the invites my code received after lastTime. POST: promotionCode was invited by this code. */
    private JsonObject invite(String method, String code, Map<String, String> q) {
        Map<String, Long> received = invites.computeIfAbsent(code, k -> new LinkedHashMap<>());
        JsonObject o = new JsonObject();
        if ("POST".equals(method)) {
            String invitee = need(q, "promotionCode");
            if (invitee.equals(code)) {
                throw new ApiError(400, "An invite code cannot invite itself");
            }
            if (!received.containsKey(invitee)) {
                clock = Math.max(clock + 1, System.currentTimeMillis());
                received.put(invitee, clock);
            }
            return o;
        }
        long lastTime = Long.parseLong(need(q, "lastTime"));
        JsonArray list = new JsonArray();
        long newest = lastTime;
        for (Map.Entry<String, Long> e : received.entrySet()) {
            if (e.getValue() > lastTime) {
                list.add(e.getKey());
                newest = Math.max(newest, e.getValue());
            }
        }
        o.add("inviteList", list);
        o.addProperty("lastTime", newest);
        return o;
    }

    /** A config newer than the one the client holds, or an empty one when it is up to date. */
    private static JsonElement newerThan(JsonElement config, int version) {
        return config.getAsJsonObject().get("configVersion").getAsInt() > version ? config : new JsonObject();
    }

    /** The promotion list without the asking app itself. */
    private JsonElement promotions(String app) throws IOException {
        JsonObject data = readJson("promotion.json").getAsJsonObject();
        for (JsonElement placement : data.getAsJsonArray("promotionList")) {
            JsonArray models = placement.getAsJsonObject().getAsJsonArray("appModels");
            for (int i = models.size() - 1; i >= 0; i--) {
                if (models.get(i).getAsJsonObject().get("packageName").getAsString().equals(app)) {
                    models.remove(i);
                }
            }
        }
        return data;
    }

    /** Keeps a multipart "file" under /file/{path}/, answering its URL in data.url. */
    private JsonObject upload(String type, byte[] body) {
        String boundary = "--" + type.substring(type.indexOf("boundary=") + "boundary=".length());
        String folder = null;
        String name = null;
        byte[] content = null;
        byte[] mark = boundary.getBytes(StandardCharsets.ISO_8859_1);
        int at = indexOf(body, mark, 0);
        while (at >= 0) {
            int start = at + mark.length + 2;
            int next = indexOf(body, mark, start);
            if (next < 0) {
                break;
            }
            int headEnd = indexOf(body, "\r\n\r\n".getBytes(StandardCharsets.ISO_8859_1), start);
            String head = new String(body, start, headEnd - start, StandardCharsets.ISO_8859_1);
            byte[] value = java.util.Arrays.copyOfRange(body, headEnd + 4, next - 2);
            if (head.contains("name=\"path\"")) {
                folder = decode(new String(value, StandardCharsets.UTF_8));
            } else if (head.contains("filename=\"")) {
                int n = head.indexOf("filename=\"") + "filename=\"".length();
                name = head.substring(n, head.indexOf('"', n));
                content = value;
            }
            at = next;
        }
        if (folder == null || name == null) {
            throw new ApiError(400, "Upload needs a path and a file");
        }
        String path = "/file/" + folder + "/" + (++uploads) + "/" + name;
        files.put(path, content);
        JsonObject o = new JsonObject();
        o.addProperty("url", url + path);
        return o;
    }

    private String png(String imageId) {
        return url + "/file/image/" + imageId + ".png";
    }

    /** A copy with every "/file/..." string made absolute on this server. */
    private JsonElement withUrls(JsonElement e) {
        if (e.isJsonObject()) {
            JsonObject o = new JsonObject();
            for (Map.Entry<String, JsonElement> m : e.getAsJsonObject().entrySet()) {
                o.add(m.getKey(), withUrls(m.getValue()));
            }
            return o;
        }
        if (e.isJsonArray()) {
            JsonArray a = new JsonArray();
            for (JsonElement item : e.getAsJsonArray()) {
                a.add(withUrls(item));
            }
            return a;
        }
        if (e.isJsonPrimitive() && e.getAsJsonPrimitive().isString() && e.getAsString().startsWith("/file/")) {
            return new JsonPrimitive(url + e.getAsString());
        }
        return e;
    }

    private static JsonObject total(int total) {
        JsonObject o = new JsonObject();
        o.addProperty("total", total);
        return o;
    }

    private static <T> List<T> page(List<T> list, int offset, int size) {
        int from = Math.min(Math.max(offset, 0), list.size());
        return list.subList(from, Math.min(list.size(), from + Math.max(size, 0)));
    }

    private static String need(Map<String, String> q, String key) {
        String value = q.get(key);
        if (value == null || value.isEmpty()) {
            throw new ApiError(400, "Missing " + key);
        }
        return value;
    }

    private static int num(Map<String, String> q, String key, int fallback) {
        String value = q.get(key);
        return value == null || value.isEmpty() ? fallback : Integer.parseInt(value);
    }

    private static String cookie(HttpExchange ex, String name) {
        List<String> headers = ex.getRequestHeaders().get("Cookie");
        if (headers != null) {
            for (String header : headers) {
                for (String part : header.split(";")) {
                    String[] kv = part.trim().split("=", 2);
                    if (kv.length == 2 && kv[0].equals(name)) {
                        return kv[1];
                    }
                }
            }
        }
        return null;
    }

    private static Map<String, String> form(String encoded) {
        Map<String, String> map = new HashMap<>();
        if (encoded != null && !encoded.isEmpty()) {
            for (String pair : encoded.split("&")) {
                int eq = pair.indexOf('=');
                map.put(decode(eq < 0 ? pair : pair.substring(0, eq)), eq < 0 ? null : decode(pair.substring(eq + 1)));
            }
        }
        return map;
    }

    private static String decode(String s) {
        try {
            return URLDecoder.decode(s, "UTF-8");
        } catch (UnsupportedEncodingException e) {
            throw new IllegalStateException(e);
        }
    }

    private static int indexOf(byte[] data, byte[] part, int from) {
        for (int i = Math.max(from, 0); i <= data.length - part.length; i++) {
            int j = 0;
            while (j < part.length && data[i + j] == part[j]) {
                j++;
            }
            if (j == part.length) {
                return i;
            }
        }
        return -1;
    }

    private static byte[] readAll(InputStream in) throws IOException {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        byte[] buffer = new byte[8192];
        for (int n; (n = in.read(buffer)) > 0; ) {
            out.write(buffer, 0, n);
        }
        return out.toByteArray();
    }

    private static void send(HttpExchange ex, int code, String type, byte[] body) throws IOException {
        ex.getResponseHeaders().set("Content-Type", type);
        if ("HEAD".equals(ex.getRequestMethod())) {
            ex.getResponseHeaders().set("Content-Length", String.valueOf(body.length));
            ex.sendResponseHeaders(code, -1);
            ex.close();
            return;
        }
        ex.sendResponseHeaders(code, body.length);
        try (OutputStream out = ex.getResponseBody()) {
            out.write(body);
        }
    }

    /**
     * Draws a picture from its shapes ({cx, cy, r} circles and {x0, y0, x1, y1} rectangles on a
     * 100 x 100 grid, later ones on top): the region map gives the background id 1 and each shape
     * the id of its place + 2, with id 0 on the lines between regions; the line drawing is black on
     * transparent at twice the size.
     */
    private void draw(String imageId, int[][] shapes) {
        int[] ids = new int[SIZE * SIZE];
        for (int y = 0; y < SIZE; y++) {
            for (int x = 0; x < SIZE; x++) {
                ids[y * SIZE + x] = 1;
                for (int i = shapes.length - 1; i >= 0; i--) {
                    int[] s = shapes[i];
                    double dx = x + 0.5 - s[0];
                    double dy = y + 0.5 - s[1];
                    if (s.length == 3 ? dx * dx + dy * dy <= s[2] * s[2]
                            : x >= s[0] && x < s[2] && y >= s[1] && y < s[3]) {
                        ids[y * SIZE + x] = i + 2;
                        break;
                    }
                }
            }
        }
        int[] region = new int[SIZE * SIZE];
        int[] lines = new int[4 * SIZE * SIZE];
        for (int y = 0; y < SIZE; y++) {
            for (int x = 0; x < SIZE; x++) {
                int id = ids[y * SIZE + x];
                boolean edge = x > 0 && ids[y * SIZE + x - 1] != id || y > 0 && ids[(y - 1) * SIZE + x] != id;
                region[y * SIZE + x] = 0xff000000 | (edge ? 0 : id);
                if (edge) {
                    for (int k = 0; k < 4; k++) {
                        lines[(2 * y + k / 2) * 2 * SIZE + 2 * x + k % 2] = 0xff000000;
                    }
                }
            }
        }
        files.put("/file/image/" + imageId + ".png", png(2 * SIZE, 2 * SIZE, lines));
        files.put("/file/region/" + imageId + ".png", png(SIZE, SIZE, region));
    }

    /** An 8-bit RGBA PNG of the given ARGB pixels. */
    private static byte[] png(int width, int height, int[] argb) {
        ByteArrayOutputStream raw = new ByteArrayOutputStream();
        try (DeflaterOutputStream z = new DeflaterOutputStream(raw)) {
            for (int y = 0; y < height; y++) {
                z.write(0);
                for (int x = 0; x < width; x++) {
                    int c = argb[y * width + x];
                    z.write(new byte[] {(byte) (c >> 16), (byte) (c >> 8), (byte) c, (byte) (c >>> 24)});
                }
            }
        } catch (IOException e) {
            throw new IllegalStateException(e);
        }
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        out.write(0x89);
        out.write("PNG\r\n\u001a\n".getBytes(StandardCharsets.ISO_8859_1), 0, 7);
        chunk(out, "IHDR", new byte[] {(byte) (width >> 24), (byte) (width >> 16), (byte) (width >> 8), (byte) width,
                (byte) (height >> 24), (byte) (height >> 16), (byte) (height >> 8), (byte) height, 8, 6, 0, 0, 0});
        chunk(out, "IDAT", raw.toByteArray());
        chunk(out, "IEND", new byte[0]);
        return out.toByteArray();
    }

    private static void chunk(ByteArrayOutputStream out, String type, byte[] data) {
        byte[] head = {(byte) (data.length >> 24), (byte) (data.length >> 16), (byte) (data.length >> 8), (byte) data.length};
        out.write(head, 0, 4);
        CRC32 crc = new CRC32();
        byte[] name = type.getBytes(StandardCharsets.ISO_8859_1);
        crc.update(name);
        crc.update(data);
        out.write(name, 0, 4);
        out.write(data, 0, data.length);
        long c = crc.getValue();
        out.write(new byte[] {(byte) (c >> 24), (byte) (c >> 16), (byte) (c >> 8), (byte) c}, 0, 4);
    }
}
