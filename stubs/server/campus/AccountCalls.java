/*
 * Campus server replacement: accounts (login, the user's own data, password reset by SMS code,
 * avatar), uploads and the version file.
 */
package campus;

import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;

import java.util.Map;
import java.util.Random;
import java.util.concurrent.ConcurrentHashMap;

class AccountCalls {

    private final CampusServer server;
    /** The last code sent to each mobile number. */
    private final Map<String, String> codes = new ConcurrentHashMap<>();
    private final Random random = new Random();

    AccountCalls(CampusServer server) {
        this.server = server;
    }

    void register() {
        server.files.put("app/student.apk", ("student " + server.state.getJSONObject("version").getString("version"))
                .getBytes(java.nio.charset.StandardCharsets.UTF_8));
        server.route("/api/m/login.html", (p, user) -> {
            JSONObject account = server.user("userid", p.get("userid"));
            if (account == null) {
                account = server.user("mobile", p.get("userid"));
            }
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
        server.route("/api/m/ucent/sendCode.html", (p, user) -> {
            if (server.user("mobile", p.get("mobile")) == null) {
                return CampusServer.error("该手机号未注册");
            }
            String code = String.format("%06d", random.nextInt(1000000));
            codes.put(p.get("mobile"), code);
            JSONObject body = new JSONObject();
            body.put("code", code);
            return CampusServer.ok(body);
        });
        server.route("/api/m/ucent/resetPasswdByMobileCode.html", (p, user) -> {
            JSONObject account = server.user("mobile", p.get("userid"));
            String code = codes.get(String.valueOf(p.get("userid")));
            if (account == null || code == null || !code.equals(p.get("code"))) {
                return CampusServer.error("验证码不正确");
            }
            String passwd = p.get("newPasswd");
            if (passwd == null || !passwd.matches("[A-Za-z0-9]{6,16}")) {
                return CampusServer.error("密码须为6-16位字母或数字");
            }
            account.put("passwd", passwd);
            codes.remove(p.get("userid"));
            // This call's success code is the string "000000".
            JSONObject reply = (JSONObject) CampusServer.ok(null);
            reply.getJSONObject("head").put("statusCode", "000000");
            reply.getJSONObject("head").put("msg", "密码修改成功");
            return reply;
        });
        server.route("/api/m/ucent/setHeadUrl.html", (p, user) -> {
            if (user == null) {
                return CampusServer.error("请先登录");
            }
            if (!server.files.containsKey(String.valueOf(p.get("headUrl")))) {
                return CampusServer.error("头像图片不存在");
            }
            user.put("headUrl", p.get("headUrl"));
            return CampusServer.ok(null, "头像修改成功");
        });
        server.route("/app_upload.do", (p, user) -> {
            JSONArray reply = new JSONArray();
            for (Map.Entry<String, String> e : p.entrySet()) {
                if (e.getValue().startsWith("upload/") && server.files.containsKey(e.getValue())) {
                    JSONObject file = new JSONObject();
                    file.put("status", "true");
                    file.put("msg", e.getValue());
                    file.put("name", e.getValue().substring(e.getValue().indexOf('_') + 1));
                    file.put("thumbnails", e.getValue());
                    reply.add(file);
                }
            }
            return new CampusServer.Raw(reply.toJSONString());
        });
        server.route("/app/version.json", (p, user) -> {
            JSONObject reply = new JSONObject();
            reply.put("android_s", server.state.getJSONObject("version"));
            return new CampusServer.Raw(reply.toJSONString());
        });
    }
}
