/*
 * Campus server replacement: the study plan (subjects, knowledge points, books with their
 * videos), the search over micro-courses and MOOCs, and each user's viewing history.
 */
package campus;

import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;

import java.util.HashSet;
import java.util.Set;

class StudyCalls {

    static final int SEARCH_PAGE = 10;

    private final CampusServer server;

    StudyCalls(CampusServer server) {
        this.server = server;
    }

    /** A book as the app reads it, its videos under videoList. */
    static JSONObject book(JSONObject book, JSONObject point) {
        JSONObject out = (JSONObject) book.clone();
        out.remove("videos");
        out.put("videoNum", book.getJSONArray("videos").size());
        out.put("knowledgeName", point == null ? book.getString("knowledgeName") : point.getString("knowledgeName"));
        JSONArray videos = new JSONArray();
        for (Object v : book.getJSONArray("videos")) {
            JSONObject video = (JSONObject) ((JSONObject) v).clone();
            video.put("knowledgeId", book.getString("knowledgeId"));
            videos.add(video);
        }
        out.put("videoList", videos);
        return out;
    }

    private Set<String> watched(JSONObject user, int objType) {
        Set<String> ids = new HashSet<>();
        for (Object o : server.all("history")) {
            JSONObject h = (JSONObject) o;
            if (user != null && user.getString("userId").equals(h.getString("userId")) && h.getIntValue("objType") == objType) {
                ids.add(h.getString("videoId"));
            }
        }
        return ids;
    }

    /** Search hits: type 1 micro-course videos, type 2 MOOCs, whose name or tag holds the text. */
    private JSONArray search(String text, int type) {
        JSONArray hits = new JSONArray();
        String key = text == null ? "" : text;
        if (type == 1) {
            for (Object b : server.all("microBooks")) {
                JSONObject book = (JSONObject) b;
                for (Object v : book.getJSONArray("videos")) {
                    JSONObject video = (JSONObject) v;
                    if (!key.isEmpty() && (video.getString("videoName").contains(key) || book.getString("tagName").contains(key))) {
                        JSONObject hit = new JSONObject();
                        hit.put("id", video.getString("videoId"));
                        hit.put("name", video.getString("videoName"));
                        hit.put("teacherName", video.getString("teacherName"));
                        hit.put("image", video.getString("videoImage"));
                        hit.put("tagName", book.getString("tagName"));
                        hit.put("storeUrl", video.getString("storeUrl"));
                        hit.put("listenUrl", video.getString("listenUrl"));
                        hit.put("duration", video.getLongValue("duration"));
                        hits.add(hit);
                    }
                }
            }
        } else {
            for (Object m : server.all("moocs")) {
                JSONObject mooc = (JSONObject) m;
                if (!key.isEmpty() && (mooc.getString("name").contains(key) || mooc.getString("tagName").contains(key))) {
                    JSONObject hit = new JSONObject();
                    hit.put("id", mooc.getString("id"));
                    hit.put("name", mooc.getString("name"));
                    hit.put("teacherName", mooc.getString("teacherName"));
                    hit.put("image", "http://static.media-host.example" + mooc.getString("cover"));
                    hit.put("tagName", mooc.getString("tagName"));
                    hits.add(hit);
                }
            }
        }
        return hits;
    }

    void register() {
        server.route("/api/m/statistic/subjectlist.html", (p, user) -> CampusServer.ok(server.all("subjects")));
        server.route("/api/m/course/s/getKnowledgeList.html", (p, user) -> {
            Set<String> seen = watched(user, 2);
            JSONArray points = new JSONArray();
            for (Object o : server.all("knowledge")) {
                JSONObject k = (JSONObject) o;
                if (!k.getString("subjectId").equals(p.get("subjectId"))) {
                    continue;
                }
                int videos = 0, learned = 0;
                for (Object b : server.all("books")) {
                    JSONObject book = (JSONObject) b;
                    if (book.getString("knowledgeId").equals(k.getString("knowledgeId"))) {
                        for (Object v : book.getJSONArray("videos")) {
                            videos++;
                            learned += seen.contains(((JSONObject) v).getString("videoId")) ? 1 : 0;
                        }
                    }
                }
                JSONObject point = new JSONObject();
                point.put("knowledgeId", k.getString("knowledgeId"));
                point.put("knowledgeName", k.getString("knowledgeName"));
                point.put("videoNum", String.valueOf(videos));
                point.put("learnedNum", String.valueOf(learned));
                points.add(point);
            }
            return CampusServer.ok(points);
        });
        server.route("/api/m/course/s/getBookList.html", (p, user) -> {
            JSONArray books = new JSONArray();
            for (Object o : server.all("knowledge")) {
                JSONObject point = (JSONObject) o;
                if (point.getString("knowledgeId").equals(p.get("knowledgeId"))) {
                    for (Object b : server.all("books")) {
                        if (((JSONObject) b).getString("knowledgeId").equals(p.get("knowledgeId"))) {
                            books.add(book((JSONObject) b, point));
                        }
                    }
                }
            }
            return CampusServer.ok(books);
        });
        server.route("/search/count_app.html", (p, user) -> {
            int video = search(p.get("text"), 1).size(), mooc = search(p.get("text"), 2).size();
            JSONObject body = new JSONObject();
            body.put("videoCount", String.valueOf(video));
            body.put("moocCount", String.valueOf(mooc));
            body.put("allCount", String.valueOf(video + mooc));
            return CampusServer.ok(body);
        });
        server.route("/search/video_index_app.html", (p, user) -> {
            JSONArray hits = search(p.get("text"), Integer.parseInt(p.getOrDefault("type", "1")));
            return CampusServer.ok(CampusServer.page(hits, p, SEARCH_PAGE));
        });
        server.route("/api/m/course/s/getVideoHistoryList.html", (p, user) -> {
            JSONArray mine = new JSONArray();
            for (Object o : server.all("history")) {
                JSONObject h = (JSONObject) o;
                if (user != null && user.getString("userId").equals(h.getString("userId"))
                        && h.getString("objType").equals(p.get("objType"))
                        && (p.get("objId") == null || p.get("objId").isEmpty() || p.get("objId").equals(h.getString("objId")))) {
                    mine.add(h);
                }
            }
            return CampusServer.ok(mine);
        });
        server.route("/api/m/course/s/deleteVideoHistory.html", (p, user) -> {
            JSONArray ids = JSONArray.parseArray(p.getOrDefault("ids", "[]"));
            server.all("history").removeIf(o -> user != null && user.getString("userId").equals(((JSONObject) o).getString("userId"))
                    && ids.contains(((JSONObject) o).getIntValue("id")));
            return CampusServer.ok(null, "删除成功");
        });
    }
}
