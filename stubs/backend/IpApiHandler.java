/*
 * Stand-in for the ip-api.com geolocation service that IpLocationUtils asks over plain HTTP: it looks the
 * caller's address up in a table (ip-locations.json beside this file) and answers in ip-api's JSON shape,
 * {"status":"fail","message":...} for an address it does not know. Requests reach it through the JVM's
 * HTTP proxy settings (http.proxyHost/http.proxyPort = the backend stand-in).
 */
package backend;

import com.alibaba.fastjson.JSONObject;

public class IpApiHandler implements BackendServer.Handler {
    private final JSONObject table;

    public IpApiHandler(JSONObject table) {
        this.table = table;
    }

    @Override
    public String handle(BackendServer.Request request) {
        // Ignores any address in the path after /json/, which ip-api would look up instead of the
        // caller's.
        JSONObject found = table.getJSONObject(request.remote);
        JSONObject out = new JSONObject(true);
        if (found == null) {
            out.put("status", "fail");
            out.put("message", "invalid query");
        } else {
            out.put("status", "success");
            out.putAll(found);
        }
        out.put("query", request.remote);
        return out.toJSONString();
    }
}
