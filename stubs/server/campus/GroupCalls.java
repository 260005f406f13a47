/*
 * Campus server replacement: class groups and their topics.
 */
package campus;

import com.alibaba.fastjson.JSONObject;

class GroupCalls {

    private final CampusServer server;

    GroupCalls(CampusServer server) {
        this.server = server;
    }

    JSONObject topic(String id) {
        for (Object o : server.state.getJSONArray("topics")) {
            if (((JSONObject) o).getString("id").equals(id)) {
                return (JSONObject) o;
            }
        }
        return null;
    }

    void register() {
        server.route("/api/m/group/topic/detail_*.html", (p, user) -> {
            JSONObject topic = topic(p.get("*"));
            if (topic == null) {
                return CampusServer.error("没有这个帖子");
            }
            if (topic.getBooleanValue("deleted")) {
                return CampusServer.ok("deleted");
            }
            JSONObject body = new JSONObject();
            JSONObject author = server.user("userId", topic.getString("userId"));
            body.put("id", topic.getLongValue("id"));
            body.put("groupId", topic.getLongValue("groupId"));
            body.put("title", topic.getString("title"));
            body.put("message", topic.getString("message"));
            body.put("topTime", topic.getLongValue("topTime"));
            body.put("userName", author.getString("userName"));
            body.put("headUrl", author.getString("headUrl"));
            return CampusServer.ok(body);
        });
    }
}
