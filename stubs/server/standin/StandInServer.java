/*
 * Stand-in for the servers the app calls, which can't be had here: the maker's hosts (every
 * "*.example" host in the code) and the QQ open API (openmobile.qq.com) behind the QQ sign-in
 * stand-in, the link shortener dwz.cn, and the weather service (app.weather.com.cn and
 * data.weather.com.cn, each city's weather from seed/weather.json). It is not those services: it is
 * one small JDK-only program that keeps what the app sends (users and tokens, published themes, praises, comments, complaints,
 * deletions, nicknames, avatars, sign-ins, invites) and answers from what it holds (the store, the
 * icon library, albums and fonts too), starting from the seed folder beside this file. It does not
 * check "sign".
 *
 * Run:   java stubs/server/standin/StandInServer.java PORT   (from the project root)
 * The app reaches it as its HTTP proxy, with no app code: the JVM settings http.proxyHost/Port and
 * https.proxyHost/Port point at it, and javax.net.ssl.trustStore=stubs/server/trust.p12 (password
 * "standin") trusts the CA that signed the certificate it shows after CONNECT (standin.p12).
 * Plain http arrives in absolute form and is routed by the request line's host and path.
 */
package standin;

import javax.imageio.ImageIO;
import javax.net.ssl.KeyManagerFactory;
import javax.net.ssl.SSLContext;
import javax.net.ssl.SSLSocket;
import java.awt.Color;
import java.awt.image.BufferedImage;
import java.io.BufferedInputStream;
import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.ServerSocket;
import java.net.Socket;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.security.KeyStore;
import java.util.ArrayList;
import java.util.Base64;
import java.util.Collections;
import java.util.HashMap;
import java.util.HashSet;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.Set;
import java.util.UUID;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.concurrent.atomic.AtomicLong;

public class StandInServer {

    static final int PAGE_SIZE = 6;
    static final String FILES = "http://static.themes.example/launcher-pack/";

    final File dir;
    final ServerSocket socket;
    final SSLContext tls;
    final ExecutorService pool = Executors.newCachedThreadPool(r -> {
        Thread t = new Thread(r, "stand-in");
        t.setDaemon(true);
        return t;
    });

    final AtomicLong ids = new AtomicLong(10000);
    public final Map<String, String> kbTokens = new HashMap<>();
    public final Map<Long, Map<String, Object>> users = new LinkedHashMap<>();
    public final Map<Long, Map<String, Object>> themes = new LinkedHashMap<>();
    public final Map<Long, Set<String>> praises = new HashMap<>();
    public final Map<Long, Map<String, Object>> comments = new LinkedHashMap<>();
    public final List<Map<String, Object>> complaints = new ArrayList<>();
    /** Each request served, as "METHOD host/path?query", for whoever watches the stand-in. */
    public final List<String> log = Collections.synchronizedList(new ArrayList<>());
    final List<Object> tags;
    public final Map<String, byte[]> files = new HashMap<>();
    /** The account's own seed (levels, sign-in reward, mall items), and what users did with it. */
    Map<String, Object> accountSeed;
    public final Map<Long, Long> signDays = new HashMap<>();
    public final List<Map<String, Object>> invites = new ArrayList<>();
    public final Map<String, String> shortLinks = new LinkedHashMap<>();
    /** QQ accounts the account server has blocked: no token for them, and their user calls are refused. */
    public final Set<String> blockedOpenids = new HashSet<>();
    /** The store's apps by package, its topics, the recommended apps, hot words, and the app's latest version. */
    public final Map<String, Map<String, Object>> storeApps = new LinkedHashMap<>();
    public final List<Map<String, Object>> topics = new ArrayList<>();
    public final List<Map<String, Object>> recommended = new ArrayList<>();
    public final Map<String, Object> hotWords = new LinkedHashMap<>();
    public final Map<String, Object> latest = new LinkedHashMap<>();
    /** The icon library, the wallpaper albums and the font catalogue (seed/library.json). */
    final Map<String, Object> library;
    /** Each city's hourly temperatures (l1) and phenomenon codes (l5) by city id (seed/weather.json). */
    final Map<String, Object> weather;
    /** The weather user keys authorize has issued, with the time each expires. */
    public final Map<String, Long> weatherKeys = new HashMap<>();

    public static void main(String[] args) throws Exception {
        File dir = new File(args.length > 1 ? args[1] : "stubs/server");
        StandInServer server = new StandInServer(Integer.parseInt(args[0]), dir);
        server.start();
        System.out.println("stand-in server on 127.0.0.1:" + server.port());
        Thread.currentThread().join();
    }

    public StandInServer(int port, File dir) throws Exception {
        System.setProperty("java.awt.headless", "true");
        this.dir = dir;
        KeyStore keys = KeyStore.getInstance("PKCS12");
        try (InputStream in = new FileInputStream(new File(dir, "standin.p12"))) {
            keys.load(in, "standin".toCharArray());
        }
        KeyManagerFactory kmf = KeyManagerFactory.getInstance(KeyManagerFactory.getDefaultAlgorithm());
        kmf.init(keys, "standin".toCharArray());
        tls = SSLContext.getInstance("TLS");
        tls.init(kmf.getKeyManagers(), null, null);
        socket = new ServerSocket(port, 50, InetAddress.getLoopbackAddress());

        Map<String, Object> seed = obj(Json.parse(read(new File(dir, "seed/themes.json"))));
        tags = list(seed.get("tags"));
        for (Object u : list(seed.get("users"))) {
            Map<String, Object> user = obj(u);
            user.put("pic", FILES + "avatar/" + user.get("uid") + ".png");
            users.put(num(user.get("uid")), user);
        }
        for (Object t : list(seed.get("themes"))) {
            Map<String, Object> theme = obj(t);
            long id = num(theme.get("id"));
            Color color = Color.decode((String) theme.remove("color"));
            files.put(id + "/pack.wzzt", read(new File(dir, "seed/packs/" + id + ".wzzt")));
            files.put(id + "/small.png", png(color, 180, 320));
            files.put(id + "/big.png", png(color, 360, 640));
            addTheme(id, theme);
        }
        accountSeed = obj(Json.parse(read(new File(dir, "seed/account.json"))));
        for (Map<String, Object> user : users.values()) level(user);
        loadStore(obj(Json.parse(read(new File(dir, "seed/store.json")))));
        library = obj(Json.parse(read(new File(dir, "seed/library.json"))));
        weather = obj(Json.parse(read(new File(dir, "seed/weather.json"))));
        for (Object c : list(seed.get("comments"))) {
            Map<String, Object> comment = obj(c);
            Map<String, Object> author = users.get(num(comment.get("author_id")));
            Map<String, Object> receiver = users.get(num(comment.get("receiver_id")));
            comment.put("author_name", author.get("nickname"));
            comment.put("author_pic", author.get("pic"));
            comment.put("receiver_name", receiver.get("nickname"));
            comments.put(num(comment.get("id")), comment);
        }
    }

    public int port() {
        return socket.getLocalPort();
    }

    public void start() {
        pool.execute(() -> {
            while (!socket.isClosed()) {
                try {
                    Socket s = socket.accept();
                    pool.execute(() -> serve(s));
                } catch (IOException e) {
                    return;
                }
            }
        });
    }

    public void stop() throws IOException {
        socket.close();
        pool.shutdownNow();
    }

    // ---- HTTP ----

    void serve(Socket s) {
        try (Socket client = s) {
            InputStream in = new BufferedInputStream(client.getInputStream());
            OutputStream out = client.getOutputStream();
            Req first = Req.read(in, null);
            if (first == null) return;
            if ("CONNECT".equals(first.method)) {
                String host = first.target.substring(0, first.target.indexOf(':'));
                out.write("HTTP/1.1 200 Connection established\r\n\r\n".getBytes(StandardCharsets.ISO_8859_1));
                out.flush();
                SSLSocket ssl = (SSLSocket) tls.getSocketFactory().createSocket(client, host, client.getPort(), true);
                ssl.setUseClientMode(false);
                in = new BufferedInputStream(ssl.getInputStream());
                out = ssl.getOutputStream();
                for (Req r; (r = Req.read(in, host)) != null; ) {
                    reply(r, out);
                }
            } else {
                reply(first, out);
                for (Req r; (r = Req.read(in, null)) != null; ) {
                    reply(r, out);
                }
            }
        } catch (Exception ignored) {
        }
    }

    void reply(Req r, OutputStream out) throws IOException {
        Res res;
        try {
            res = route(r);
        } catch (Exception e) {
            e.printStackTrace();
            res = new Res(500, "text/plain", String.valueOf(e).getBytes(StandardCharsets.UTF_8));
        }
        if (res == null) res = new Res(404, "text/plain", new byte[0]);
        String head = "HTTP/1.1 " + res.status + (res.status < 300 ? " OK" : " Error") + "\r\nContent-Type: "
                + res.type + "\r\nContent-Length: " + res.body.length + "\r\n\r\n";
        out.write(head.getBytes(StandardCharsets.ISO_8859_1));
        out.write(res.body);
        out.flush();
    }

    static class Res {
        final int status;
        final String type;
        final byte[] body;

        Res(int status, String type, byte[] body) {
            this.status = status;
            this.type = type;
            this.body = body;
        }
    }

    static class Req {
        String method, target, host, path;
        boolean tls;
        final Map<String, String> headers = new HashMap<>();
        final Map<String, String> params = new LinkedHashMap<>();
        final Map<String, byte[]> parts = new LinkedHashMap<>();
        byte[] body = new byte[0];

        String p(String name) {
            return params.get(name);
        }

        long l(String name, long fallback) {
            try {
                return Long.parseLong(params.get(name));
            } catch (Exception e) {
                return fallback;
            }
        }

        static Req read(InputStream in, String tlsHost) throws IOException {
            String line = line(in);
            if (line == null || line.isEmpty()) return null;
            Req r = new Req();
            String[] w = line.split(" ");
            r.method = w[0];
            r.target = w[1];
            for (String h; (h = line(in)) != null && !h.isEmpty(); ) {
                int c = h.indexOf(':');
                r.headers.put(h.substring(0, c).trim().toLowerCase(Locale.ROOT), h.substring(c + 1).trim());
            }
            if ("CONNECT".equals(r.method)) return r;
            r.tls = tlsHost != null;
            String t = r.target;
            if (t.startsWith("http://") || t.startsWith("https://")) {
                t = t.substring(t.indexOf("//") + 2);
                int slash = t.indexOf('/');
                r.host = slash < 0 ? t : t.substring(0, slash);
                t = slash < 0 ? "/" : t.substring(slash);
            } else {
                r.host = tlsHost != null ? tlsHost : r.headers.get("host");
            }
            if (r.host.contains(":")) r.host = r.host.substring(0, r.host.indexOf(':'));
            int q = t.indexOf('?');
            r.path = (q < 0 ? t : t.substring(0, q)).replaceAll("/+", "/");
            if (q >= 0) form(t.substring(q + 1), r.params);
            r.body = body(in, r.headers);
            String type = r.headers.getOrDefault("content-type", "");
            if (type.startsWith("application/x-www-form-urlencoded")) {
                form(new String(r.body, StandardCharsets.UTF_8), r.params);
            } else if (type.startsWith("multipart/")) {
                multipart(r.body, type.substring(type.indexOf("boundary=") + 9), r.parts);
            }
            return r;
        }

        static String line(InputStream in) throws IOException {
            StringBuilder sb = new StringBuilder();
            for (int c; (c = in.read()) != -1; ) {
                if (c == '\n') return sb.toString().replace("\r", "");
                sb.append((char) c);
            }
            return sb.length() == 0 ? null : sb.toString();
        }

        static byte[] body(InputStream in, Map<String, String> headers) throws IOException {
            ByteArrayOutputStream out = new ByteArrayOutputStream();
            if ("chunked".equalsIgnoreCase(headers.get("transfer-encoding"))) {
                for (int size; (size = Integer.parseInt(line(in).split(";")[0].trim(), 16)) > 0; line(in)) {
                    out.write(in.readNBytes(size));
                }
                line(in);
            } else if (headers.containsKey("content-length")) {
                out.write(in.readNBytes(Integer.parseInt(headers.get("content-length"))));
            }
            return out.toByteArray();
        }

        static void form(String s, Map<String, String> into) {
            for (String pair : s.split("&")) {
                if (pair.isEmpty()) continue;
                int e = pair.indexOf('=');
                into.put(decode(e < 0 ? pair : pair.substring(0, e)), e < 0 ? "" : decode(pair.substring(e + 1)));
            }
        }

        static String decode(String s) {
            try {
                return URLDecoder.decode(s, "UTF-8");
            } catch (Exception e) {
                return s;
            }
        }

        static void multipart(byte[] body, String boundary, Map<String, byte[]> into) {
            String text = new String(body, StandardCharsets.ISO_8859_1);
            for (String part : text.split("--" + boundary.replace("\"", ""))) {
                int split = part.indexOf("\r\n\r\n");
                if (split < 0) continue;
                String head = part.substring(0, split);
                int n = head.indexOf("name=\"");
                if (n < 0) continue;
                String name = head.substring(n + 6, head.indexOf('"', n + 6));
                String data = part.substring(split + 4, part.length() - (part.endsWith("\r\n") ? 2 : 0));
                into.put(name, data.getBytes(StandardCharsets.ISO_8859_1));
            }
        }
    }

    // ---- routing ----

    synchronized Res route(Req r) throws Exception {
        String at = r.host + r.path;
        log.add(r.method + " " + at + (r.target.contains("?") ? r.target.substring(r.target.indexOf('?')) : ""));
        switch (r.host) {
            case "account.service.example":
            case "account.example":
                return account(r);
            case "openmobile.qq.com":
                return qq(r);
            case "fs.account.service.example":
            case "account.inviteapp.example":
            case "dwz.cn":
                return account2(r);
            case "json.theme.example":
            case "json.theme.apps.example":
            case "upload.theme.example":
                return theme(r);
            case "static.themes.example": {
                String name = r.path.substring("/launcher-pack/".length());
                if (name.startsWith("avatar/") && !files.containsKey(name)) {
                    files.put(name, png(new Color(name.hashCode() & 0xFFFFFF), 96, 96));
                }
                byte[] file = files.get(name);
                return file == null ? null : new Res(200, r.path.endsWith(".png") ? "image/png" : "application/zip", file);
            }
            case "mall.apps.example":
            case "dl.apps.example":
            case "hotword.example":
            case "api.server.example":
            case "update.umeng.example":
                return store(r);
            case "img.example":
            case "static.example":
            case "fontsdk.example":
                return library(r);
            case "app.weather.com.cn":
            case "data.weather.com.cn":
                return weather(r);
            case "theme-report.example":
            case "icons.report.example":
            case "report.example":
            case "report.sample.example":
                return new Res(200, "text/plain", new byte[0]);
            default:
                System.err.println("stand-in: nothing serves " + r.method + " " + at);
                return null;
        }
    }

    // ---- account ----

    Res account(Req r) {
        if (blocked(r)) return error(r.path.endsWith("/gettoken") ? 4 : 1, "account blocked");
        switch (r.path) {
            case "/st":
                return text(Base64.getEncoder().encodeToString(
                        String.valueOf(System.currentTimeMillis() / 1000).getBytes(StandardCharsets.UTF_8)));
            case "/getkbid": {
                String kbid = "kb" + ids.incrementAndGet();
                String token = token();
                kbTokens.put(kbid, token);
                return ok(map("kbid", kbid, "token", token));
            }
            case "/getkbtoken": {
                String kbid = r.p("kbid");
                if (kbid == null || !kbTokens.containsKey(kbid)) return error(1, "unknown kbid");
                String token = token();
                kbTokens.put(kbid, token);
                return ok(map("token", token));
            }
            case "/gettoken": {
                String openid = r.p("openid");
                Map<String, Object> user = null;
                for (Map<String, Object> u : users.values()) {
                    if (openid != null && openid.equals(u.get("openid"))) user = u;
                }
                if (user == null) {
                    if (openid == null) return error(3, "no openid");
                    long uid = ids.incrementAndGet();
                    user = map("uid", uid, "openid", openid, "level", 1, "exp", 0, "bonus", 0,
                            "pic", FILES + "avatar/" + uid + ".png");
                    users.put(uid, level(user));
                }
                for (String key : new String[]{"nickname", "gender", "pic"}) {
                    if (r.p(key) != null && !r.p(key).isEmpty()) user.put(key, r.p(key));
                }
                user.put("token", token());
                return ok(user);
            }
            case "/my_info": {
                Map<String, Object> user = users.get(r.l("uid", -1));
                return user == null ? error(2, "unknown user") : ok(user);
            }
            default:
                return account2(r);
        }
    }

    // ---- account: profile, sign-in, avatar, invites, link shortener, points mall ----

    /** Sets a user's level and its exp bounds from the exp it holds (seed/account.json "levels"). */
    Map<String, Object> level(Map<String, Object> user) {
        List<Object> levels = list(accountSeed.get("levels"));
        long exp = num(user.get("exp"));
        int level = 1;
        while (level < levels.size() && exp >= num(levels.get(level))) level++;
        user.put("level", level);
        user.put("current_level_exp", num(levels.get(level - 1)));
        user.put("next_level", Math.min(level + 1, levels.size()));
        user.put("next_level_exp", num(levels.get(Math.min(level, levels.size() - 1))));
        return user;
    }

    /** A request for a blocked QQ account, named by its openid or by its user's uid. */
    boolean blocked(Req r) {
        Map<String, Object> user = users.get(r.l("uid", -1));
        return blockedOpenids.contains(r.p("openid")) || user != null && blockedOpenids.contains(user.get("openid"));
    }

    Res account2(Req r) {
        switch (r.host + r.path) {
            case "account.service.example/set_nickname": {
                Map<String, Object> user = users.get(r.l("uid", -1));
                if (user == null) return error(2, "unknown user");
                if (r.p("nickname") == null || r.p("nickname").trim().isEmpty()) return error(3, "empty nickname");
                user.put("nickname", r.p("nickname"));
                return ok(null);
            }
            case "account.service.example/commit_action": {
                Map<String, Object> user = users.get(r.l("uid", -1));
                if (user == null) return error(2, "unknown user");
                if (r.l("action", 0) != 100) return error(3, "unknown action");
                long today = System.currentTimeMillis() / 86400000L;
                Long last = signDays.get(num(user.get("uid")));
                if (last != null && last == today) return error(10, "already signed in today");
                Map<String, Object> reward = obj(accountSeed.get("sign"));
                long days = last != null && last == today - 1 ? num(user.get("sign_day")) + 1 : 1;
                signDays.put(num(user.get("uid")), today);
                user.put("sign_day", days);
                user.put("exp", num(user.get("exp")) + num(reward.get("exp")));
                user.put("bonus", num(user.get("bonus")) + num(reward.get("bonus")));
                Map<String, Object> reply = new LinkedHashMap<>(level(user));
                reply.put("sign_exp", reward.get("exp"));
                reply.put("sign_bonus", reward.get("bonus"));
                return ok(reply);
            }
            case "fs.account.service.example/upload/photo": {
                Map<String, Object> info = obj(Json.parse(new String(Base64.getMimeDecoder().decode(r.parts.get("info")),
                        StandardCharsets.UTF_8)));
                Map<String, Object> user = users.get(num(info.get("uid")));
                if (user == null) return error(2, "unknown user");
                if (r.parts.get("photo") == null) return error(3, "no photo");
                String name = "avatar/" + user.get("uid") + "-" + ids.incrementAndGet() + ".png";
                files.put(name, r.parts.get("photo"));
                user.put("pic", FILES + name);
                return ok(map("url", user.get("pic")));
            }
            case "account.example/in_invite_code": {
                Map<String, Object> user = users.get(r.l("uid", -1));
                if (user == null) return error(2, "unknown user");
                for (Map<String, Object> invite : invites) {
                    if (num(invite.get("uid")) == num(user.get("uid"))) return error(3, "invite already taken");
                }
                invites.add(map("uid", user.get("uid"), "code", r.p("code"), "type", r.l("type", 0)));
                return ok(null);
            }
            case "account.inviteapp.example/get_invite_code": {
                if (!r.tls) return new Res(403, "text/plain", "https only".getBytes(StandardCharsets.UTF_8));
                Map<String, Object> user = users.get(r.l("uid", -1));
                if (user == null) return error(2, "unknown user");
                return ok(map("url", accountSeed.get("invite_base") + "?code=u" + user.get("uid")));
            }
            case "dwz.cn/create.php": {
                String url = r.p("url");
                if (url == null || url.isEmpty()) return json(map("status", -1, "err_msg", "no url"));
                String tiny = null;
                for (Map.Entry<String, String> e : shortLinks.entrySet()) {
                    if (e.getValue().equals(url)) tiny = e.getKey();
                }
                if (tiny == null) {
                    tiny = "http://dwz.cn/" + Long.toString(ids.incrementAndGet(), 36);
                    shortLinks.put(tiny, url);
                }
                return json(map("status", 0, "tinyurl", tiny));
            }
            case "account.service.example/duiba_login": {
                // The points mall's login-free page: the user's credits (bonus) and what they buy.
                Map<String, Object> user = users.get(r.l("uid", -1));
                if (user == null) return new Res(403, "text/html; charset=utf-8", "<html><body>Please log in</body></html>".getBytes(StandardCharsets.UTF_8));
                StringBuilder html = new StringBuilder("<html><head><title>Points mall</title></head><body><h1>Points mall</h1><p>")
                        .append(user.get("nickname")).append(": ").append(num(user.get("bonus"))).append(" credits</p><ul>");
                for (Object o : list(accountSeed.get("mall"))) {
                    Map<String, Object> item = obj(o);
                    html.append("<li>").append(item.get("name")).append(" - ").append(item.get("credits")).append(" credits</li>");
                }
                return new Res(200, "text/html; charset=utf-8", html.append("</ul></body></html>").toString().getBytes(StandardCharsets.UTF_8));
            }
            default:
                return null;
        }
    }

    Res qq(Req r) {
        if (!r.path.equals("/user/get_simple_userinfo")) return null;
        String openid = r.p("openid");
        Map<String, Object> user = null;
        for (Map<String, Object> u : users.values()) {
            if (openid != null && openid.equals(u.get("openid"))) user = u;
        }
        String nickname = user != null && user.get("nickname") != null ? (String) user.get("nickname")
                : "QQ " + (openid == null ? "user" : openid.substring(0, Math.min(6, openid.length())));
        return json(map("ret", 0, "msg", "", "nickname", nickname, "gender", user != null && user.get("gender") != null
                ? user.get("gender") : "男", "figureurl_qq_2", FILES + "avatar/" + openid + ".png"));
    }

    // ---- themes and comments ----

    Res theme(Req r) {
        String path = r.path;
        if (path.startsWith("/lc_lt/")) {
            String[] w = path.split("/");
            String type = w[2];
            int page = Integer.parseInt(w[3].replace(".json", ""));
            long tag = r.l("type", 0);
            List<Map<String, Object>> found = new ArrayList<>();
            for (Map<String, Object> t : themes.values()) {
                if ("fine".equals(type) ? Boolean.TRUE.equals(t.get("fine")) : tag == 0 || tag == num(t.get("type"))) {
                    found.add(t);
                }
            }
            found.sort((a, b) -> Long.compare(num(b.get("intime")), num(a.get("intime"))));
            return ok(page(found, page, r.p("kbid")));
        }
        switch (path) {
            case "/lc_get_theme_type":
                return ok(tags);
            case "/search_launcher": {
                String kw = r.p("kw") == null ? "" : r.p("kw").toLowerCase(Locale.ROOT);
                List<Map<String, Object>> found = new ArrayList<>();
                for (Map<String, Object> t : themes.values()) {
                    String text = (t.get("name") + " " + t.get("author") + " " + t.get("desc")).toLowerCase(Locale.ROOT);
                    if (!kw.isEmpty() && text.contains(kw)) {
                        Map<String, Object> bean = view(t, r.p("kbid"));
                        bean.put("search_type", 1);
                        bean.put("uid", t.get("author_id"));
                        bean.put("nickname", t.get("author"));
                        found.add(bean);
                    }
                }
                return ok(map("theme", map("data", found)));
            }
            case "/lc_mytheme":
            case "/lc_get_user_theme": {
                long uid = r.l("uid", -1);
                List<Map<String, Object>> found = new ArrayList<>();
                for (Map<String, Object> t : themes.values()) {
                    if (num(t.get("author_id")) == uid) found.add(t);
                }
                return ok(page(found, (int) r.l("page", 1), r.p("kbid")));
            }
            case "/lc_praise": {
                Map<String, Object> t = themes.get(r.l("tid", -1));
                if (t == null) return error(3, "no such theme");
                Set<String> by = praises.computeIfAbsent(r.l("tid", -1), k -> new HashSet<>());
                if (by.add(String.valueOf(r.p("kbid")))) t.put("praise_num", num(t.get("praise_num")) + 1);
                return ok(null);
            }
            case "/lc_my_theme_del": {
                Map<String, Object> t = themes.get(r.l("id", -1));
                if (t == null || num(t.get("author_id")) != r.l("uid", -2)) return error(3, "not your theme");
                themes.remove(r.l("id", -1));
                return ok(null);
            }
            case "/theme": {
                Map<String, Object> info = obj(Json.parse(new String(Base64.getMimeDecoder().decode(r.parts.get("info")),
                        StandardCharsets.UTF_8)));
                Map<String, Object> author = users.get(num(info.get("uid")));
                if (author == null || r.parts.get("pack") == null) return json(map("error", 2));
                long id = ids.incrementAndGet();
                files.put(id + "/pack.wzzt", r.parts.get("pack"));
                files.put(id + "/small.png", r.parts.get("preview"));
                files.put(id + "/big.png", r.parts.get("preview"));
                addTheme(id, map("name", info.get("tn"), "desc", info.get("c"), "type", info.get("type"),
                        "author_id", author.get("uid"), "intime", System.currentTimeMillis() / 1000));
                return json(map("error", 0));
            }
            case "/lc_get_comment": {
                long owner = r.l("user_id", -1);
                List<Map<String, Object>> found = new ArrayList<>();
                for (Map<String, Object> c : comments.values()) {
                    if (num(c.get("user_id")) == owner) found.add(0, c);
                }
                return ok(found);
            }
            case "/lc_up_comment": {
                Map<String, Object> me = users.get(r.l("author_id", -1));
                if (me == null) return error(1, "unknown user");
                long id = ids.incrementAndGet();
                Map<String, Object> receiver = users.get(r.l("receiver_id", -1));
                Map<String, Object> c = map("id", id, "f_id", 0, "tid", r.l("tid", 0), "user_id", r.l("uid", 0),
                        "receiver_id", r.l("receiver_id", 0), "author_id", me.get("uid"), "type", r.l("msg_type", 1),
                        "msg", r.p("msg"), "author_name", me.get("nickname"),
                        "receiver_name", receiver == null ? "" : receiver.get("nickname"),
                        "intime", System.currentTimeMillis() / 1000, "author_pic", me.get("pic"));
                comments.put(id, c);
                return ok(c);
            }
            case "/lc_comment_del": {
                Map<String, Object> c = comments.get(r.l("id", -1));
                long uid = r.l("uid", -2);
                if (c == null || (num(c.get("author_id")) != uid && num(c.get("user_id")) != uid)) {
                    return error(3, "not your comment");
                }
                comments.remove(r.l("id", -1));
                return ok(null);
            }
            case "/up_complaint":
                complaints.add(new LinkedHashMap<>(r.params));
                return ok(null);
            default:
                return null;
        }
    }

    // ---- app store, recommended apps, hot words, the app's own updates ----

    static final String MALL = "http://mall.apps.example/";

    void loadStore(Map<String, Object> seed) throws IOException {
        for (Object o : list(seed.get("apps"))) {
            Map<String, Object> a = obj(o);
            String pn = (String) a.get("pn");
            Color color = Color.decode((String) a.remove("color"));
            files.put("apk/" + pn, apk(pn, num(a.get("versionCode"))));
            files.put("img/" + pn + "/icon.png", png(color, 72, 72));
            List<Object> shots = new ArrayList<>();
            for (long i = 0, n = num(a.remove("shots")); i < n; i++) {
                files.put("img/" + pn + "/shot" + i + ".png", png(color.darker(), 180, 320));
                shots.add(MALL + "img/" + pn + "/shot" + i + ".png");
            }
            a.put("size", files.get("apk/" + pn).length);
            a.put("dlCountStr", String.valueOf(a.get("dlCount")));
            a.put("insCountStr", String.valueOf(a.get("insCount")));
            a.put("icons", map("data", new ArrayList<Object>(List.of(MALL + "img/" + pn + "/icon.png"))));
            a.put("screenshots", map("data", shots));
            a.put("permissions", new ArrayList<Object>());
            a.put("market", "stand-in");
            storeApps.put(pn, a);
        }
        for (Object o : list(seed.get("topics"))) {
            Map<String, Object> t = obj(o);
            files.put("img/topic" + t.get("id") + ".png", banner(Color.decode((String) t.remove("color")), (String) t.get("title")));
            t.put("banner", MALL + "img/topic" + t.get("id") + ".png");
            topics.add(t);
        }
        for (Object o : list(seed.get("recommended"))) {
            Map<String, Object> a = obj(o);
            String pn = (String) a.get("pn");
            files.put("apk/" + pn, apk(pn, 1));
            files.put("img/" + pn + "/icon.png", png(Color.decode((String) a.remove("color")), 72, 72));
            a.put("iu", MALL + "img/" + pn + "/icon.png");
            a.put("du2", "http://dl.apps.example/app-rec/apk/" + pn + ".apk");
            a.put("si", files.get("apk/" + pn).length);
            a.put("md5", "");
            recommended.add(a);
        }
        hotWords.putAll(obj(seed.get("hotwords")));
        latest.putAll(obj(seed.get("latest")));
        files.put("apk/" + latest.get("packageName"), apk((String) latest.get("packageName"), num(latest.get("versionCode"))));
    }

    /** A tiny APK: a zip with a manifest entry naming the package and version. */
    static byte[] apk(String pn, long versionCode) throws IOException {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        try (java.util.zip.ZipOutputStream zip = new java.util.zip.ZipOutputStream(out)) {
            zip.putNextEntry(new java.util.zip.ZipEntry("AndroidManifest.xml"));
            zip.write(("<manifest package=\"" + pn + "\" versionCode=\"" + versionCode + "\"/>").getBytes(StandardCharsets.UTF_8));
        }
        return out.toByteArray();
    }

    Res store(Req r) throws IOException {
        switch (r.host + r.path) {
            case "dl.apps.example/app-rec/json/apps.json":
                return json(map("data", recommended));
            case "hotword.example/hotwords":
                return json(hotWords);
            case "api.server.example/serverapi": {
                // One reply for both requests that share this body: the ad switch always, the update
                // only when the caller's version code is older than the latest held.
                Map<String, Object> req = obj(Json.parse(r.body));
                Map<String, Object> data = map("block", latest.get("block"));
                if (newer(req.get("versionCode"))) {
                    data.putAll(map("content", latest.get("content"), "versionName", latest.get("versionName"),
                            "isForce", latest.get("isForce"), "packageName", latest.get("packageName"),
                            "downLoadUrl", MALL + "apk/" + latest.get("packageName")));
                }
                return json(map("code", 0, "data", data));
            }
            case "update.umeng.example/check":
                return json(newer(r.p("version_code"))
                        ? map("update", "Yes", "version", latest.get("versionName"), "update_log", latest.get("content"),
                                "size", String.valueOf(latest.get("size")), "target_size", String.valueOf(latest.get("size")))
                        : map("update", "No"));
        }
        if (r.host.equals("dl.apps.example") && r.path.startsWith("/app-rec/apk/")) {
            return apkRes(r.path.substring("/app-rec/apk/".length()).replace(".apk", ""));
        }
        if (r.path.startsWith("/img/")) {
            byte[] img = files.get(r.path.substring(1));
            return img == null ? null : new Res(200, "image/png", img);
        }
        if (r.path.startsWith("/apk/")) {
            return apkRes(r.path.substring("/apk/".length()));
        }
        Map<String, Object> data = r.p("data") == null || r.p("data").isEmpty() ? new HashMap<>() : obj(Json.parse(r.p("data")));
        int start = (int) num(data.get("start"));
        int size = data.containsKey("size") ? (int) num(data.get("size")) : 20;
        List<Map<String, Object>> apps = new ArrayList<>();
        switch (String.valueOf(r.p("action"))) {
            case "CategoryAppList":
                for (Map<String, Object> a : storeApps.values()) {
                    if (list(a.get("types")).contains(num(data.get("type")))) apps.add(a);
                }
                return mall(apps, start, size, "appList");
            case "SearchApps": {
                String kw = String.valueOf(data.get("kw")).toLowerCase(Locale.ROOT);
                for (Map<String, Object> a : storeApps.values()) {
                    if (((String) a.get("name")).toLowerCase(Locale.ROOT).contains(kw)) apps.add(a);
                }
                return mall(apps, start, size, "appList");
            }
            case "TopicList": {
                List<Map<String, Object>> out = new ArrayList<>();
                for (Map<String, Object> t : topics) {
                    Map<String, Object> v = new LinkedHashMap<>(t);
                    List<Object> pns = list(v.remove("apps"));
                    v.put("appCount", String.valueOf(pns.size()));
                    v.put("dcount", 0);
                    for (int i = 0; i < 3; i++) {
                        v.put("app" + (i + 1), i < pns.size() ? storeApps.get(pns.get(i)) : null);
                    }
                    out.add(v);
                }
                return mall(out, start, size, "topicList");
            }
            case "TopicAppList":
                for (Map<String, Object> t : topics) {
                    if (num(t.get("id")) == r.l("tid", -1)) {
                        for (Object pn : list(t.get("apps"))) apps.add(storeApps.get(pn));
                    }
                }
                return mall(apps, 0, apps.size(), "appList");
            case "CheckUpdate": {
                for (Object o : list(Json.parse((String) data.get("appList")))) {
                    Map<String, Object> mine = obj(o);
                    Map<String, Object> a = storeApps.get(mine.get("pn"));
                    if (a != null && num(a.get("versionCode")) > num(mine.get("versionCode"))) apps.add(a);
                }
                return mall(apps, 0, apps.size(), "appList");
            }
            case "DownloadApp":
                return apkRes((String) data.get("pn"));
            default:
                return null;
        }
    }

    boolean newer(Object versionCode) {
        try {
            return Long.parseLong(String.valueOf(versionCode)) < num(latest.get("versionCode"));
        } catch (NumberFormatException e) {
            return false;
        }
    }

    Res apkRes(String pn) {
        byte[] apk = files.get("apk/" + pn);
        return apk == null ? null : new Res(200, "application/vnd.android.package-archive", apk);
    }

    static Res mall(List<Map<String, Object>> all, int start, int size, String key) {
        List<Map<String, Object>> page = new ArrayList<>();
        for (int i = Math.max(start, 0); i < all.size() && page.size() < size; i++) page.add(all.get(i));
        return json(map("resultCode", 200, "data", map("total", all.size(), key, page)));
    }

    void addTheme(long id, Map<String, Object> t) {
        Map<String, Object> author = users.get(num(t.get("author_id")));
        t.put("id", id);
        t.put("author", author == null ? "" : author.get("nickname"));
        t.put("author_pic", author == null ? "" : author.get("pic"));
        t.put("size", files.get(id + "/pack.wzzt").length);
        t.putIfAbsent("download_num", 0);
        t.putIfAbsent("praise_num", 0);
        t.putIfAbsent("collect_num", 0);
        t.put("download_url", FILES + id + "/pack.wzzt");
        t.put("preview", FILES + id + "/");
        t.put("preview_rule_1", "small.png");
        t.put("preview_rule_2", "big.png");
        themes.put(id, t);
    }

    /** A theme as the list shows it to one device: with its own praise mark. */
    Map<String, Object> view(Map<String, Object> t, String kbid) {
        Map<String, Object> v = new LinkedHashMap<>(t);
        v.put("is_praise", praises.getOrDefault(num(t.get("id")), Collections.emptySet()).contains(kbid) ? 1 : 0);
        return v;
    }

    List<Map<String, Object>> page(List<Map<String, Object>> all, int page, String kbid) {
        List<Map<String, Object>> out = new ArrayList<>();
        for (int i = (Math.max(page, 1) - 1) * PAGE_SIZE; i < all.size() && out.size() < PAGE_SIZE; i++) {
            out.add(view(all.get(i), kbid));
        }
        return out;
    }

    // ---- icon library, albums, fonts ----

    Res library(Req r) throws IOException {
        String path = r.path;
        if (path.equals("/icons/json/lc.json")) {
            return json(map("data", library.get("iconCategories")));
        }
        if (path.startsWith("/icons/json/slc-") || path.startsWith("/icons/json/li-")) {
            String[] ids = path.substring(path.lastIndexOf('/') + 1).replaceAll("^s?l[ci]-|\\.json$", "").split("-");
            List<Object> data = new ArrayList<>();
            for (Object o : list(library.get("iconSets"))) {
                Map<String, Object> set = obj(o);
                if (num(set.get("cid")) != Long.parseLong(ids[0])) continue;
                if (ids.length == 1) {
                    data.add(map("id", set.get("id"), "cid", set.get("cid"), "title", set.get("title"), "ver", set.get("ver"),
                            "cover", "set-" + set.get("id") + ".png"));
                } else if (num(set.get("id")) == Long.parseLong(ids[1])) {
                    for (Object i : list(set.get("icons"))) {
                        Map<String, Object> icon = obj(i);
                        data.add(map("id", icon.get("id"), "name", icon.get("name"), "ver", 1, "icon", "icon-" + icon.get("id") + ".png"));
                    }
                }
            }
            return json(map("ver", 1, "data", data));
        }
        if (path.startsWith("/icons/scover/set-") || path.startsWith("/icons/icon/icon-")) {
            long id = Long.parseLong(path.replaceAll(".*-|\\.png$", ""));
            for (Object o : list(library.get("iconSets"))) {
                Map<String, Object> set = obj(o);
                if (num(set.get("id")) == id) return new Res(200, "image/png", png(Color.decode((String) set.get("color")), 96, 96));
                for (Object i : list(set.get("icons"))) {
                    if (num(obj(i).get("id")) == id) {
                        return new Res(200, "image/png", png(Color.decode((String) obj(i).get("color")), 96, 96));
                    }
                }
            }
            return null;
        }
        if (path.startsWith("/album/json/la-1-")) {
            List<Object> data = new ArrayList<>();
            if (path.equals("/album/json/la-1-0.json")) {
                for (Object o : list(library.get("albums"))) {
                    Map<String, Object> album = obj(o);
                    data.add(map("id", album.get("id"), "ti", album.get("ti"), "d", album.get("d"), "en", true,
                            "in", "album-" + album.get("id") + ".png", "v", 1, "r", data.size()));
                }
            }
            return json(map("ver", 1, "data", data));
        }
        if (path.startsWith("/album/json/li-1-")) {
            long id = Long.parseLong(path.replaceAll(".*-|\\.json$", ""));
            List<Object> data = new ArrayList<>();
            for (Object o : list(library.get("albums"))) {
                if (num(obj(o).get("id")) != id) continue;
                for (Object p : list(obj(o).get("pictures"))) {
                    data.add(map("id", obj(p).get("id"), "s", 0, "in", "picture-" + obj(p).get("id") + ".png", "tp", "!thumb",
                            "aid", id, "md5", "", "en", true, "r", data.size()));
                }
            }
            return json(map("ver", 1, "data", data));
        }
        if (path.startsWith("/album/imgs/")) {
            String name = path.substring("/album/imgs/".length());
            boolean thumb = name.endsWith("!thumb");
            long id = Long.parseLong(name.replaceAll("!thumb$", "").replaceAll(".*-|\\.png$", ""));
            for (Object o : list(library.get("albums"))) {
                Map<String, Object> album = obj(o);
                Object color = name.startsWith("album-") && num(album.get("id")) == id ? album.get("color") : null;
                for (Object p : list(album.get("pictures"))) {
                    if (name.startsWith("picture-") && num(obj(p).get("id")) == id) color = obj(p).get("color");
                }
                if (color != null) {
                    return new Res(200, "image/png", png(Color.decode((String) color), thumb ? 90 : 360, thumb ? 160 : 640));
                }
            }
            return null;
        }
        return fonts(r);
    }

    /** The font SDK stand-in's catalogue and downloads (stubs/src/main/java/app/download/FontSdkManager). */
    Res fonts(Req r) throws IOException {
        String path = r.path;
        if (path.equals("/fontsdk/categories")) {
            return json(map("data", library.get("fontCategories")));
        }
        if (path.equals("/fontsdk/fonts")) {
            List<Object> data = new ArrayList<>();
            for (Object o : list(library.get("fonts"))) {
                Map<String, Object> font = obj(o);
                if (!font.get("category").equals(r.p("category"))) continue;
                // A font without a file here is had only through the font manager app: it has no url.
                data.add(font.get("file") == null ? map("id", font.get("id"), "name", font.get("name"), "size", 0)
                        : map("id", font.get("id"), "name", font.get("name"), "size", new File((String) font.get("file")).length(),
                        "url", "http://fontsdk.example/fontsdk/font/" + font.get("id") + ".ttf"));
            }
            return json(map("data", data));
        }
        if (path.startsWith("/fontsdk/font/")) {
            String id = path.substring("/fontsdk/font/".length()).replace(".ttf", "");
            for (Object o : list(library.get("fonts"))) {
                if (id.equals(obj(o).get("id"))) {
                    return new Res(200, "application/octet-stream", read(new File((String) obj(o).get("file"))));
                }
            }
            return null;
        }
        if (path.equals("/fontsdk/manager.apk")) {
            // A stand-in for the font manager app's package: a zip with a single entry.
            ByteArrayOutputStream apk = new ByteArrayOutputStream();
            try (java.util.zip.ZipOutputStream zip = new java.util.zip.ZipOutputStream(apk)) {
                zip.putNextEntry(new java.util.zip.ZipEntry("AndroidManifest.xml"));
                zip.write("font manager stand-in".getBytes(StandardCharsets.UTF_8));
            }
            return new Res(200, "application/vnd.android.package-archive", apk.toByteArray());
        }
        return null;
    }

    // ---- weather service (app.weather.com.cn, data.weather.com.cn) ----

    /**
     * authorize: the XOR-coded {"method":"authorize",...} is answered XOR-coded with a user key
     * ("upload") and its expiration; the app sends that key back Base64-coded as "uk". A city's
     * data is its seed's "l" object, gzip'd and then XOR-coded; an unknown key or city is refused.
     */
    Res weather(Req r) throws IOException {
        if (r.path.equals("/appManage")) {
            Map<String, Object> call = obj(Json.parse(xor(r.body)));
            if (!"authorize".equals(call.get("method"))) return new Res(200, "text/plain", xor(Json.write(map("status", "FAIL")).getBytes(StandardCharsets.UTF_8)));
            String upload = token();
            long expires = System.currentTimeMillis() + 60 * 60 * 1000;
            weatherKeys.put(Base64.getEncoder().encodeToString(upload.getBytes(StandardCharsets.UTF_8)), expires);
            String expiration = new java.text.SimpleDateFormat("yyyy-MM-dd HH:mm:ss").format(new java.util.Date(expires));
            String reply = Json.write(map("status", "SUCCESS", "data", map("expiration", expiration, "upload", upload)));
            return new Res(200, "text/plain", xor(reply.getBytes(StandardCharsets.UTF_8)));
        }
        String uk = r.p("uk") == null ? "" : r.p("uk").replace(' ', '+');
        Object live = weather.get(r.path.replaceAll(".*/|\\.html$", ""));
        Long expires = weatherKeys.get(uk);
        if (!r.path.startsWith("/cwapidata/") || live == null || expires == null || expires < System.currentTimeMillis()) {
            return new Res(403, "text/plain", new byte[0]);
        }
        ByteArrayOutputStream gz = new ByteArrayOutputStream();
        try (java.util.zip.GZIPOutputStream out = new java.util.zip.GZIPOutputStream(gz)) {
            out.write(Json.write(map("l", live)).getBytes(StandardCharsets.UTF_8));
        }
        return new Res(200, "text/html", xor(gz.toByteArray()));
    }

    /** The weather service's XOR coding with its key, which codes and decodes alike. */
    static byte[] xor(byte[] data) {
        byte[] key = "YOUR_XOR_KEY".getBytes(StandardCharsets.UTF_8);
        byte[] out = data.clone();
        for (int i = 0; i < out.length; i++) out[i] ^= key[i % key.length];
        return out;
    }

    // ---- replies ----

    static Res text(String s) {
        return new Res(200, "text/plain; charset=utf-8", s.getBytes(StandardCharsets.UTF_8));
    }

    static Res json(Object o) {
        return new Res(200, "application/json; charset=utf-8", Json.write(o).getBytes(StandardCharsets.UTF_8));
    }

    /** The envelope most of the app's readers take: Base64 of {"error","msg","data"}. */
    static Res envelope(int error, String msg, Object data) {
        String json = Json.write(map("error", error, "msg", msg, "data", data));
        return text(Base64.getEncoder().encodeToString(json.getBytes(StandardCharsets.UTF_8)));
    }

    static Res ok(Object data) {
        return envelope(0, "", data);
    }

    static Res error(int code, String msg) {
        return envelope(code, msg, null);
    }

    static String token() {
        return UUID.randomUUID().toString().replace("-", "");
    }

    static byte[] png(Color color, int w, int h) throws IOException {
        BufferedImage image = new BufferedImage(w, h, BufferedImage.TYPE_INT_RGB);
        for (int y = 0; y < h; y++) for (int x = 0; x < w; x++) image.setRGB(x, y, color.getRGB());
        return encode(image);
    }

    static byte[] encode(BufferedImage image) throws IOException {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        ImageIO.write(image, "png", out);
        return out.toByteArray();
    }

    /** A topic's banner: its colour with its title, as a store's banner shows it. */
    static byte[] banner(Color color, String title) throws IOException {
        BufferedImage image = new BufferedImage(320, 120, BufferedImage.TYPE_INT_RGB);
        java.awt.Graphics2D g = image.createGraphics();
        g.setColor(color);
        g.fillRect(0, 0, 320, 120);
        g.setColor(Color.WHITE);
        g.setFont(new java.awt.Font(java.awt.Font.SANS_SERIF, java.awt.Font.BOLD, 28));
        g.drawString(title, 16, 72);
        g.dispose();
        return encode(image);
    }

    static byte[] read(File f) throws IOException {
        return Files.readAllBytes(f.toPath());
    }

    static Map<String, Object> map(Object... kv) {
        Map<String, Object> m = new LinkedHashMap<>();
        for (int i = 0; i < kv.length; i += 2) m.put((String) kv[i], kv[i + 1]);
        return m;
    }

    @SuppressWarnings("unchecked")
    static Map<String, Object> obj(Object o) {
        return (Map<String, Object>) o;
    }

    @SuppressWarnings("unchecked")
    static List<Object> list(Object o) {
        return (List<Object>) o;
    }

    static long num(Object o) {
        return o instanceof Number ? ((Number) o).longValue() : o == null ? 0 : Long.parseLong(o.toString());
    }

    /** The little JSON the stand-in reads (its seed, the app's info parts) and writes. */
    static class Json {
        final String s;
        int i;

        Json(String s) {
            this.s = s;
        }

        static Object parse(byte[] b) {
            return parse(new String(b, StandardCharsets.UTF_8));
        }

        static Object parse(String s) {
            return new Json(s).value();
        }

        Object value() {
            skip();
            char c = s.charAt(i);
            if (c == '{') {
                Map<String, Object> m = new LinkedHashMap<>();
                i++;
                for (skip(); s.charAt(i) != '}'; skip()) {
                    String k = (String) value();
                    skip();
                    i++;
                    m.put(k, value());
                    skip();
                    if (s.charAt(i) == ',') i++;
                }
                i++;
                return m;
            }
            if (c == '[') {
                List<Object> l = new ArrayList<>();
                i++;
                for (skip(); s.charAt(i) != ']'; skip()) {
                    l.add(value());
                    skip();
                    if (s.charAt(i) == ',') i++;
                }
                i++;
                return l;
            }
            if (c == '"') {
                StringBuilder sb = new StringBuilder();
                for (i++; s.charAt(i) != '"'; i++) {
                    char ch = s.charAt(i);
                    if (ch == '\\') {
                        ch = s.charAt(++i);
                        if (ch == 'u') {
                            ch = (char) Integer.parseInt(s.substring(i + 1, i + 5), 16);
                            i += 4;
                        } else if (ch == 'n') {
                            ch = '\n';
                        } else if (ch == 't') {
                            ch = '\t';
                        }
                    }
                    sb.append(ch);
                }
                i++;
                return sb.toString();
            }
            int start = i;
            while (i < s.length() && ",}] \n\r\t".indexOf(s.charAt(i)) < 0) i++;
            String word = s.substring(start, i);
            switch (word) {
                case "true":
                    return true;
                case "false":
                    return false;
                case "null":
                    return null;
                default:
                    return word.contains(".") ? (Object) Double.parseDouble(word) : (Object) Long.parseLong(word);
            }
        }

        void skip() {
            while (i < s.length() && Character.isWhitespace(s.charAt(i))) i++;
        }

        static String write(Object o) {
            StringBuilder sb = new StringBuilder();
            write(o, sb);
            return sb.toString();
        }

        static void write(Object o, StringBuilder sb) {
            if (o == null) {
                sb.append("null");
            } else if (o instanceof Map) {
                sb.append('{');
                boolean first = true;
                for (Map.Entry<?, ?> e : ((Map<?, ?>) o).entrySet()) {
                    if (!first) sb.append(',');
                    first = false;
                    write(String.valueOf(e.getKey()), sb);
                    sb.append(':');
                    write(e.getValue(), sb);
                }
                sb.append('}');
            } else if (o instanceof List) {
                sb.append('[');
                for (int k = 0; k < ((List<?>) o).size(); k++) {
                    if (k > 0) sb.append(',');
                    write(((List<?>) o).get(k), sb);
                }
                sb.append(']');
            } else if (o instanceof Number || o instanceof Boolean) {
                sb.append(o);
            } else {
                sb.append('"');
                for (char c : o.toString().toCharArray()) {
                    if (c == '"' || c == '\\') sb.append('\\').append(c);
                    else if (c < 0x20) sb.append(String.format("\\u%04x", (int) c));
                    else sb.append(c);
                }
                sb.append('"');
            }
        }
    }
}
