/*
 * Stand-in for WeChat's sign-in API (api.weixin.qq.com/sns/...), which the app reaches like its other hosts
 * through HttpClient's backend setting: access_token for a code (each code once), the auth check of a token,
 * refresh_token, and userinfo with a headimgurl. WeChat hands the app a code after the user agrees in the
 * WeChat app; no WeChat app runs here, so a test takes one from issueCode() and gives it to WXEntryActivity
 * the way WeChat would. Answers in WeChat's JSON shapes, errors as {"errcode":..,"errmsg":..}.
 */
package backend;

import com.alibaba.fastjson.JSONObject;

import java.awt.Color;
import java.awt.image.BufferedImage;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.util.Base64;
import java.util.HashMap;
import java.util.Map;
import java.util.UUID;

import javax.imageio.ImageIO;

public class WeChatApiHandler implements BackendServer.Handler {
    // code, access token and refresh token → openid
    private final Map<String, String> codes = new HashMap<>(), tokens = new HashMap<>(), refreshTokens = new HashMap<>();

    /** The code WeChat would give the app once the user has agreed to sign in. */
    public synchronized String issueCode() {
        String code = UUID.randomUUID().toString().replace("-", "");
        codes.put(code, "o" + Long.toHexString(code.hashCode() & 0xffffffffL) + "wx");
        return code;
    }

    @Override
    public synchronized String handle(BackendServer.Request r) throws IOException {
        String openid;
        if (r.path.endsWith("/sns/oauth2/access_token")) {
            // Checks only that appid and secret are present; WeChat also rejects wrong values and
            // checks grant_type, which this stub ignores.
            if (empty(r.param("appid")) || empty(r.param("secret"))) {
                return error(41002, "appid or secret missing");
            }
            openid = codes.remove(String.valueOf(r.param("code")));
            return openid == null ? error(40029, "invalid code") : token(openid);
        } else if (r.path.endsWith("/sns/oauth2/refresh_token")) {
            openid = refreshTokens.get(String.valueOf(r.param("refresh_token")));
            return openid == null ? error(40030, "invalid refresh_token") : token(openid);
        }
        openid = tokens.get(String.valueOf(r.param("access_token")));
        if (openid == null || !openid.equals(r.param("openid"))) {
            return error(40003, "invalid openid or access_token");
        }
        if (r.path.endsWith("/sns/auth")) {
            return error(0, "ok");
        } else if (r.path.endsWith("/sns/userinfo")) {
            // WeChat's userinfo also carries province, city, country and privilege, which this
            // stub omits.
            JSONObject user = new JSONObject(true);
            user.put("openid", openid);
            user.put("nickname", "微信用户" + openid.substring(1, 5));
            user.put("sex", 0);
            // A data URL here, where WeChat gives a web address of the image.
            user.put("headimgurl", avatar(openid));
            return user.toJSONString();
        }
        return error(40001, "unknown api " + r.path);
    }

    private String token(String openid) {
        String access = UUID.randomUUID().toString(), refresh = UUID.randomUUID().toString();
        tokens.put(access, openid);
        refreshTokens.put(refresh, openid);
        JSONObject out = new JSONObject(true);
        out.put("access_token", access);
        out.put("expires_in", 7200);
        out.put("refresh_token", refresh);
        out.put("openid", openid);
        out.put("scope", "snsapi_userinfo");
        return out.toJSONString();
    }

    /** The avatar: a square in a colour of the user's own, as a data URL. */
    private static String avatar(String openid) throws IOException {
        BufferedImage image = new BufferedImage(64, 64, BufferedImage.TYPE_INT_RGB);
        int rgb = Color.HSBtoRGB((openid.hashCode() & 0xff) / 255f, 0.5f, 0.9f);
        for (int i = 0; i < 64 * 64; i++) {
            image.setRGB(i % 64, i / 64, rgb);
        }
        ByteArrayOutputStream png = new ByteArrayOutputStream();
        ImageIO.write(image, "png", png);
        return "data:image/png;base64," + Base64.getEncoder().encodeToString(png.toByteArray());
    }

    private static boolean empty(String s) {
        return s == null || s.isEmpty();
    }

    private static String error(int code, String message) {
        JSONObject out = new JSONObject(true);
        out.put("errcode", code);
        out.put("errmsg", message);
        return out.toJSONString();
    }
}
