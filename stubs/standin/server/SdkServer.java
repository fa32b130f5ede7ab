/*
 * Stand-in for the SDK's servers (the aggregation/account server, its pay server, the OSS domain
 * file and the overseas order server), which can't be had. A plain program on the JDK's HTTP
 * server that answers what the SDK's calls ask from in-memory state: new ids for new users and
 * orders, logins signed with its key, orders that stay unpaid until a test marks them paid, SMS
 * codes written to its log instead of sent. No database, no real SMS, no payments.
 *
 * Start: java -cp target/classes:$(cat target/cp.txt) standin.server.SdkServer [--http 80]
 *        [--https 443] [--dir target/standin] [--settings file.properties]
 * It writes DIR/hosts (the code's host names mapped to this machine) and DIR/standin.jks (its
 * self-signed certificate), and prints the JVM settings that a run needs to reach it.
 */
package standin.server;

import com.google.gson.Gson;
import com.google.gson.JsonObject;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;
import com.sun.net.httpserver.HttpsConfigurator;
import com.sun.net.httpserver.HttpsServer;

import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.security.KeyStore;
import java.security.MessageDigest;
import java.security.SecureRandom;
import java.time.LocalDate;
import java.time.Period;
import java.time.format.DateTimeFormatter;
import java.util.HashMap;
import java.util.Map;
import java.util.Properties;
import java.util.UUID;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.atomic.AtomicLong;
import java.util.function.Function;

import javax.net.ssl.KeyManagerFactory;
import javax.net.ssl.SSLContext;

public class SdkServer {
    /** The host names that the code spells out. */
    public static final String[] HOSTS = {"sdk.gamehost.example", "pay.gamehost.example",
            "oss-bucket.gamehost.example", "orders.example", "billing.example", "appcnsacenter.sdk-host.example"};
    public static final String STORE_PASSWORD = "standin";

    /** Its answers' settings; see defaults(). A test may change them. */
    public final Properties settings = new Properties(defaults());

    private final Map<String, Function<Map<String, String>, String>> routes = new HashMap<>();
    private final Map<String, User> users = new ConcurrentHashMap<>();
    private final Map<String, String> channelUsers = new ConcurrentHashMap<>();
    private final Map<String, Order> orders = new ConcurrentHashMap<>();
    private final Map<String, String> smsCodes = new ConcurrentHashMap<>();
    /** The cp_sign of each login, which the Play800 channel keeps as its token. */
    private final Map<String, String> signs = new ConcurrentHashMap<>();
    private final AtomicLong ids = new AtomicLong(100000);
    private final SecureRandom random = new SecureRandom();
    private HttpServer http;
    private HttpsServer https;
    private String sdkHost = "https://sdk.gamehost.example";
    private String payHost = "https://pay.gamehost.example";

    static class User {
        String userId;
        String account;
        String password;
        String phone;
        String token;
        String realName;
        String idNumber;
        long playedSeconds;
        boolean isNew = true;
    }

    static class Order {
        String orderId;
        String userId;
        String uid;
        String amount;
        String productId;
        boolean paid;
        boolean delivered;
    }

    private static Properties defaults() {
        Properties p = new Properties();
        p.setProperty("cp.key", "YOUR_CP_SECRET_KEY");
        p.setProperty("gm.info", "800012345");
        p.setProperty("realname.login", "0");
        p.setProperty("realname.pay", "0");
        p.setProperty("realname.model", "1");
        p.setProperty("anti.minutes", "90");
        p.setProperty("heartbeat.is_resume", "");
        p.setProperty("ad.enable", "1");
        p.setProperty("ad.direct", "0");
        p.setProperty("ad.platform", "15");
        p.setProperty("update.id", "");
        p.setProperty("update.model", "1");
        return p;
    }

    public SdkServer() {
        routes.put("/domain/", p -> ok(domain()));
        routes.put("/event/v1/log", p -> ok(obj("plat_device_id", "pd" + ids.incrementAndGet())));
        routes.put("/union/v1/sdk/init", p -> ok(init()));
        routes.put("/union/v1/sdk/login", this::unionLogin);
        routes.put("/union/v1/sdk/syncData", p -> ok(null));
        routes.put("/union/v1/sdk/syncGameUserBehaviorStats", p -> ok(null));
        routes.put("/union/v1/sdk/heartbeat", this::heartbeat);
        routes.put("/union/v1/sdk/realName", this::realName);
        routes.put("/plat/v2/ad/adConfig", p -> ok(adConfig()));
        routes.put("/plat/v2/ad/adSwitchInfo", p -> ok(obj("enableAd", setting("ad.enable"), "directReward", setting("ad.direct"))));
        routes.put("/plat/v2/ad/log", p -> ok(null));
        routes.put("/plat/v1/sdk/sendSmsMsg", this::sendSms);
        routes.put("/plat/v1/sdk/login", this::platLogin);
        routes.put("/plat/v1/sdk/registerLogin", this::register);
        routes.put("/plat/v1/sdk/retrievePwd", this::retrievePwd);
        routes.put("/plat/v1/sdk/changeMobile", this::changeMobile);
        routes.put("/plat/v1/sdk/loginOut", p -> ok(null));
        routes.put("/cash/v1/channel/createOrder", this::createOrder);
        routes.put("/cash/v1/channel/query", this::queryOrder);
        routes.put("/admin/app_api.php", this::overseasOrder);
    }

    // ---- answers ----

    private static String json(int code, String msg, Object data) {
        JsonObject answer = new JsonObject();
        answer.addProperty("code", code);
        answer.addProperty("msg", msg);
        answer.add("data", new Gson().toJsonTree(data));
        return answer.toString();
    }

    private static String ok(Object data) {
        return json(0, "ok", data == null ? new JsonObject() : data);
    }

    private static String fail(int code, String msg) {
        return json(code, msg, new JsonObject());
    }

    private static Map<String, Object> obj(Object... kv) {
        Map<String, Object> map = new java.util.LinkedHashMap<>();
        for (int i = 0; i < kv.length; i += 2) {
            map.put((String) kv[i], kv[i + 1]);
        }
        return map;
    }

    private int setting(String key) {
        return Integer.parseInt(settings.getProperty(key));
    }

    static String md5(String text) {
        try {
            StringBuilder hex = new StringBuilder();
            for (byte b : MessageDigest.getInstance("MD5").digest(text.getBytes(StandardCharsets.UTF_8))) {
                hex.append(String.format("%02x", b));
            }
            return hex.toString();
        } catch (Exception e) {
            throw new IllegalStateException(e);
        }
    }

    private Map<String, Object> domain() {
        return obj("host", sdkHost, "pay", payHost,
                "serviceAgreementUrl", sdkHost + "/page/service.html",
                "privacyNoticeUrl", sdkHost + "/page/privacy.html");
    }

    private Map<String, Object> init() {
        Map<String, Object> update = null;
        if (!settings.getProperty("update.id").isEmpty()) {
            update = obj("update_id", settings.getProperty("update.id"), "title", "New version",
                    "content", "<p>A new version is ready.</p>", "is_update", 1,
                    "model", setting("update.model"), "url", sdkHost + "/download/game.apk");
        }
        return obj("union", obj("init_update", update, "init_real_name_switch",
                        obj("login", setting("realname.login"), "pay", setting("realname.pay"), "model", setting("realname.model"))),
                "evtelix", obj("serviceAgreementUrl", sdkHost + "/page/service.html",
                        "privacyNoticeUrl", sdkHost + "/page/privacy.html",
                        "juvenileReminderUrl", sdkHost + "/page/juvenile.html",
                        "initGM", obj("gm_info", settings.getProperty("gm.info"))));
    }

    private Map<String, Object> adConfig() {
        return obj("list", new Object[]{obj("adPositionId", "standin-reward-1", "channelId", setting("ad.platform"), "adType", 1)});
    }

    private User newUser() {
        User user = new User();
        user.userId = String.valueOf(ids.incrementAndGet());
        user.token = UUID.randomUUID().toString().replace("-", "");
        users.put(user.userId, user);
        return user;
    }

    private User byToken(String token) {
        User signed = users.get(signs.getOrDefault(token, ""));
        return signed != null ? signed : users.values().stream().filter(u -> u.token.equals(token)).findFirst().orElse(null);
    }

    /** An 18-character id number gives the birth date; under 18 is a minor. */
    private static boolean isMinor(User user) {
        try {
            LocalDate birth = LocalDate.parse(user.idNumber.substring(6, 14), DateTimeFormatter.BASIC_ISO_DATE);
            return Period.between(birth, LocalDate.now()).getYears() < 18;
        } catch (Exception e) {
            return false;
        }
    }

    private Map<String, Object> userData(User user, String extChannelResp) {
        String timestamp = String.valueOf(System.currentTimeMillis() / 1000);
        String cpSign = md5(user.userId + timestamp + settings.getProperty("cp.key"));
        signs.put(cpSign, user.userId);
        Map<String, Object> data = obj("user_id", user.userId, "account", user.account, "phone", user.phone,
                "token", user.token, "has_real_name", user.realName == null ? 0 : 1,
                "anti_status", user.realName != null && !isMinor(user) ? 0 : 1,
                "timestamp", timestamp, "cp_sign", cpSign,
                "ext_channel_resp", extChannelResp, "from_wx_game", 0, "is_reg_user", user.isNew ? 1 : 0,
                "user_package_info", obj("aid", "", "form_id", "0"));
        user.isNew = false;
        return data;
    }

    /** The channel's login: the SDK's own token, or a partner's uid and token. */
    private String unionLogin(Map<String, String> p) {
        String cid = p.getOrDefault("cid", "");
        User user;
        String channelUid;
        if (p.containsKey("token") && byToken(p.get("token")) != null) {
            user = byToken(p.get("token"));
            channelUid = user.userId;
        } else if (!p.getOrDefault("loginUin", "").isEmpty() && !p.getOrDefault("loginToken", "").isEmpty()) {
            channelUid = p.get("loginUin");
            String userId = channelUsers.get(cid + ":" + channelUid);
            user = userId == null ? newUser() : users.get(userId);
            channelUsers.put(cid + ":" + channelUid, user.userId);
        } else {
            return fail(101, "login not verified");
        }
        if (setting("realname.login") == 2 && user.realName == null) {
            return json(119, "请先完成实名认证", userData(user, "{}"));
        }
        return ok(userData(user, new Gson().toJson(obj("uid", channelUid))));
    }

    private String heartbeat(Map<String, String> p) {
        User user = users.get(p.getOrDefault("user_id", ""));
        if (user == null) {
            return fail(140, "login expired");
        }
        user.playedSeconds += Long.parseLong(p.getOrDefault("online_seconds", "0"));
        boolean limited = user.realName == null || isMinor(user);
        int remain = limited ? (int) Math.max(0, setting("anti.minutes") - user.playedSeconds / 60) : 9999;
        String forced = settings.getProperty("heartbeat.is_resume");
        int isResume = !forced.isEmpty() ? Integer.parseInt(forced) : remain > 0 ? 1 : 0;
        return ok(obj("is_resume", isResume, "remain_minute", remain,
                "tips", limited ? "根据防沉迷规定，您今日的游戏时间有限" : ""));
    }

    private String realName(Map<String, String> p) {
        User user = users.get(p.getOrDefault("user_id", ""));
        String name = p.getOrDefault("real_name", "");
        String idNumber = p.getOrDefault("id_number", "");
        if (user == null) {
            return fail(140, "login expired");
        }
        if (name.isEmpty() || !idNumber.matches("\\d{17}[\\dXx]")) {
            return fail(120, "姓名或身份证号不正确");
        }
        user.realName = name;
        user.idNumber = idNumber;
        return ok(obj("has_real_name", 1, "anti_status", isMinor(user) ? 1 : 0));
    }

    private String sendSms(Map<String, String> p) {
        String phone = p.getOrDefault("phone", "");
        if (!phone.matches("1\\d{10}")) {
            return fail(102, "手机号不正确");
        }
        String code = String.format("%06d", random.nextInt(1000000));
        smsCodes.put(phone, code);
        System.out.println("[standin] SMS code for " + phone + ": " + code);
        return ok(null);
    }

    private boolean codeMatches(Map<String, String> p) {
        String code = smsCodes.get(p.getOrDefault("phoneNumber", ""));
        return code != null && code.equals(p.get("verifyCode"));
    }

    private User byPhone(String phone) {
        return users.values().stream().filter(u -> phone.equals(u.phone)).findFirst().orElse(null);
    }

    /** login_type 0 account and password, 1 phone and SMS code, 2 a saved token. */
    private String platLogin(Map<String, String> p) {
        User user = null;
        switch (p.getOrDefault("login_type", "")) {
            case "0":
                user = users.values().stream().filter(u -> p.getOrDefault("account", "").equals(u.account)
                        && p.getOrDefault("password", "").equals(u.password)).findFirst().orElse(null);
                if (user == null) {
                    return fail(103, "账号或密码错误");
                }
                break;
            case "1":
                if (!codeMatches(p)) {
                    return fail(104, "验证码错误");
                }
                smsCodes.remove(p.get("phoneNumber"));
                user = byPhone(p.get("phoneNumber"));
                if (user == null) {
                    user = newUser();
                    user.phone = p.get("phoneNumber");
                    user.account = user.phone;
                }
                break;
            case "2":
                user = byToken(p.getOrDefault("token", ""));
                if (user == null) {
                    return fail(105, "登录已失效，请重新登录");
                }
                break;
            default:
                return fail(106, "unknown login type");
        }
        return ok(userData(user, "{}"));
    }

    private String register(Map<String, String> p) {
        String account = p.getOrDefault("account", "");
        String password = p.getOrDefault("password", "");
        if (account.length() < 6 || password.length() < 6) {
            return fail(107, "账号和密码至少6位");
        }
        if (users.values().stream().anyMatch(u -> account.equals(u.account))) {
            return fail(108, "账号已存在");
        }
        User user = newUser();
        user.account = account;
        user.password = password;
        return ok(userData(user, "{}"));
    }

    /** A new password, proved by an SMS code to the bound phone or by the old password with the token. */
    private String retrievePwd(Map<String, String> p) {
        String password = p.getOrDefault("newPassword", "");
        if (password.length() < 6) {
            return fail(107, "密码至少6位");
        }
        User user;
        if (p.containsKey("verifyCode")) {
            user = byPhone(p.getOrDefault("phoneNumber", ""));
            if (user == null || !codeMatches(p)) {
                return fail(104, "验证码错误");
            }
            smsCodes.remove(p.get("phoneNumber"));
        } else {
            user = byToken(p.getOrDefault("token", ""));
            if (user == null || !p.getOrDefault("oldPassword", "").equals(user.password)) {
                return fail(103, "原密码错误");
            }
        }
        user.password = password;
        return ok(obj("account", user.account));
    }

    private String changeMobile(Map<String, String> p) {
        User user = byToken(p.getOrDefault("token", ""));
        if (user == null) {
            return fail(140, "login expired");
        }
        if (!codeMatches(p)) {
            return fail(104, "验证码错误");
        }
        smsCodes.remove(p.get("phoneNumber"));
        user.phone = p.get("phoneNumber");
        return ok(obj("phone", user.phone));
    }

    private String createOrder(Map<String, String> p) {
        if (!users.containsKey(p.getOrDefault("user_id", ""))) {
            return fail(140, "login expired");
        }
        Order order = new Order();
        order.orderId = "E" + ids.incrementAndGet();
        order.userId = p.get("user_id");
        order.amount = p.getOrDefault("amount", "0");
        order.productId = p.get("product_id");
        orders.put(order.orderId, order);
        return ok(obj("orderId", order.orderId, "channelNotifyUrl", payHost + "/cash/v1/channel/notify/" + order.orderId,
                "payInside", payHost + "/cash/v1/pay/page?order_id=" + order.orderId, "extChannelResp", "{}"));
    }

    private String queryOrder(Map<String, String> p) {
        Order order = orders.get(p.getOrDefault("order_id", ""));
        if (order == null) {
            return fail(109, "order not found");
        }
        return ok(obj("order_id", order.orderId, "status", order.paid ? 1 : 0));
    }

    /** The overseas order server: act=evtelix makes an order, act=act2 reports its delivery. Its codes are 200 for success. */
    private String overseasOrder(Map<String, String> p) {
        if ("evtelix".equals(p.get("act"))) {
            String uid = p.getOrDefault("uid", "");
            if (uid.isEmpty() || !p.getOrDefault("price", "").matches("[1-9]\\d*")) {
                return json(1524, "order refused: no user or price", "");
            }
            Order order = new Order();
            order.orderId = "Z" + ids.incrementAndGet();
            order.uid = uid;
            order.amount = p.get("price");
            order.productId = p.get("productid");
            orders.put(order.orderId, order);
            return json(200, "ok", obj("order_no", order.orderId, "device", "android",
                    "sign", md5(order.orderId + uid + settings.getProperty("cp.key"))));
        }
        if ("act2".equals(p.get("act"))) {
            Order order = orders.get(p.getOrDefault("r_order_no", ""));
            if (order == null) {
                return json(500, "order not found", "");
            }
            order.delivered = true;
            return json(200, "ok", obj("consume_code", 200, "price", order.amount, "microunits", "1",
                    "currencycode", "CNY", "order_no", p.get("order_no"), "r_order_no", order.orderId));
        }
        return json(400, "unknown act", "");
    }

    // ---- for tests ----

    /** Marks an order paid, as a payment would; only a test calls it. */
    public void markPaid(String orderId) {
        orders.get(orderId).paid = true;
    }

    /** The SMS code last sent to a phone. */
    public String smsCode(String phone) {
        return smsCodes.get(phone);
    }

    // ---- serving ----

    private void handle(HttpExchange exchange) throws IOException {
        String path = exchange.getRequestURI().getPath();
        byte[] body;
        String type = "application/json; charset=utf-8";
        try (InputStream in = exchange.getRequestBody()) {
            Map<String, String> params = parse(exchange.getRequestURI().getRawQuery());
            params.putAll(parse(new String(in.readAllBytes(), StandardCharsets.UTF_8)));
            String answer;
            if (path.startsWith("/page/") || path.startsWith("/cash/v1/pay/page")) {
                type = "text/html; charset=utf-8";
                answer = "<html><body><h1>" + path + "</h1><p>" + params + "</p></body></html>";
            } else if (path.startsWith("/download/")) {
                type = "application/vnd.android.package-archive";
                answer = "standin-apk-".repeat(4096);
            } else {
                Function<Map<String, String>, String> route = routes.entrySet().stream()
                        .filter(r -> r.getKey().endsWith("/") ? path.startsWith(r.getKey()) : path.equals(r.getKey()))
                        .map(Map.Entry::getValue).findFirst().orElse(null);
                answer = route == null ? fail(404, "no such path") : route.apply(params);
            }
            System.out.println("[standin] " + exchange.getRequestMethod() + " " + exchange.getRequestHeaders().getFirst("Host")
                    + path + " " + params + " -> " + (answer.length() > 300 ? answer.substring(0, 300) + "..." : answer));
            body = answer.getBytes(StandardCharsets.UTF_8);
        } catch (RuntimeException e) {
            e.printStackTrace();
            body = fail(500, String.valueOf(e)).getBytes(StandardCharsets.UTF_8);
        }
        exchange.getResponseHeaders().set("Content-Type", type);
        exchange.sendResponseHeaders(200, body.length);
        try (OutputStream out = exchange.getResponseBody()) {
            out.write(body);
        }
    }

    private static Map<String, String> parse(String form) {
        Map<String, String> params = new HashMap<>();
        if (form != null && !form.isEmpty()) {
            for (String pair : form.split("&")) {
                String[] kv = pair.split("=", 2);
                params.put(URLDecoder.decode(kv[0], StandardCharsets.UTF_8),
                        kv.length > 1 ? URLDecoder.decode(kv[1], StandardCharsets.UTF_8) : "");
            }
        }
        return params;
    }

    /** Serves plain HTTP on httpPort; the domain file then points the SDK at this port of 127.0.0.1. */
    public void start(int httpPort) throws IOException {
        http = HttpServer.create(new InetSocketAddress(httpPort), 0);
        http.createContext("/", this::handle);
        http.start();
        if (httpPort != 80) {
            sdkHost = payHost = "http://127.0.0.1:" + http.getAddress().getPort();
        }
    }

    public int getPort() {
        return http.getAddress().getPort();
    }

    public void startHttps(int port, File keyStore) throws Exception {
        KeyStore store = KeyStore.getInstance("PKCS12");
        try (InputStream in = new FileInputStream(keyStore)) {
            store.load(in, STORE_PASSWORD.toCharArray());
        }
        KeyManagerFactory keys = KeyManagerFactory.getInstance(KeyManagerFactory.getDefaultAlgorithm());
        keys.init(store, STORE_PASSWORD.toCharArray());
        SSLContext ssl = SSLContext.getInstance("TLS");
        ssl.init(keys.getKeyManagers(), null, null);
        https = HttpsServer.create(new InetSocketAddress(port), 0);
        https.setHttpsConfigurator(new HttpsConfigurator(ssl));
        https.createContext("/", this::handle);
        https.start();
    }

    public void stop() {
        http.stop(0);
        if (https != null) {
            https.stop(0);
        }
    }

    public static void main(String[] args) throws Exception {
        int httpPort = 80;
        int httpsPort = 443;
        File dir = new File("target/standin");
        SdkServer server = new SdkServer();
        for (int i = 0; i + 1 < args.length; i += 2) {
            switch (args[i]) {
                case "--http": httpPort = Integer.parseInt(args[i + 1]); break;
                case "--https": httpsPort = Integer.parseInt(args[i + 1]); break;
                case "--dir": dir = new File(args[i + 1]); break;
                case "--settings":
                    try (InputStream in = new FileInputStream(args[i + 1])) {
                        server.settings.load(in);
                    }
                    break;
                default: throw new IllegalArgumentException("unknown option " + args[i]);
            }
        }
        dir.mkdirs();
        File store = new File(dir, "standin.jks");
        if (!store.exists()) {
            String san = "SAN=" + String.join(",", java.util.Arrays.stream(HOSTS).map(h -> "dns:" + h).toArray(String[]::new));
            Process keytool = new ProcessBuilder(System.getProperty("java.home") + "/bin/keytool", "-genkeypair",
                    "-keystore", store.getPath(), "-storetype", "PKCS12", "-storepass", STORE_PASSWORD,
                    "-alias", "standin", "-keyalg", "RSA", "-keysize", "2048", "-validity", "3650",
                    "-dname", "CN=standin", "-ext", san).inheritIO().start();
            if (keytool.waitFor() != 0) {
                throw new IOException("keytool failed");
            }
        }
        File hosts = new File(dir, "hosts");
        Files.writeString(hosts.toPath(), "127.0.0.1 " + String.join(" ", HOSTS) + "\n");
        String jvm = "-Djdk.net.hosts.file=" + hosts.getAbsolutePath() + " -Djavax.net.ssl.trustStore="
                + store.getAbsolutePath() + " -Djavax.net.ssl.trustStorePassword=" + STORE_PASSWORD;
        Files.writeString(new File(dir, "jvm.args").toPath(), jvm + "\n");
        server.start(httpPort);
        server.startHttps(httpsPort, store);
        System.out.println("[standin] serving on http " + httpPort + " and https " + httpsPort);
        System.out.println("[standin] JVM settings for a run: " + jvm);
    }
}
