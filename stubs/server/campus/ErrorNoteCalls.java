/*
 * Campus server replacement: each student's error notes (wrong answers with their term,
 * subject, knowledge point and solved state), by term, subject and knowledge point.
 */
package campus;

import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

class ErrorNoteCalls {

    static final int PAGE_SIZE = 20;

    private final CampusServer server;

    ErrorNoteCalls(CampusServer server) {
        this.server = server;
    }

    private List<JSONObject> notes(JSONObject user, Map<String, String> p) {
        List<JSONObject> out = new ArrayList<>();
        String knowledge = p.get("knowledgeId");
        for (Object o : server.state.getJSONArray("wrongbook")) {
            JSONObject n = (JSONObject) o;
            if (user != null && n.getString("userId").equals(user.getString("userId"))
                    && n.getString("subjectId").equals(p.get("subjectId"))
                    && (p.get("term") == null || n.getString("term").equals(p.get("term")))
                    && (knowledge == null || "-1".equals(knowledge) || n.getString("knowledgeId").equals(knowledge))) {
                out.add(n);
            }
        }
        return out;
    }

    private static JSONObject item(JSONObject n) {
        JSONObject item = new JSONObject();
        item.put("exam", n.getJSONObject("exam"));
        item.put("wrongBook", n.getJSONObject("wrongBook"));
        return item;
    }

    private Object page(JSONObject user, Map<String, String> p) {
        List<JSONObject> all = notes(user, p);
        JSONArray list = new JSONArray();
        for (JSONObject n : CampusServer.page(all, p, PAGE_SIZE)) {
            list.add(item(n));
        }
        JSONObject body = new JSONObject();
        body.put("count", all.size());
        body.put("bookList", list);
        return CampusServer.ok(body);
    }

    private JSONObject note(JSONObject user, String examId) {
        for (Object o : server.state.getJSONArray("wrongbook")) {
            JSONObject n = (JSONObject) o;
            if (user != null && n.getString("userId").equals(user.getString("userId"))
                    && n.getJSONObject("wrongBook").getString("examId").equals(examId)) {
                return n;
            }
        }
        return null;
    }

    void register() {
        server.route("/api/m/wrongbook/s/getTermList.html", (p, user) -> {
            JSONObject body = new JSONObject();
            body.put("termList", server.state.getJSONArray("terms"));
            return CampusServer.ok(body);
        });
        server.route("/api/m/wrongbook/s/selBooklist.html", (p, user) -> page(user, p));
        server.route("/api/m/wrongbook/s/getpersonWrongNoteBookList.html", (p, user) -> page(user, p));
        server.route("/api/m/wrongbook/s/getKnowledge.html", (p, user) -> {
            JSONArray points = new JSONArray();
            for (Object o : server.state.getJSONArray("knowledge")) {
                JSONObject k = (JSONObject) o;
                if (k.getString("subjectId").equals(p.get("subjectId"))) {
                    JSONObject point = new JSONObject();
                    point.put("knowledgeId", k.getString("knowledgeId"));
                    point.put("name", k.getString("knowledgeName"));
                    points.add(point);
                }
            }
            return CampusServer.ok(points);
        });
        server.route("/api/m/wrongbook/s/getExamMsg.html", (p, user) -> {
            JSONObject n = note(user, p.get("examId"));
            if (n == null) {
                return CampusServer.error("没有这道错题");
            }
            JSONObject body = new JSONObject();
            body.put("wbeDto", item(n));
            return CampusServer.ok(body);
        });
        server.route("/api/m/wrongbook/s/solEnd.html", (p, user) -> {
            JSONObject n = note(user, p.get("examId"));
            if (n == null) {
                return CampusServer.error("没有这道错题");
            }
            n.getJSONObject("wrongBook").put("isSolve", true);
            return CampusServer.ok(null, "已标记为已掌握");
        });
    }
}
