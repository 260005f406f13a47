/*
 * Campus server replacement: each class's homework (exam homework with questions and right
 * answers, image homework with teacher's pages), each student's submissions, marked against the
 * right answers, and the answer rates per knowledge point computed from the submissions.
 */
package campus;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

class HomeworkCalls {

    static final int PAST_PAGE = 15;
    /** Objective questions, marked by the server: single choice, multiple choice, right/wrong. */
    static final List<Integer> MARKED = List.of(1, 351, 353, 368);

    private final CampusServer server;

    HomeworkCalls(CampusServer server) {
        this.server = server;
    }

    private JSONObject homework(String key, String value) {
        for (Object o : server.all("homework")) {
            if (((JSONObject) o).getString(key).equals(value)) {
                return (JSONObject) o;
            }
        }
        return null;
    }

    private JSONObject submission(String hwId, JSONObject user) {
        for (Object o : server.all("submissions")) {
            JSONObject s = (JSONObject) o;
            if (user != null && s.getString("hwId").equals(hwId) && s.getString("userId").equals(user.getString("userId"))) {
                return s;
            }
        }
        return null;
    }

    private static boolean isToday(JSONObject hw) {
        return "today".equals(hw.getString("startTime"));
    }

    private static String startTime(JSONObject hw) {
        return isToday(hw) ? new SimpleDateFormat("yyyy-MM-dd").format(new Date()) : hw.getString("startTime");
    }

    private static int code(JSONObject exam) {
        return exam.containsKey("codeId") ? exam.getIntValue("codeId") : 1;
    }

    private static String answerOf(JSONObject submission, String examId) {
        for (Object o : submission.getJSONArray("answers")) {
            if (((JSONObject) o).getString("examId").equals(examId)) {
                return ((JSONObject) o).getString("userAnswer");
            }
        }
        return null;
    }

    private static boolean correct(JSONObject exam, String answer) {
        return MARKED.contains(code(exam)) && exam.getString("answer").equals(answer);
    }

    /** Right answers over marked questions, as a whole percentage. */
    static String rightRate(JSONObject hw, JSONObject submission) {
        int marked = 0, right = 0;
        for (Object o : hw.getJSONArray("exams")) {
            JSONObject exam = (JSONObject) o;
            if (MARKED.contains(code(exam))) {
                marked++;
                right += correct(exam, answerOf(submission, exam.getString("examId"))) ? 1 : 0;
            }
        }
        return marked == 0 ? "0" : String.valueOf(Math.round(right * 100.0 / marked));
    }

    private JSONObject row(JSONObject hw, JSONObject user) {
        JSONObject done = submission(hw.getString("hwId"), user);
        JSONObject row = new JSONObject();
        row.put("hwId", hw.getString("hwId"));
        row.put("type", hw.getIntValue("type"));
        row.put("status", done == null ? 1 : hw.getIntValue("type") == 1 ? 2 : 3);
        row.put("canDo", done == null);
        row.put("rightRate", done == null ? "" : rightRate(hw, done));
        row.put("subjectName", hw.getString("subjectName"));
        row.put("startTime", startTime(hw));
        return row;
    }

    private JSONObject toDo(JSONObject hw) {
        JSONObject body = new JSONObject();
        body.put("title", hw.getString("title"));
        body.put("stWorkId", hw.getString("stWorkId"));
        body.put("version", hw.getString("version"));
        JSONArray exams = new JSONArray();
        for (Object o : hw.getJSONArray("exams")) {
            JSONObject exam = (JSONObject) o;
            JSONObject out = new JSONObject();
            out.put("examId", exam.getString("examId"));
            out.put("codeId", code(exam));
            out.put("content", exam.getString("content"));
            exams.add(out);
        }
        body.put("exams", exams);
        if (hw.containsKey("contentImageList")) {
            body.put("contentImageList", hw.getJSONArray("contentImageList"));
        }
        return body;
    }

    private Object submit(Map<String, String> p, JSONObject user) {
        JSONObject hw = homework("stWorkId", String.valueOf(p.get("stWorkId")));
        if (user == null || hw == null) {
            return CampusServer.error("作业不存在");
        }
        if (submission(hw.getString("hwId"), user) != null) {
            return CampusServer.error("作业已经提交过了");
        }
        JSONObject s = new JSONObject();
        s.put("hwId", hw.getString("hwId"));
        s.put("userId", user.getString("userId"));
        s.put("answers", JSON.parseArray(p.getOrDefault("answerList", "[]")));
        s.put("images", JSON.parseArray(p.getOrDefault("jsonAnswerImage", "[]")));
        s.put("time", System.currentTimeMillis());
        server.all("submissions").add(s);
        JSONObject body = new JSONObject();
        body.put("rightRate", rightRate(hw, s));
        return CampusServer.ok(body, "提交成功");
    }

    private JSONObject userAnswer(JSONObject exam, JSONObject submission) {
        String answer = answerOf(submission, exam.getString("examId"));
        JSONObject out = new JSONObject();
        out.put("userAnswer", answer);
        out.put("correct", correct(exam, answer));
        return out;
    }

    void register() {
        server.route("/api/m/homework/s/todayHomeworkList.html", (p, user) -> {
            JSONArray rows = new JSONArray();
            for (Object o : server.all("homework")) {
                if (isToday((JSONObject) o)) {
                    rows.add(row((JSONObject) o, user));
                }
            }
            return CampusServer.ok(rows);
        });
        server.route("/api/m/homework/s/previousHomeworkList.html", (p, user) -> {
            List<JSONObject> past = new ArrayList<>();
            for (Object o : server.all("homework")) {
                JSONObject hw = (JSONObject) o;
                if (!isToday(hw) && (p.get("subjectId") == null || hw.getString("subjectId").equals(p.get("subjectId")))) {
                    past.add(hw);
                }
            }
            past.sort((a, b) -> b.getString("startTime").compareTo(a.getString("startTime")));
            JSONArray rows = new JSONArray();
            for (JSONObject hw : CampusServer.page(past, p, PAST_PAGE)) {
                JSONObject row = row(hw, user);
                row.put("type", String.valueOf(row.getIntValue("type")));
                rows.add(row);
            }
            return CampusServer.ok(rows);
        });
        for (String kind : new String[] { "Exam", "Image" }) {
            server.route("/api/m/homework/s/toDo" + kind + "Homework.html", (p, user) -> {
                JSONObject hw = homework("hwId", String.valueOf(p.get("hwId")));
                return hw == null ? CampusServer.error("作业不存在") : CampusServer.ok(toDo(hw));
            });
            server.route("/api/m/homework/s/submit" + kind + "Homework.html", (p, user) -> submit(p, user));
        }
        server.route("/api/m/homework/s/examHomeworkDetail.html", (p, user) -> {
            JSONObject hw = homework("hwId", String.valueOf(p.get("hwId")));
            JSONObject done = hw == null ? null : submission(hw.getString("hwId"), user);
            if (done == null) {
                return CampusServer.error("还没有提交这份作业");
            }
            JSONArray exams = new JSONArray();
            for (Object o : hw.getJSONArray("exams")) {
                JSONObject exam = (JSONObject) o;
                JSONObject out = new JSONObject();
                out.put("examId", exam.getString("examId"));
                out.put("content", exam.getString("content"));
                out.put("answer", exam.getString("answer"));
                out.put("userAnswer", userAnswer(exam, done));
                exams.add(out);
            }
            JSONObject body = new JSONObject();
            body.put("endTime", hw.getString("endTime"));
            body.put("exams", exams);
            return CampusServer.ok(body);
        });
        server.route("/api/m/homework/s/imageHomeworkDetail.html", (p, user) -> {
            JSONObject hw = homework("hwId", String.valueOf(p.get("hwId")));
            JSONObject done = hw == null ? null : submission(hw.getString("hwId"), user);
            if (done == null) {
                return CampusServer.error("还没有提交这份作业");
            }
            JSONArray exams = new JSONArray();
            for (Object o : hw.getJSONArray("exams")) {
                JSONObject exam = (JSONObject) o;
                JSONObject out = new JSONObject();
                out.put("examId", exam.getString("examId"));
                out.put("codeId", code(exam));
                out.put("answer", exam.getString("answer"));
                out.put("userAnswer", userAnswer(exam, done));
                JSONArray images = new JSONArray();
                for (Object i : done.getJSONArray("images")) {
                    if (((JSONObject) i).getString("objId").equals(exam.getString("examId"))) {
                        images.add(i);
                    }
                }
                out.put("imageList", images);
                exams.add(out);
            }
            JSONObject body = new JSONObject();
            body.put("contentImageList", hw.getJSONArray("contentImageList"));
            body.put("answerImageList", hw.getJSONArray("answerImageList"));
            body.put("exams", exams);
            return CampusServer.ok(body);
        });
        server.route("/api/m/statistic/workave.html", (p, user) -> {
            // Per knowledge point: [my right, my marked, class right, class marked].
            Map<String, int[]> counts = new LinkedHashMap<>();
            Map<String, String> names = new LinkedHashMap<>();
            for (Object o : server.all("submissions")) {
                JSONObject s = (JSONObject) o;
                JSONObject hw = homework("hwId", s.getString("hwId"));
                if (p.get("subjectId") != null && !hw.getString("subjectId").equals(p.get("subjectId"))) {
                    continue;
                }
                boolean mine = user != null && s.getString("userId").equals(user.getString("userId"));
                for (Object e : hw.getJSONArray("exams")) {
                    JSONObject exam = (JSONObject) e;
                    if (!MARKED.contains(code(exam))) {
                        continue;
                    }
                    names.put(exam.getString("knowledgeId"), exam.getString("knowledge"));
                    int[] c = counts.computeIfAbsent(exam.getString("knowledgeId"), k -> new int[4]);
                    int right = correct(exam, answerOf(s, exam.getString("examId"))) ? 1 : 0;
                    if (mine) {
                        c[0] += right;
                        c[1]++;
                    }
                    c[2] += right;
                    c[3]++;
                }
            }
            JSONArray rows = new JSONArray();
            for (Map.Entry<String, int[]> e : counts.entrySet()) {
                int[] c = e.getValue();
                if (c[1] == 0) {
                    continue;
                }
                JSONObject row = new JSONObject();
                row.put("kid", e.getKey());
                row.put("knowledge", names.get(e.getKey()));
                row.put("rightRate", Math.round(c[0] * 1000.0 / c[1]) / 10.0);
                row.put("classRightRate", Math.round(c[2] * 1000.0 / c[3]) / 10.0);
                rows.add(row);
            }
            return CampusServer.ok(rows);
        });
    }
}
