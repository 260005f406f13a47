/*
 * Campus server replacement: accounts (login, the user's own data) and the version file.
 */
package campus;

import com.alibaba.fastjson.JSONObject;

class AccountCalls {

    private final CampusServer server;

    AccountCalls(CampusServer server) {
        this.server = server;
    }

    void register() {
        server.route("/api/m/login.html", (p, user) -> {
            JSONObject account = server.user("userid", p.get("userid"));
            if (account == null || !account.getString("passwd").equals(p.get("passwd"))) {
                return CampusServer.error("用户名或密码错误");
            }
            JSONObject body = new JSONObject();
            body.put("userType", account.getIntValue("userType"));
            body.put("token", server.newToken(account));
            return CampusServer.ok(body);
        });
        server.route("/api/m/common/queryUserInfo.html", (p, user) -> {
            if (user == null) {
                return CampusServer.error("请先登录");
            }
            JSONObject body = new JSONObject();
            body.put("userId", user.getString("userId"));
            body.put("userName", user.getString("userName"));
            body.put("headUrl", user.getString("headUrl"));
            return CampusServer.ok(body);
        });
        server.route("/app/version.json", (p, user) -> {
            JSONObject reply = new JSONObject();
            reply.put("android_s", server.state.getJSONObject("version"));
            return new CampusServer.Raw(reply.toJSONString());
        });
    }
}
