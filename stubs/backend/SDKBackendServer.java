// Stand-in for the SDK's backend server (SDKApiConstant.HOST), which cannot be had here.
package backend;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.security.SecureRandom;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Date;
import java.util.HashMap;
import java.util.HashSet;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * A stand-in for the SDK's backend (api.SDKApiConstant.HOST), which cannot be had here. It is a
 * small HTTP server on 127.0.0.1 (JDK com.sun.net.httpserver) that answers every path in
 * SDKApiConstant, with the method SDKApi uses for it, in the reply shape the tasks read:
 * {"status":1,"message":"…","data":…}. Accounts, tokens, OTP codes, orders and devices are kept in
 * memory; the lists (config, term, cards, news, payment info, support, tutorial, the terms page)
 * come from backend_data.json next to this file. A rejection has status 0, never 2, because the
 * IAP tasks send a request again on status 2 (SDKBaseConfig.STATUS_LOOP). Mails (OTP codes, a
 * temporary password, the registration reminder) are printed to stdout, as is each request.
 * Run alone: java -cp <classes>:<android-all jar> backend.SDKBackendServer [port]
 */
public class SDKBackendServer {

    /** One request as received: method, path without the leading "/", decoded parameters. */
    public record Request(String method, String path, Map<String, String> params) {
    }

    private static final int OK = 1;
    private static final int FAIL = 0;
    private static final String DATA_FILE = "backend_data.json";
    /** The paths of SDKApiConstant, by the method SDKApi sends them with. */
    private static final Set<String> GET_PATHS = Set.of("user/resend_email", "config/list", "game/help",
            "card/list", "news/list", "config/term", "payment/android_info", "user/logout", "privacy.html");
    private static final Set<String> POST_PATHS = Set.of("user/login_token", "user/login", "user/register",
            "user/register_social", "user/register_quick", "user/forgot_password", "game/first_view_sdk",
            "user/update_info", "user/change_pass", "card/recharge", "payment/iap_verify", "payment/iap_success",
            "user/check_user", "user/connect_user", "user/get-otp", "user/verify-email");

    private static final class Account {
        String userId, username, password, email = "", gender = "", fullName = "", address = "", phone = "";
        String avatar = "", contentProvider = "", socialId = "", socialType = "", type, verify = "0";
        String token = "", createdAt, usernameQuick = "";
        long balance = 0;
    }

    private final int port;
    private HttpServer server;
    private String baseUrl;
    private JSONObject data;
    private final SecureRandom random = new SecureRandom();
    private final List<Request> requests = new ArrayList<>();
    private final Map<String, Account> byUsername = new HashMap<>();
    private final Map<String, Account> byToken = new HashMap<>();
    private final Map<String, Account> bySocial = new HashMap<>();
    private final Map<String, Account> guestByDevice = new HashMap<>();
    private final Map<String, String> otpByEmail = new HashMap<>();
    private final Set<String> orders = new HashSet<>();
    private final Set<String> devices = new HashSet<>();
    private int nextUserId = 100001;

    private static void log(String message) {
        System.out.println("<<SDKBackendServer>>" + message);
    }

    /** port 0 takes a free port. */
    public SDKBackendServer(int port) {
        this.port = port;
    }

    /** Starts listening and returns the base URL, "http://127.0.0.1:<port>/". */
    public synchronized String start() throws IOException {
        server = HttpServer.create(new InetSocketAddress("127.0.0.1", port), 0);
        baseUrl = "http://127.0.0.1:" + server.getAddress().getPort() + "/";
        try {
            data = new JSONObject(readDataFile().replace("{base}", baseUrl));
        } catch (JSONException e) {
            throw new IOException("bad " + DATA_FILE + ": " + e.getMessage(), e);
        }
        server.createContext("/", this::handle);
        server.start();
        log("listening on " + baseUrl);
        return baseUrl;
    }

    public String getBaseUrl() {
        return baseUrl;
    }

    public synchronized void stop() {
        if (server != null) {
            server.stop(0);
            server = null;
        }
    }

    /** Every request received so far, oldest first. */
    public synchronized List<Request> requests() {
        return new ArrayList<>(requests);
    }

    public static void main(String[] args) throws IOException {
        SDKBackendServer backend = new SDKBackendServer(args.length > 0 ? Integer.parseInt(args[0]) : 0);
        System.out.println(backend.start());
    }

    /** From the class path when it was copied there, else from stubs/backend under the working dir. */
    private String readDataFile() throws IOException {
        try (InputStream in = SDKBackendServer.class.getResourceAsStream(DATA_FILE)) {
            if (in != null) return new String(in.readAllBytes(), StandardCharsets.UTF_8);
        }
        return Files.readString(new File("stubs/backend/" + DATA_FILE).toPath(), StandardCharsets.UTF_8);
    }

    private synchronized void handle(HttpExchange exchange) throws IOException {
        String method = exchange.getRequestMethod();
        String path = exchange.getRequestURI().getPath().replaceFirst("^/", "");
        Map<String, String> params = parse(exchange.getRequestURI().getRawQuery());
        params.putAll(parse(new String(exchange.getRequestBody().readAllBytes(), StandardCharsets.UTF_8)));
        requests.add(new Request(method, path, Collections.unmodifiableMap(params)));
        log(method + " /" + path + " " + params.keySet());
        int code = 200;
        String type = "application/json; charset=utf-8";
        String body;
        String expected = GET_PATHS.contains(path) ? "GET" : POST_PATHS.contains(path) ? "POST" : null;
        try {
            if (expected == null) {
                code = 404;
                body = reply(FAIL, "Not Found", "").toString();
            } else if (!method.equals(expected)) {
                code = 405;
                body = reply(FAIL, "Method Not Allowed", "").toString();
            } else if (path.equals("privacy.html")) {
                type = "text/html; charset=utf-8";
                body = data.getString("privacy");
            } else {
                body = route(path, params).toString();
            }
        } catch (JSONException e) {
            code = 500;
            body = "{\"status\":0,\"message\":\"Server Error\",\"data\":\"\"}";
        }
        byte[] bytes = (code == 200 && type.startsWith("text/html") ? body : ascii(body)).getBytes(StandardCharsets.UTF_8);
        exchange.getResponseHeaders().set("Content-Type", type);
        exchange.sendResponseHeaders(code, bytes.length);
        try (OutputStream out = exchange.getResponseBody()) {
            out.write(bytes);
        }
    }

    private JSONObject route(String path, Map<String, String> p) throws JSONException {
        switch (path) {
            case "user/register": return register(p);
            case "user/register_quick": return registerQuick(p);
            case "user/register_social": return registerSocial(p);
            case "user/login": return login(p);
            case "user/login_token": return loginToken(p);
            case "user/logout": return logout(p);
            case "user/change_pass": return changePassword(p);
            case "user/update_info": return updateInfo(p);
            case "user/forgot_password": return forgotPassword(p);
            case "user/resend_email": return resendEmail(p);
            case "user/check_user": return checkUser(p);
            case "user/connect_user": return connectUser(p);
            case "user/get-otp": return getOtp(p);
            case "user/verify-email": return verifyEmail(p);
            case "config/list": return reply(OK, "Thành công", data.get("config"));
            case "config/term": return reply(OK, "Thành công", data.get("term"));
            case "card/list": return reply(OK, "Thành công", data.get("cards"));
            case "news/list": return reply(OK, "Thành công", data.get("news"));
            case "payment/android_info": return reply(OK, "Thành công", data.get("payment_info"));
            // Both the support config and the tutorial use game/help; only the support request sends os.
            case "game/help": return reply(OK, "Thành công", data.get(p.containsKey("os") ? "support" : "tutorial"));
            case "payment/iap_verify":
            case "payment/iap_success": return payIap(path, p);
            case "card/recharge": return rechargeCard(p);
            case "game/first_view_sdk": return firstView(p);
            default: throw new IllegalStateException("no route for " + path);
        }
    }

    // ---------------------------------------------------------------- accounts

    private JSONObject register(Map<String, String> p) throws JSONException {
        String username = get(p, "username"), password = get(p, "password");
        if (username.isEmpty() || password.isEmpty()) return reply(FAIL, "Missing Info", "");
        if (byUsername.containsKey(username)) return reply(FAIL, "Tài khoản đã tồn tại", "");
        Account a = newAccount(p, username, "1");
        a.password = password;
        a.email = get(p, "email");
        return signIn(a, true, "Đăng ký thành công");
    }

    /** One guest account per device; a guest that has been connected no longer counts. */
    private JSONObject registerQuick(Map<String, String> p) throws JSONException {
        String deviceId = get(p, "device_id");
        if (deviceId.isEmpty()) return reply(FAIL, "Missing Info", "");
        Account a = guestByDevice.get(deviceId);
        if (a != null) return signIn(a, false, "Đăng nhập thành công");
        a = newAccount(p, "guest" + nextUserId, "4");
        a.usernameQuick = a.username;
        guestByDevice.put(deviceId, a);
        return signIn(a, true, "Đăng ký thành công");
    }

    /** social_type 1 Facebook, 2 Google (id in social_id), 4 LINE (id in user_id). */
    private JSONObject registerSocial(Map<String, String> p) throws JSONException {
        String socialType = get(p, "social_type");
        String socialId = get(p, socialType.equals("4") ? "user_id" : "social_id");
        String prefix = socialType.equals("1") ? "fb_" : socialType.equals("2") ? "gg_" : socialType.equals("4") ? "line_" : null;
        if (prefix == null || socialId.isEmpty()) return reply(FAIL, "Missing Info", "");
        Account a = bySocial.get(socialType + ":" + socialId);
        if (a != null) return signIn(a, false, "Đăng nhập thành công");
        // Facebook sends the email (or the id) as username, Google sends email, LINE neither.
        String username = get(p, "username").isEmpty() ? get(p, "email") : get(p, "username");
        if (username.isEmpty() || byUsername.containsKey(username)) username = prefix + socialId;
        // type follows SDKBaseConfig.REGISTER_TYPE_*; LINE has none there, so it gets "5".
        a = newAccount(p, username, socialType.equals("1") ? "2" : socialType.equals("2") ? "3" : "5");
        a.socialType = socialType;
        a.socialId = socialId;
        a.fullName = get(p, "display_name");
        a.email = !get(p, "email").isEmpty() ? get(p, "email") : username.contains("@") ? username : "";
        bySocial.put(socialType + ":" + socialId, a);
        return signIn(a, true, "Đăng ký thành công");
    }

    private JSONObject login(Map<String, String> p) throws JSONException {
        Account a = byUsername.get(get(p, "username"));
        if (a == null || a.password == null || !a.password.equals(get(p, "password")))
            return reply(FAIL, "Sai tên tài khoản hoặc mật khẩu", "");
        return signIn(a, false, "Đăng nhập thành công");
    }

    private JSONObject loginToken(Map<String, String> p) throws JSONException {
        Account a = byToken.get(get(p, "token"));
        if (a == null) return reply(FAIL, "Phiên đăng nhập đã hết hạn", "");
        return reply(OK, "Đăng nhập thành công", toJson(a, false));
    }

    private JSONObject logout(Map<String, String> p) throws JSONException {
        Account a = byToken.remove(get(p, "token"));
        if (a == null) return reply(FAIL, "Phiên đăng nhập đã hết hạn", "");
        a.token = "";
        return reply(OK, "Đăng xuất thành công", new JSONObject());
    }

    private JSONObject changePassword(Map<String, String> p) throws JSONException {
        Account a = byToken.get(get(p, "token"));
        String oldPass = get(p, "old_pass", "old_password"), newPass = get(p, "new_pass", "new_password");
        if (a == null) return reply(FAIL, "Phiên đăng nhập đã hết hạn", "");
        if (newPass.isEmpty()) return reply(FAIL, "Missing Info", "");
        if (a.password == null || !a.password.equals(oldPass)) return reply(FAIL, "Mật khẩu cũ không đúng", "");
        a.password = newPass;
        return reply(OK, "Đổi mật khẩu thành công", toJson(a, false));
    }

    /** Only the fields sent are changed; a new email has to be verified again. */
    private JSONObject updateInfo(Map<String, String> p) throws JSONException {
        Account a = byToken.get(get(p, "token"));
        if (a == null) return reply(FAIL, "Phiên đăng nhập đã hết hạn", "");
        if (p.containsKey("email") && !p.get("email").equals(a.email)) {
            a.email = p.get("email");
            a.verify = "0";
        }
        if (p.containsKey("phone") || p.containsKey("mobile_phone")) a.phone = get(p, "phone", "mobile_phone");
        if (p.containsKey("full_name")) a.fullName = p.get("full_name");
        if (p.containsKey("gender")) a.gender = p.get("gender");
        if (p.containsKey("address")) a.address = p.get("address");
        return reply(OK, "Cập nhật thông tin thành công", toJson(a, false));
    }

    /** A known email gets a temporary password by mail, which replaces the old one. */
    private JSONObject forgotPassword(Map<String, String> p) throws JSONException {
        String email = get(p, "email").trim();
        for (Account a : byUsername.values()) {
            if (!email.isEmpty() && a.email.equalsIgnoreCase(email)) {
                a.password = newToken().substring(0, 8);
                mail(a.email, "Quên mật khẩu", "Mật khẩu mới của tài khoản " + a.username + " là " + a.password);
                return reply(OK, "Vui lòng kiểm tra email để lấy lại mật khẩu", obj("email", a.email));
            }
        }
        return reply(FAIL, "Email không tồn tại", "");
    }

    private JSONObject resendEmail(Map<String, String> p) throws JSONException {
        Account a = byUsername.get(get(p, "username"));
        if (a == null) a = byToken.get(get(p, "token"));
        if (a == null) return reply(FAIL, "Tài khoản không tồn tại", "");
        if (a.email.isEmpty()) return reply(FAIL, "Tài khoản chưa có email", "");
        mail(a.email, "Đăng ký tài khoản", "Tài khoản " + a.username + " đã được đăng ký với email này");
        return reply(OK, "Email đã được gửi lại", obj("email", a.email));
    }

    private JSONObject checkUser(Map<String, String> p) throws JSONException {
        String username = get(p, "username");
        if (username.isEmpty()) return reply(FAIL, "Missing Info", "");
        if (byUsername.containsKey(username)) return reply(FAIL, "Tài khoản đã tồn tại", "");
        return reply(OK, "Tài khoản có thể sử dụng", obj("username", username));
    }

    /** A guest takes a free username and a password and becomes a normal account. */
    private JSONObject connectUser(Map<String, String> p) throws JSONException {
        Account a = byToken.get(get(p, "token"));
        String username = get(p, "username"), password = get(p, "password");
        if (a == null) return reply(FAIL, "Phiên đăng nhập đã hết hạn", "");
        if (!a.type.equals("4")) return reply(FAIL, "Tài khoản đã được kết nối", "");
        if (username.isEmpty() || password.isEmpty()) return reply(FAIL, "Missing Info", "");
        if (byUsername.containsKey(username)) return reply(FAIL, "Tài khoản đã tồn tại", "");
        byUsername.remove(a.username);
        guestByDevice.values().remove(a);
        a.username = username;
        a.password = password;
        a.type = "1";
        byUsername.put(username, a);
        return reply(OK, "Kết nối tài khoản thành công", toJson(a, false));
    }

    private JSONObject getOtp(Map<String, String> p) throws JSONException {
        String email = get(p, "email").trim();
        if (!email.matches("[^@\\s]+@[^@\\s]+\\.[^@\\s]+")) return reply(FAIL, "Email không đúng định dạng", "");
        String code = String.format("%06d", random.nextInt(1000000));
        otpByEmail.put(email.toLowerCase(), code);
        mail(email, "Mã xác thực", "Mã xác thực của bạn là " + code);
        return reply(OK, "Mã xác thực đã được gửi tới " + email, obj("email", email));
    }

    /** The right code for the email marks the signed-in account verified, with that email. */
    private JSONObject verifyEmail(Map<String, String> p) throws JSONException {
        Account a = byToken.get(get(p, "token"));
        String email = get(p, "email").trim();
        if (a == null) return reply(FAIL, "Phiên đăng nhập đã hết hạn", "");
        String code = otpByEmail.get(email.toLowerCase());
        if (code == null || !code.equals(get(p, "otp").trim())) return reply(FAIL, "Mã xác thực không đúng", "");
        otpByEmail.remove(email.toLowerCase());
        a.email = email;
        a.verify = "1";
        return reply(OK, "Xác thực thành công", toJson(a, false));
    }

    private Account newAccount(Map<String, String> p, String username, String type) {
        Account a = new Account();
        a.userId = String.valueOf(nextUserId++);
        a.username = username;
        a.type = type;
        a.gender = get(p, "gender");
        a.contentProvider = get(p, "content_provider");
        a.createdAt = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss").format(new Date());
        byUsername.put(username, a);
        return a;
    }

    /** Gives the account a fresh token, dropping its previous one. */
    private JSONObject signIn(Account a, boolean isNew, String message) throws JSONException {
        byToken.remove(a.token);
        a.token = newToken();
        byToken.put(a.token, a);
        return reply(OK, message, toJson(a, isNew));
    }

    /** The keys result.SDKUserResponse reads. */
    private static JSONObject toJson(Account a, boolean isNew) throws JSONException {
        return new JSONObject().put("user_id", a.userId).put("username", a.username).put("email", a.email)
                .put("gender", a.gender).put("full_name", a.fullName).put("address", a.address)
                .put("phone", a.phone).put("content_provider", a.contentProvider).put("social_id", a.socialId)
                .put("social_type", a.socialType).put("token", a.token).put("avatar", a.avatar)
                .put("created_at", a.createdAt).put("balance", String.valueOf(a.balance))
                .put("user_connect_status", a.type.equals("4") ? "0" : "1")
                .put("username_quick_register", a.usernameQuick).put("is_new", isNew ? "1" : "0")
                .put("type", a.type).put("verify", a.verify).put("new_user_game", isNew ? "1" : "0");
    }

    // ---------------------------------------------------------------- payments

    /** Each path keeps its own orders, so a verified order can still be reported as a success once. */
    private JSONObject payIap(String path, Map<String, String> p) throws JSONException {
        String orderId = get(p, "order_id");
        if (orderId.isEmpty()) return reply(FAIL, "Missing Info", "");
        if (!orders.add(path + "|" + orderId)) return reply(FAIL, "Đơn hàng đã được xử lý", "");
        String gameResponse = "Giao dịch " + orderId + " thành công";
        JSONArray products = data.getJSONArray("payment_info");
        for (int i = 0; i < products.length(); i++) {
            JSONObject product = products.getJSONObject(i);
            if (product.getString("product_id").equals(get(p, "product_id")))
                gameResponse = "Bạn nhận được " + product.getString("amount_game");
        }
        return reply(OK, "Thành công", obj("order_id", orderId).put("game_response", gameResponse));
    }

    /** card_type is a card name; it and the amount must be in the card list. The amount goes to the balance. */
    private JSONObject rechargeCard(Map<String, String> p) throws JSONException {
        String type = get(p, "card_type"), amount = get(p, "amount");
        if (get(p, "card_serial").trim().isEmpty() || get(p, "card_code").trim().isEmpty())
            return reply(FAIL, "Vui lòng nhập mã thẻ và số seri", "");
        JSONArray cards = data.getJSONArray("cards");
        for (int i = 0; i < cards.length(); i++) {
            JSONObject card = cards.getJSONObject(i);
            if (!card.getString("name").equals(type)) continue;
            JSONArray values = card.getJSONArray("amounts");
            for (int j = 0; j < values.length(); j++) {
                if (!values.get(j).toString().equals(amount)) continue;
                Account a = findById(get(p, "user_id"));
                if (a != null) a.balance += Long.parseLong(amount);
                return reply(OK, "Nạp thẻ thành công", obj("card_type", type).put("amount", amount)
                        .put("game_response", "Bạn đã nạp " + amount + " bằng thẻ " + type));
            }
        }
        return reply(FAIL, "Mệnh giá không hợp lệ", "");
    }

    private JSONObject firstView(Map<String, String> p) throws JSONException {
        String deviceId = get(p, "device_id");
        if (deviceId.isEmpty()) return reply(FAIL, "Missing Info", "");
        boolean first = devices.add(deviceId);
        return reply(OK, "Thành công", obj("device_id", deviceId).put("first_open", first ? "1" : "0"));
    }

    // ---------------------------------------------------------------- helpers

    private Account findById(String userId) {
        for (Account a : byUsername.values()) if (a.userId.equals(userId)) return a;
        return null;
    }

    private static JSONObject reply(int status, String message, Object data) throws JSONException {
        return new JSONObject().put("status", status).put("message", message).put("data", data);
    }

    private static JSONObject obj(String key, String value) throws JSONException {
        return new JSONObject().put(key, value);
    }

    /** The first of the keys that was sent, or "". */
    private static String get(Map<String, String> p, String... keys) {
        for (String key : keys) if (p.containsKey(key)) return p.get(key);
        return "";
    }

    private void mail(String to, String subject, String body) {
        log("[mail] To: " + to + " | Subject: " + subject + " | " + body);
    }

    private String newToken() {
        return String.format("%016x%016x", random.nextLong(), random.nextLong());
    }

    private static Map<String, String> parse(String form) {
        Map<String, String> map = new LinkedHashMap<>();
        if (form == null || form.isEmpty()) return map;
        for (String pair : form.split("&")) {
            int eq = pair.indexOf('=');
            String key = eq < 0 ? pair : pair.substring(0, eq);
            map.put(URLDecoder.decode(key, StandardCharsets.UTF_8),
                    eq < 0 ? "" : URLDecoder.decode(pair.substring(eq + 1), StandardCharsets.UTF_8));
        }
        return map;
    }

    /** Escapes non-ASCII as \\uXXXX (only strings hold any), so the client's charset cannot garble it. */
    private static String ascii(String text) {
        StringBuilder sb = new StringBuilder(text.length());
        for (char c : text.toCharArray()) {
            if (c < 128) sb.append(c);
            else sb.append(String.format("\\u%04x", (int) c));
        }
        return sb.toString();
    }
}
