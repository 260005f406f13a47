/*
 * Campus server replacement: accounts (login, the user's own data, password reset by SMS code,
 * avatar), uploads and the version file.
 */
package campus;

import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;

import java.util.Map;
import java.util.Random;

class AccountCalls {

    private final CampusServer server;
    private final Random random = new Random();

    AccountCalls(CampusServer server) {
        this.server = server;
    }

    private String newCode(String mobile) {
        String code = String.format("%06d", random.nextInt(1000000));
        server.smsCodes.put(mobile, code);
        return code;
    }

    private static JSONObject withIsOk(Object reply, int isOk) {
        ((JSONObject) reply).put("isOk", isOk);
        return (JSONObject) reply;
    }

    /** An error also answers RegistActivity's shape: isOk 0 and the message at the top. */
    private static JSONObject withMsg(Object reply) {
        JSONObject json = withIsOk(reply, 0);
        json.put("msg", json.getJSONObject("head").getString("msg"));
        return json;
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
            JSONObject group = server.groups.group(user);
            body.put("groupId", group == null ? null : group.getString("groupId"));
            return CampusServer.ok(body);
        });
        server.route("/api/m/ucent/sendCode.html", (p, user) -> {
            if (server.user("mobile", p.get("mobile")) == null) {
                return withIsOk(CampusServer.error("该手机号未注册"), 0);
            }
            // The code goes to the phone only (kept in smsCodes), never back in the reply.
            newCode(p.get("mobile"));
            return withIsOk(CampusServer.ok(new JSONObject()), 1);
        });
        // Registration answers flat {isOk, msg, token}, as RegistActivity reads it.
        server.route("/api/m/ucent/sendRegistCode.html", (p, user) -> {
            if (server.user("mobile", p.get("mobile")) != null) {
                return withIsOk(new JSONObject(), 0);
            }
            newCode(p.get("mobile"));
            return withIsOk(new JSONObject(), 1);
        });
        server.route("/api/m/ucent/regist.html", (p, user) -> {
            String mobile = p.get("loginName");
            String code = server.smsCodes.get(String.valueOf(mobile));
            JSONObject reply = new JSONObject();
            if (code == null || !code.equals(p.get("code")) || server.user("mobile", mobile) != null) {
                reply.put("msg", "验证码不正确");
                return withIsOk(reply, 0);
            }
            JSONObject account = new JSONObject();
            account.put("userId", String.valueOf(3000 + server.state.getJSONArray("users").size()));
            account.put("userid", mobile);
            account.put("mobile", mobile);
            account.put("passwd", p.get("password"));
            account.put("userType", 1);
            account.put("userName", mobile);
            account.put("headUrl", "");
            server.state.getJSONArray("users").add(account);
            server.smsCodes.remove(mobile);
            reply.put("token", server.newToken(account));
            return withIsOk(reply, 1);
        });
        // SetPsdActivity sends userid/newPasswd, RegistActivity loginName/password.
        server.route("/api/m/ucent/resetPasswdByMobileCode.html", (p, user) -> {
            String mobile = p.containsKey("userid") ? p.get("userid") : p.get("loginName");
            String passwd = p.containsKey("newPasswd") ? p.get("newPasswd") : p.get("password");
            JSONObject account = server.user("mobile", mobile);
            String code = server.smsCodes.get(String.valueOf(mobile));
            if (account == null || code == null || !code.equals(p.get("code"))) {
                return withMsg(CampusServer.error("验证码不正确"));
            }
            if (passwd == null || !passwd.matches("[A-Za-z0-9]{6,16}")) {
                return withMsg(CampusServer.error("密码须为6-16位字母或数字"));
            }
            account.put("passwd", passwd);
            server.smsCodes.remove(mobile);
            // This call's success code is the string "000000".
            JSONObject reply = (JSONObject) CampusServer.ok(null, "密码修改成功");
            reply.getJSONObject("head").put("statusCode", "000000");
            return withIsOk(reply, 1);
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
