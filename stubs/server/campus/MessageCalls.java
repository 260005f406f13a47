/*
 * Campus server replacement: each user's system messages, ten to a page.
 */
package campus;

import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;

class MessageCalls {

    static final int PAGE_SIZE = 10;

    private final CampusServer server;

    MessageCalls(CampusServer server) {
        this.server = server;
    }

    void register() {
        server.route("/api/m/systemMsg/list.html", (p, user) -> {
            if (user == null) {
                return CampusServer.error("请先登录");
            }
            JSONArray mine = new JSONArray();
            for (Object o : server.state.getJSONArray("messages")) {
                if (user.getString("userId").equals(((JSONObject) o).getString("userId"))) {
                    mine.add(o);
                }
            }
            JSONObject page = new JSONObject();
            page.put("count", mine.size());
            page.put("pages", (mine.size() + PAGE_SIZE - 1) / PAGE_SIZE);
            page.put("records", CampusServer.page(mine, p, PAGE_SIZE));
            // The list is wrapped in a second "body".
            JSONObject body = new JSONObject();
            body.put("body", page);
            return CampusServer.ok(body);
        });
    }
}
