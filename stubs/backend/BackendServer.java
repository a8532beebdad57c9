/*
 * Stand-in for the SDK's backend server (the publisher's sign-in, billing and game service, which
 * can't be had here). A small HTTP server on a loopback port that answers the paths of
 * com.velvonex.base.network.Url as RequestTask and RequestContent send them: POST with a JSON body
 * and the Client and Authorization headers, the latter checked as md5(body + Client + app key).
 * Every answer is HTTP 200 with one line of JSON {"code":200,"message":...,"data":{...}}; a refusal
 * carries another code and a message. State (users, tokens, orders, certification, coupons, logs)
 * lives in memory and every answer is computed from what the request carries. The methods under
 * "test and host controls" are what a test or the start command does from outside: read an SMS
 * code, mark an order paid (nothing else does), set a notice, an update, a popover or a
 * verification page.
 */
package backend;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;
import java.security.MessageDigest;
import java.util.ArrayList;
import java.util.Base64;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Random;
import java.util.UUID;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.Executors;

/**
 * One server per process answers every request on its own pool of daemon threads. Each POST is
 * recorded before its signature is checked, so `requests(path)` also returns refused calls. Signed
 * ones are dispatched by `answer`, which shares this object's lock with the synchronized controls.
 * A code queued with `boxNext` is taken on that path's next POST, signed or not, and replaces the
 * answer's code unless the request carries a Validation header. Sign-in hands out single-use
 * authorize codes. `/account/token` turns a code into the access token that most later paths look
 * up.
 */
public class BackendServer {

    /** One request as it arrived, for a test to look at. */
    public static class Request {
        public final String path;
        public final String body;
        public final Map<String, String> headers;

        Request(String path, String body, Map<String, String> headers) {
            this.path = path;
            this.body = body;
            this.headers = headers;
        }

        public JsonObject params() {
            return JsonParser.parseString(body).getAsJsonObject();
        }
    }

    private static class User {
        final String id;
        String username = "";
        String password = "";
        String phone = "";
        String realName = "";
        String idCard = "";
        int certificationStatus = -1;
        String pi = "";
        int failureTime;
        String failureContent = "";
        boolean adult;
        int age;
        final JsonArray coupons = new JsonArray();

        User(String id) {
            this.id = id;
        }
    }

    private static class GameOrder {
        final String number;
        final String userId;
        final JsonObject params;
        boolean paid;

        GameOrder(String number, String userId, JsonObject params) {
            this.number = number;
            this.userId = userId;
            this.params = params;
        }
    }

    private static BackendServer shared;

    private final HttpServer server;
    private final String appKey;
    private final Random random = new Random();
    private final Map<String, User> users = new ConcurrentHashMap<>();
    private final Map<String, String> userByName = new ConcurrentHashMap<>();
    private final Map<String, String> userByPhone = new ConcurrentHashMap<>();
    private final Map<String, String> userByChannelLogin = new ConcurrentHashMap<>();
    private final Map<String, String> authorizeCodes = new ConcurrentHashMap<>();
    private final Map<String, String> tokens = new ConcurrentHashMap<>();
    private final Map<String, String> smsCodes = new ConcurrentHashMap<>();
    private final Map<String, GameOrder> orders = new ConcurrentHashMap<>();
    private final Map<String, JsonObject> couponCatalog = new ConcurrentHashMap<>();
    private final Map<String, JsonObject> popovers = new ConcurrentHashMap<>();
    private final Map<String, String> boxes = new ConcurrentHashMap<>();
    private final List<Request> requests = new ArrayList<>();
    private JsonObject notice = notice("", "");
    private JsonObject update = update(0, 0);
    private boolean nextAuthInReview;
    private int authIdentity;
    private int countryCertification;
    private int strictTouristMode;
    private int orderCount;

    private BackendServer(String appKey) throws IOException {
        this.appKey = appKey;
        server = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), 0), 0);
        server.setExecutor(Executors.newCachedThreadPool(r -> {
            Thread t = new Thread(r, "backend-stand-in");
            t.setDaemon(true);
            return t;
        }));
        server.createContext("/", this::handle);
        server.start();
    }

    public static BackendServer start(String appKey) throws IOException {
        return new BackendServer(appKey);
    }

    /** One server for the whole process, as the SDK fixes its URLs once. */
    public static synchronized BackendServer shared(String appKey) throws IOException {
        if (shared == null) {
            shared = start(appKey);
        }
        return shared;
    }

    public String getBaseUrl() {
        return "http://127.0.0.1:" + server.getAddress().getPort();
    }

    public void stop() {
        server.stop(0);
    }

    // ---------------------------------------------------------------- test and host controls

    public synchronized List<Request> requests(String path) {
        List<Request> found = new ArrayList<>();
        for (Request request : requests) {
            if (request.path.equals(path)) {
                found.add(request);
            }
        }
        return found;
    }

    /** The code the last /app/sms sent to this phone, as a person reads it. */
    public String smsCode(String phone) {
        return smsCodes.get(phone);
    }

    public void markPaid(String orderNumber) {
        GameOrder order = orders.get(orderNumber);
        if (order != null) {
            order.paid = true;
        }
    }

    public synchronized void setNotice(String title, String content) {
        notice = notice(title, content);
    }

    public synchronized void setUpdate(boolean enable, boolean force) {
        update = update(enable ? 1 : 0, force ? 1 : 0);
    }

    /** A popover answered by a path (/log/online, /log/role, /go/init) from now on; null ends it. */
    public void setPopover(String path, String title, String content, int limit) {
        if (title == null) {
            popovers.remove(path);
            return;
        }
        JsonObject popover = new JsonObject();
        popover.addProperty("title", title);
        popover.addProperty("content", content);
        popover.addProperty("limit", limit);
        popovers.put(path, popover);
    }

    /** The next answer of this path carries a verification page (box) with this code. */
    public void boxNext(String path, int code) {
        boxes.put(path, String.valueOf(code));
    }

    /**
     * The real-name rules the game is under: auth identity 0 off, 1 forced, 2 on registration;
     * national certification; strict tourist mode. All off until set.
     */
    public synchronized void setCertification(int authIdentity, boolean country, boolean strictTourist) {
        this.authIdentity = authIdentity;
        this.countryCertification = country ? 1 : 0;
        this.strictTouristMode = strictTourist ? 1 : 0;
    }

    /** The next real-name check goes to review instead of being decided at once. */
    public synchronized void setNextAuthInReview() {
        nextAuthInReview = true;
    }

    /** A coupon that /coupon/exchange takes by its code; an auto one is handed out by autoExchange. */
    public void addCoupon(String code, String name, int amount, boolean auto) {
        JsonObject coupon = new JsonObject();
        coupon.addProperty("code", code);
        coupon.addProperty("name", name);
        coupon.addProperty("amount", amount);
        coupon.addProperty("auto", auto ? 1 : 0);
        couponCatalog.put(code, coupon);
    }

    // ---------------------------------------------------------------- transport

    private void handle(HttpExchange exchange) throws IOException {
        String path = exchange.getRequestURI().getPath();
        try {
            if ("GET".equals(exchange.getRequestMethod())) {
                handleGet(exchange, path);
                return;
            }
            String body = new String(readAll(exchange.getRequestBody()), StandardCharsets.UTF_8);
            Map<String, String> headers = new HashMap<>();
            for (String name : new String[]{"Client", "Authorization", "Code", "Validation"}) {
                String value = exchange.getRequestHeaders().getFirst(name);
                if (value != null) {
                    headers.put(name, value);
                }
            }
            synchronized (this) {
                requests.add(new Request(path, body, headers));
            }
            JsonObject answer;
            String client = headers.get("Client");
            if (client == null || !md5(body + client + appKey).equals(headers.get("Authorization"))) {
                answer = refuse(401, "签名错误");
            } else {
                JsonObject params = JsonParser.parseString(body.isEmpty() ? "{}" : body).getAsJsonObject();
                answer = answer(path, params, headers);
            }
            String boxCode = boxes.remove(path);
            if (boxCode != null && !headers.containsKey("Validation")) {
                answer.addProperty("code", Integer.parseInt(boxCode));
                answer.addProperty("box", getBaseUrl() + "/page/box");
            }
            send(exchange, "application/json", answer.toString());
        } catch (RuntimeException e) {
            send(exchange, "application/json", refuse(500, String.valueOf(e)).toString());
        }
    }

    private void handleGet(HttpExchange exchange, String path) throws IOException {
        if (path.startsWith("/page/")) {
            String name = path.substring("/page/".length());
            String script = "box".equals(name)
                    ? "<button onclick=\"VelvonexBox.validate('" + md5(name + System.nanoTime()).substring(0, 8)
                    + "')\">verify</button><button onclick=\"VelvonexBox.close()\">close</button>"
                    : "";
            send(exchange, "text/html; charset=utf-8", "<html><body><h1>" + name + "</h1>" + script + "</body></html>");
        } else if (path.startsWith("/apk/")) {
            // The update download is 64 KB of random bytes, not a real package, so a test can
            // check its size and type but installing it fails.
            byte[] apk = new byte[64 * 1024];
            random.nextBytes(apk);
            exchange.getResponseHeaders().set("Content-Type", "application/vnd.android.package-archive");
            exchange.sendResponseHeaders(200, apk.length);
            try (OutputStream os = exchange.getResponseBody()) {
                os.write(apk);
            }
        } else {
            // The cloud storage sign server: signatures made from the path and the time.
            long time = System.currentTimeMillis() / 1000;
            JsonObject signs = new JsonObject();
            signs.addProperty("multi_signature", Base64.getEncoder().encodeToString(
                    (md5(path + time + appKey) + "&e=" + (time + 3600)).getBytes(StandardCharsets.UTF_8)));
            signs.addProperty("once_signature", Base64.getEncoder().encodeToString(
                    (md5(path + time + appKey + "once") + "&e=0").getBytes(StandardCharsets.UTF_8)));
            send(exchange, "application/json", signs.toString());
        }
    }

    private static byte[] readAll(InputStream in) throws IOException {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        byte[] buffer = new byte[4096];
        int n;
        while ((n = in.read(buffer)) > 0) {
            out.write(buffer, 0, n);
        }
        return out.toByteArray();
    }

    private static void send(HttpExchange exchange, String type, String text) throws IOException {
        byte[] bytes = (text + "\n").getBytes(StandardCharsets.UTF_8);
        exchange.getResponseHeaders().set("Content-Type", type);
        exchange.sendResponseHeaders(200, bytes.length);
        try (OutputStream os = exchange.getResponseBody()) {
            os.write(bytes);
        }
    }

    private static JsonObject ok(JsonObject data) {
        JsonObject answer = new JsonObject();
        answer.addProperty("code", 200);
        answer.addProperty("message", "ok");
        answer.add("data", data);
        return answer;
    }

    private static JsonObject refuse(int code, String message) {
        JsonObject answer = new JsonObject();
        answer.addProperty("code", code);
        answer.addProperty("message", message);
        answer.add("data", new JsonObject());
        return answer;
    }

    static String md5(String text) {
        try {
            StringBuilder sb = new StringBuilder();
            for (byte b : MessageDigest.getInstance("MD5").digest(text.getBytes(StandardCharsets.UTF_8))) {
                sb.append(String.format("%02x", b & 0xff));
            }
            return sb.toString();
        } catch (Exception e) {
            throw new IllegalStateException(e);
        }
    }

    private static String str(JsonObject params, String name) {
        JsonElement e = params.get(name);
        return e == null || e.isJsonNull() ? "" : e.getAsString();
    }

    private static JsonObject obj(Object... pairs) {
        JsonObject o = new JsonObject();
        for (int i = 0; i < pairs.length; i += 2) {
            Object v = pairs[i + 1];
            String k = (String) pairs[i];
            if (v instanceof JsonElement) {
                o.add(k, (JsonElement) v);
            } else if (v instanceof Number) {
                o.addProperty(k, (Number) v);
            } else if (v instanceof Boolean) {
                o.addProperty(k, (Boolean) v);
            } else {
                o.addProperty(k, String.valueOf(v));
            }
        }
        return o;
    }

    private static JsonObject notice(String title, String content) {
        return obj("title", title, "content", content);
    }

    private JsonObject update(int enable, int force) {
        return obj("enable", enable, "force", force, "url", enable == 1 ? "/apk/update.apk" : "", "size", enable == 1 ? "64KB" : "");
    }

    // ---------------------------------------------------------------- users

    private User newUser() {
        User user = new User(String.valueOf(100000 + users.size() + 1));
        users.put(user.id, user);
        return user;
    }

    private String authorize(User user) {
        String code = UUID.randomUUID().toString().replace("-", "");
        authorizeCodes.put(code, user.id);
        return code;
    }

    private User byToken(JsonObject params) {
        String id = tokens.get(str(params, "access_token"));
        return id == null ? null : users.get(id);
    }

    private boolean checkSms(String phone, String code) {
        return !code.isEmpty() && code.equals(smsCodes.get(phone));
    }

    private JsonObject login(User user, boolean first) {
        return obj("authorize_code", authorize(user), "username", user.username, "is_first", first ? 1 : 0);
    }

    // ---------------------------------------------------------------- paths

    private synchronized JsonObject answer(String path, JsonObject params, Map<String, String> headers) {
        User user;
        switch (path) {
            case "/app/init": {
                String base = getBaseUrl() + "/page/";
                return ok(obj(
                        "sdk", obj("enable", 0, "id", "", "secret", "", "discount", 0, "active_rm", 0, "register_rm", 0, "pay_rm", 0),
                        "url", obj("register_agreement_url", base + "register", "privacy_agreement_url", base + "privacy",
                                "go_url", base + "pay", "certification_customer_url", base + "customer", "coupon_desc_url", base + "coupon"),
                        "switch", obj("onekey", 0, "privacy_agreement", 1, "register_agreement", 1),
                        "switch_param", obj("onekey_appid", "")));
            }
            case "/app/active": {
                JsonObject up = update.deepCopy();
                if (!str(up, "url").isEmpty()) {
                    up.addProperty("url", getBaseUrl() + str(up, "url"));
                }
                return ok(obj(
                        "users", obj("enable", 0, "list", new JsonArray()),
                        "log", obj("online", 1, "role", 1, "event", 1, "app", 1),
                        "contact", obj("mp", "", "mp_key", ""),
                        "up", up,
                        "login_prompt", obj("enable", 0, "times", 0, "content", ""),
                        "order_polling", obj("times", 3, "interval", 1)));
            }
            case "/app/notice":
                return ok(notice.deepCopy());
            case "/app/float":
                if ((user = byToken(params)) == null) return refuse(403, "登录已失效");
                return ok(obj("menu", obj("user_id", user.id, "role_id", str(params, "role_id"),
                        "coupons", user.coupons.size(), "bind_phone", user.phone.isEmpty() ? 0 : 1)));
            case "/app/sms": {
                String phone = str(params, "phone");
                if (!phone.matches("1\\d{10}")) return refuse(400, "手机号格式错误");
                String code = String.format("%06d", random.nextInt(1000000));
                smsCodes.put(phone, code);
                return ok(new JsonObject());
            }
            case "/app/code": {
                if ((user = byToken(params)) == null) return refuse(403, "登录已失效");
                String phone = str(params, "phone");
                if (!checkSms(phone, str(params, "code"))) return refuse(400, "验证码错误");
                if (userByPhone.containsKey(phone) && !userByPhone.get(phone).equals(user.id)) return refuse(400, "手机号已被绑定");
                smsCodes.remove(phone);
                userByPhone.remove(user.phone);
                user.phone = phone;
                userByPhone.put(phone, user.id);
                return ok(obj("phone", phone));
            }
            case "/account/thirdLogin": {
                String loginCode = str(params, "login_code");
                String login;
                try {
                    login = new String(Base64.getDecoder().decode(loginCode), StandardCharsets.UTF_8);
                    JsonParser.parseString(login).getAsJsonObject();
                } catch (RuntimeException e) {
                    return refuse(400, "登录信息无效");
                }
                String id = userByChannelLogin.get(login);
                boolean first = id == null;
                user = first ? newUser() : users.get(id);
                userByChannelLogin.put(login, user.id);
                return ok(obj("authorize_code", authorize(user), "is_first", first ? 1 : 0, "extra", "uid=" + user.id));
            }
            case "/account/quick": {
                user = newUser();
                user.username = "g" + user.id;
                user.password = md5(user.id + random.nextInt()).substring(0, 8);
                userByName.put(user.username, user.id);
                JsonObject data = login(user, true);
                data.addProperty("password", user.password);
                return ok(data);
            }
            case "/account/register": {
                String name = str(params, "username");
                if (name.isEmpty() || str(params, "password").isEmpty()) return refuse(400, "用户名或密码不能为空");
                if (userByName.containsKey(name)) return refuse(400, "用户名已存在");
                user = newUser();
                user.username = name;
                user.password = str(params, "password");
                userByName.put(name, user.id);
                String token = UUID.randomUUID().toString();
                tokens.put(token, user.id);
                return ok(obj("authorize_code", authorize(user), "login_token", token, "is_first", 1));
            }
            case "/account/login": {
                String id = str(params, "type").equals("2") ? userByPhone.get(str(params, "phone")) : userByName.get(str(params, "username"));
                user = id == null ? null : users.get(id);
                if (user == null || !user.password.equals(str(params, "password"))) return refuse(400, "账号或密码错误");
                return ok(login(user, false));
            }
            case "/account/phoneLogin": {
                String phone = str(params, "phone");
                if (!checkSms(phone, str(params, "code"))) return refuse(400, "验证码错误");
                smsCodes.remove(phone);
                String id = userByPhone.get(phone);
                boolean first = id == null;
                user = first ? newUser() : users.get(id);
                user.phone = phone;
                userByPhone.put(phone, user.id);
                return ok(login(user, first));
            }
            case "/account/oneKeyLogin": {
                String token = str(params, "token");
                if (token.isEmpty()) return refuse(400, "一键登录失败");
                String phone = "1" + String.valueOf(Math.abs((long) token.hashCode()) + 10000000000L).substring(1, 11);
                String id = userByPhone.get(phone);
                boolean first = id == null;
                user = first ? newUser() : users.get(id);
                user.phone = phone;
                userByPhone.put(phone, user.id);
                return ok(login(user, first));
            }
            case "/account/autoLogin": {
                String id = authorizeCodes.remove(str(params, "authorize_code"));
                if (id == null) return refuse(400, "登录已过期，请重新登录");
                return ok(obj("authorize_code", authorize(users.get(id))));
            }
            case "/account/token": {
                String code = str(params, "authorize_code");
                String sign = md5(code + str(params, "app_id") + str(params, "time") + appKey);
                if (!sign.equals(str(params, "sign"))) return refuse(401, "签名错误");
                String id = authorizeCodes.remove(code);
                if (id == null) return refuse(400, "授权码无效");
                String token = UUID.randomUUID().toString().replace("-", "");
                tokens.put(token, id);
                return ok(obj("user_id", id, "unique_id", md5(appKey + id), "access_token", token));
            }
            case "/profile/detail":
                if ((user = byToken(params)) == null) return refuse(403, "登录已失效");
                return ok(obj(
                        "user", obj("username", user.username, "phone", user.phone, "real_name", user.realName,
                                "id_card", user.idCard, "interval", 60, "age", user.age, "is_adult", user.adult),
                        "certification", certification(user)));
            case "/profile/auth": {
                if ((user = byToken(params)) == null) return refuse(403, "登录已失效");
                String name = str(params, "real_name");
                String idCard = str(params, "id_card");
                if (name.isEmpty() || idCard.isEmpty()) return refuse(400, "姓名或身份证号不能为空");
                user.realName = name;
                user.idCard = idCard;
                if (nextAuthInReview) {
                    nextAuthInReview = false;
                    user.certificationStatus = 1;
                    user.failureContent = "";
                } else if (validIdCard(idCard)) {
                    user.certificationStatus = 0;
                    user.pi = md5(name + idCard).substring(0, 16);
                    user.age = ageOf(idCard);
                    user.adult = user.age >= 18;
                    user.failureContent = "";
                } else {
                    user.certificationStatus = 2;
                    user.failureTime = (int) (System.currentTimeMillis() / 1000);
                    user.failureContent = "身份证号码无效";
                }
                JsonObject data = certification(user);
                data.addProperty("is_adult", user.adult);
                return ok(data);
            }
            case "/profile/changePassword":
                if ((user = byToken(params)) == null) return refuse(403, "登录已失效");
                if (!user.password.equals(str(params, "password"))) return refuse(400, "原密码错误");
                if (str(params, "new_password").length() < 6) return refuse(400, "新密码至少6位");
                user.password = str(params, "new_password");
                return ok(new JsonObject());
            case "/profile/forgetPassword": {
                String phone = str(params, "phone");
                String id = userByPhone.get(phone);
                if (id == null) return refuse(400, "该手机号未绑定账号");
                if (!checkSms(phone, str(params, "code"))) return refuse(400, "验证码错误");
                if (str(params, "password").length() < 6) return refuse(400, "新密码至少6位");
                smsCodes.remove(phone);
                users.get(id).password = str(params, "password");
                return ok(new JsonObject());
            }
            case "/go/init": {
                if ((user = byToken(params)) == null) return refuse(403, "登录已失效");
                if (str(params, "out_number").isEmpty()) return refuse(400, "订单号不能为空");
                String number = "GO" + System.currentTimeMillis() + (++orderCount);
                GameOrder order = new GameOrder(number, user.id, params);
                orders.put(number, order);
                JsonObject data = obj("go", obj("number", number, "notify", getBaseUrl() + "/notify/" + number));
                addPopover(path, data);
                return ok(data);
            }
            case "/go/place": {
                if ((user = byToken(params)) == null) return refuse(403, "登录已失效");
                GameOrder order = orders.get(str(params, "number"));
                if (order == null || !order.userId.equals(user.id)) return refuse(400, "订单不存在");
                return ok(obj("place_code", obj("sign", md5(order.number + str(order.params, "total") + user.id + str(params, "extend") + appKey))));
            }
            case "/go/status": {
                JsonArray list = new JsonArray();
                JsonElement numbers = params.get("numbers");
                if (numbers != null && numbers.isJsonArray()) {
                    for (JsonElement n : numbers.getAsJsonArray()) {
                        GameOrder order = orders.get(n.getAsString());
                        if (order != null) {
                            list.add(obj("number", order.number, "completed", order.paid ? 1 : 0));
                        }
                    }
                }
                return ok(obj("go", list));
            }
            case "/go/verify": {
                if ((user = byToken(params)) == null) return refuse(403, "登录已失效");
                GameOrder order = orders.get(str(params, "number"));
                // No channel here to check a pay proof against: only an order marked paid is confirmed.
                if (order == null) return refuse(400, "订单不存在");
                if (!order.paid) return refuse(400, "支付凭证无效");
                return ok(obj("number", order.number));
            }
            case "/coupon/list":
                if ((user = byToken(params)) == null) return refuse(403, "登录已失效");
                return ok(obj("list", user.coupons.deepCopy()));
            case "/coupon/exchange": {
                if ((user = byToken(params)) == null) return refuse(403, "登录已失效");
                JsonObject coupon = couponCatalog.get(str(params, "code"));
                if (coupon == null) return refuse(400, "兑换码无效");
                if (user.coupons.contains(coupon)) return refuse(400, "已兑换过该券");
                user.coupons.add(coupon);
                return ok(obj("coupon", coupon.deepCopy()));
            }
            case "/coupon/autoExchange": {
                if ((user = byToken(params)) == null) return refuse(403, "登录已失效");
                JsonArray got = new JsonArray();
                for (JsonObject coupon : couponCatalog.values()) {
                    if (coupon.get("auto").getAsInt() == 1 && !user.coupons.contains(coupon)) {
                        user.coupons.add(coupon);
                        got.add(coupon.deepCopy());
                    }
                }
                return ok(obj("list", got));
            }
            case "/log/online":
            case "/log/role": {
                JsonObject data = new JsonObject();
                addPopover(path, data);
                return ok(data);
            }
            case "/log/event":
            case "/log/app":
                return ok(new JsonObject());
            default:
                return refuse(404, "接口不存在");
        }
    }

    private void addPopover(String path, JsonObject data) {
        JsonObject popover = popovers.get(path);
        if (popover != null) {
            data.add("popover", popover.deepCopy());
        }
    }

    private JsonObject certification(User user) {
        return obj("auth_identity", authIdentity, "country_certification", countryCertification, "strict_tourist_mode", strictTouristMode,
                "certification_status", user.certificationStatus, "certification_pi", user.pi,
                "certification_failure_time", user.failureTime, "certification_failure_content", user.failureContent);
    }

    /** 18 characters: 17 digits, then the ISO 7064 MOD 11-2 check character. */
    static boolean validIdCard(String id) {
        if (!id.matches("\\d{17}[0-9Xx]")) {
            return false;
        }
        int[] weights = {7, 9, 10, 5, 8, 4, 2, 1, 6, 3, 7, 9, 10, 5, 8, 4, 2};
        String checks = "10X98765432";
        int sum = 0;
        for (int i = 0; i < 17; i++) {
            sum += (id.charAt(i) - '0') * weights[i];
        }
        if (Character.toUpperCase(id.charAt(17)) != checks.charAt(sum % 11)) {
            return false;
        }
        try {
            return ageOf(id) >= 0;
        } catch (java.time.DateTimeException e) {
            return false;
        }
    }

    private static int ageOf(String id) {
        java.time.LocalDate birth = java.time.LocalDate.of(Integer.parseInt(id.substring(6, 10)),
                Integer.parseInt(id.substring(10, 12)), Integer.parseInt(id.substring(12, 14)));
        return java.time.Period.between(birth, java.time.LocalDate.now()).getYears();
    }
}
