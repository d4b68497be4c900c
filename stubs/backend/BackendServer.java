/*
 * Stand-in for the app's backend (the api.*.example hosts the code names): a small HTTP/1.1 server on
 * 127.0.0.1 and a free port (the JDK's com.sun.net.httpserver) that keeps its state while it runs. The app's
 * HttpClient reaches it when the system property app.backend.url holds baseUrl(). A request goes to the
 * handler whose path ends the request's path (/app/user/info, /vm/user/info and /user/info all reach
 * "/user/info") or is a folder of it. App answers use the envelope {"code":200|400,"message":..,"data":..}.
 * Other areas add handlers with register(path, handler). No payment service reaches it: an order stays
 * unpaid until a test calls markOrderPaid(orderId). Config and recharge items come from config.json and
 * payment.json beside this file.
 */
package backend;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.math.BigInteger;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.URI;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.security.MessageDigest;
import java.security.SecureRandom;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Random;
import java.util.concurrent.ConcurrentHashMap;

public class BackendServer {
    /** Answers one request with the response body, sent as HTTP 200 application/json. */
    public interface Handler {
        String handle(Request request) throws Exception;
    }

    public static class Request {
        public final String method, path, host, body, remote;
        public final Map<String, String> query = new HashMap<>();

        Request(HttpExchange exchange) throws IOException {
            URI uri = exchange.getRequestURI();
            method = exchange.getRequestMethod();
            path = uri.getPath();
            host = uri.getHost() != null ? uri.getHost() : exchange.getRequestHeaders().getFirst("Host");
            body = new String(exchange.getRequestBody().readAllBytes(), StandardCharsets.UTF_8);
            remote = exchange.getRemoteAddress().getAddress().getHostAddress();
            if (uri.getRawQuery() != null) {
                for (String pair : uri.getRawQuery().split("&")) {
                    String[] kv = pair.split("=", 2);
                    query.put(URLDecoder.decode(kv[0], "UTF-8"), kv.length > 1 ? URLDecoder.decode(kv[1], "UTF-8") : "");
                }
            }
        }

        public String param(String name) {
            return query.get(name);
        }

        public JSONObject json() {
            return body.trim().isEmpty() ? new JSONObject() : JSON.parseObject(body);
        }
    }

    private static final long DAY = 24L * 3600 * 1000;
    private static final String WX_APP_ID = "wx5c1d2e3f4a5b6c7d", WX_PARTNER_ID = "1600000001";

    private final HttpServer http;
    private final Map<String, Handler> handlers = new ConcurrentHashMap<>();
    private final JSONObject config = load("config.json"), payment = load("payment.json");
    private final Map<String, String> smsCodes = new HashMap<>();
    private final Map<String, JSONObject> orders = new LinkedHashMap<>();
    private final Map<String, List<JSONObject>> received = new HashMap<>();
    private final Random random = new SecureRandom();
    /** WeChat's sign-in API (api.weixin.qq.com/sns/...): WeChatApiHandler.issueCode() gives a sign-in code. */
    public final WeChatApiHandler wechat = new WeChatApiHandler();
    // the one account of this device: a fresh one after destoryaccount
    private int nextUserId = 10001;
    private String userId, phone;
    private long vipUntil;
    private boolean trialUsed; // per device: a new account gets no second trial

    public static BackendServer start() throws IOException {
        return new BackendServer();
    }

    private BackendServer() throws IOException {
        newAccount();
        register("/sms/sendcode", this::sendCode);
        register("/user/smslogin", this::smsLogin);
        register("/user/info", r -> ok(userData(), "success"));
        register("/config/getpayment", r -> ok(payment, "success"));
        register("/config/getconfig", r -> ok(config, "success"));
        register("/order/createorder", this::createOrder);
        register("/user/adfreeTrial", this::freeTrial);
        register("/user/discountActivity", this::discountActivity);
        register("/user/destoryaccount", r -> {
            newAccount();
            return ok(null, "账号已注销");
        });
        register("/business/cooperation", r -> form(r, "cooperation", "提交成功", "company", "customer", "position", "phone"));
        register("/user/submitFeedback", r -> form(r, "submitFeedback", "感谢您的反馈", "level"));
        register("/json/", new IpApiHandler(load("ip-locations.json")));
        register("/sns", wechat);
        register("/v3/weather/weatherInfo", new AmapWeatherHandler(load("weather.json")));
        http = HttpServer.create(new InetSocketAddress(InetAddress.getByName("127.0.0.1"), 0), 0);
        http.createContext("/", this::dispatch);
        http.start();
    }

    public int port() {
        return http.getAddress().getPort();
    }

    public String baseUrl() {
        return "http://127.0.0.1:" + port();
    }

    public void register(String path, Handler handler) {
        handlers.put(path, handler);
    }

    public void stop() {
        http.stop(0);
    }

    /** The remote config served at config/getconfig; changes show in the next answer. */
    public synchronized JSONObject config() {
        return config;
    }

    /** The code the last sms/sendcode "sent" to this phone, or null. */
    public synchronized String smsCode(String phone) {
        return smsCodes.get(phone);
    }

    public synchronized String lastOrderId() {
        String last = null;
        for (String id : orders.keySet()) {
            last = id;
        }
        return last;
    }

    /** What the payment service would report: the order is paid and its days are added to the VIP time. */
    public synchronized boolean markOrderPaid(String orderId) {
        JSONObject order = orders.get(orderId);
        if (order == null || order.getBooleanValue("paid")) {
            return false;
        }
        order.put("paid", true);
        addVip(order.getJSONObject("item").getIntValue("days") * DAY);
        return true;
    }

    /** Forms received at "cooperation" or "submitFeedback", oldest first. */
    public synchronized List<JSONObject> received(String name) {
        return received.computeIfAbsent(name, k -> new ArrayList<>());
    }

    private void dispatch(HttpExchange exchange) throws IOException {
        String path = exchange.getRequestURI().getPath(), best = null;
        for (String key : handlers.keySet()) {
            if ((path.endsWith(key) || path.startsWith(key + "/")) && (best == null || key.length() > best.length())) {
                best = key;
            }
        }
        int status = 200;
        String out;
        try {
            if (best == null) {
                status = 404;
                out = envelope(404, "no handler for " + path, null);
            } else {
                Request request = new Request(exchange);
                synchronized (this) {
                    out = handlers.get(best).handle(request);
                }
            }
        } catch (Exception e) {
            status = 500;
            out = envelope(500, String.valueOf(e), null);
        }
        byte[] bytes = out.getBytes(StandardCharsets.UTF_8);
        exchange.getResponseHeaders().set("Content-Type", "application/json; charset=utf-8");
        exchange.sendResponseHeaders(status, bytes.length == 0 ? -1 : bytes.length);
        try (OutputStream os = exchange.getResponseBody()) {
            os.write(bytes);
        }
    }

    private String sendCode(Request r) {
        String phone = r.json().getString("phone");
        if (phone == null || !phone.matches("1\\d{10}")) {
            return fail("请输入正确的手机号");
        }
        String code = String.format("%06d", random.nextInt(1000000));
        smsCodes.put(phone, code);
        System.out.println("[backend] SMS to " + phone + ": " + code);
        return ok(null, "验证码已发送");
    }

    private String smsLogin(Request r) {
        JSONObject in = r.json();
        String phone = in.getString("phone");
        if (phone == null || !String.valueOf(in.getString("inputCode")).equals(smsCodes.get(phone))) {
            return fail("验证码错误");
        }
        smsCodes.remove(phone);
        this.phone = phone;
        return ok(null, "登录成功");
    }

    public synchronized JSONObject userData() {
        JSONObject user = new JSONObject();
        user.put("id", userId);
        user.put("isVip", vipUntil > System.currentTimeMillis() ? 1 : 0);
        user.put("etm", vipUntil);
        user.put("ph", phone);
        user.put("userName", "用户" + userId);
        return user;
    }

    private String createOrder(Request r) throws Exception {
        JSONObject in = r.json();
        JSONObject item = find(in.getIntValue("rechargeItemId"), "rechargeItem", "activity1List", "activity2List");
        JSONObject mode = find(in.getIntValue("paymentId"), "paymentList");
        if (item == null || mode == null) {
            return fail("商品或支付方式不存在");
        }
        boolean alipay = mode.getString("paymentName").contains("支付宝");
        if (!alipay && item.getIntValue("enableWxpay") == 0) {
            return fail("该商品不支持微信支付");
        }
        String orderId = "VM" + System.currentTimeMillis() + orders.size();
        JSONObject order = new JSONObject();
        order.put("item", item);
        order.put("payment", mode);
        order.put("paid", false);
        orders.put(orderId, order);
        JSONObject data = new JSONObject(true);
        if (alipay) {
            // Alipay's app payment string also carries app_id, method, biz_content and a sign;
            // this stub sends only three unsigned fields.
            data.put("body", "out_trade_no=" + orderId + "&total_amount=" + item.getString("cost") + "&subject=" + item.getString("name"));
        } else {
            data.put("appid", WX_APP_ID);
            data.put("noncestr", Long.toHexString(random.nextLong()));
            data.put("package", "Sign=WXPay");
            data.put("partnerid", WX_PARTNER_ID);
            data.put("prepayid", orderId);
            data.put("timestamp", String.valueOf(System.currentTimeMillis() / 1000));
            StringBuilder signed = new StringBuilder();
            data.forEach((k, v) -> signed.append(signed.length() == 0 ? "" : "&").append(k).append('=').append(v));
            // Hashes the fields in insertion order, which is alphabetical here, but leaves out the
            // &key= merchant key that WeChat Pay's MD5 signature appends before hashing.
            byte[] md5 = MessageDigest.getInstance("MD5").digest(signed.toString().getBytes(StandardCharsets.UTF_8));
            data.put("sign", String.format("%032X", new BigInteger(1, md5)));
        }
        return ok(data, "下单成功");
    }

    private String freeTrial(Request r) {
        int minutes = config.getIntValue("freeTime");
        if (config.getIntValue("freeTrialEntry") != 1 || minutes <= 0) {
            return fail("暂无免费试用");
        }
        if (trialUsed) {
            return fail("您已领取过免费试用");
        }
        trialUsed = true;
        addVip(minutes * 60000L);
        return ok(null, "领取成功");
    }

    private String discountActivity(Request r) {
        int itemId = r.json().getIntValue("rechargeItemId");
        for (JSONObject order : orders.values()) {
            if (order.getBooleanValue("paid") && !order.getBooleanValue("discountUsed")
                    && order.getJSONObject("item").getIntValue("id") == itemId) {
                order.put("discountUsed", true);
                return ok(null, "success");
            }
        }
        return fail("订单未支付");
    }

    private String form(Request r, String name, String thanks, String... required) {
        JSONObject in = r.json();
        for (String key : required) {
            if (in.get(key) == null || in.get(key).toString().trim().isEmpty()) {
                return fail("请填写完整信息");
            }
        }
        if ("submitFeedback".equals(name) && (in.getIntValue("level") < 0 || in.getIntValue("level") > 4)) {
            return fail("评分无效");
        }
        received(name).add(in);
        return ok(null, thanks);
    }

    private void newAccount() {
        userId = String.valueOf(nextUserId++);
        phone = "";
        vipUntil = 0;
        orders.clear();
    }

    private void addVip(long millis) {
        vipUntil = Math.max(vipUntil, System.currentTimeMillis()) + millis;
    }

    private JSONObject find(int id, String... lists) {
        for (String list : lists) {
            JSONArray items = payment.getJSONArray(list);
            for (int i = 0; items != null && i < items.size(); i++) {
                if (items.getJSONObject(i).getIntValue("id") == id) {
                    return items.getJSONObject(i);
                }
            }
        }
        return null;
    }

    private static String ok(Object data, String message) {
        return envelope(200, message, data);
    }

    private static String fail(String message) {
        return envelope(400, message, null);
    }

    private static String envelope(int code, String message, Object data) {
        JSONObject out = new JSONObject(true);
        out.put("code", code);
        out.put("message", message);
        out.put("data", data);
        return out.toJSONString();
    }

    static JSONObject load(String name) {
        try (InputStream in = BackendServer.class.getResourceAsStream(name)) {
            return JSON.parseObject(new String(in.readAllBytes(), StandardCharsets.UTF_8));
        } catch (IOException e) {
            throw new IllegalStateException(name, e);
        }
    }
}
