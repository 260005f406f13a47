/*
 * Campus server replacement: the question bank. The class's papers and each student's own
 * papers (questions with right answers), each student's answers, marked against the right
 * answers, and the class's rate from everyone's answers.
 */
package campus;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

class PaperCalls {

    static final int PAGE_SIZE = 15;

    private final CampusServer server;

    PaperCalls(CampusServer server) {
        this.server = server;
    }

    private JSONObject paper(String paperId) {
        for (Object o : server.all("papers")) {
            if (((JSONObject) o).getString("paperId").equals(paperId)) {
                return (JSONObject) o;
            }
        }
        return null;
    }

    private List<JSONObject> answersTo(String paperId) {
        List<JSONObject> out = new ArrayList<>();
        for (Object o : server.all("paperAnswers")) {
            if (((JSONObject) o).getString("paperId").equals(paperId)) {
                out.add((JSONObject) o);
            }
        }
        return out;
    }

    private JSONObject answerOf(String paperId, JSONObject user) {
        for (JSONObject a : answersTo(paperId)) {
            if (user != null && a.getString("userId").equals(user.getString("userId"))) {
                return a;
            }
        }
        return null;
    }

    private static String given(JSONObject answers, String examId) {
        for (Object o : answers.getJSONArray("answers")) {
            if (((JSONObject) o).getString("examId").equals(examId)) {
                return ((JSONObject) o).getString("userAnswer");
            }
        }
        return null;
    }

    private static int right(JSONObject paper, JSONObject answers) {
        int right = 0;
        for (Object o : paper.getJSONArray("exams")) {
            JSONObject exam = (JSONObject) o;
            right += exam.getString("answer").equals(given(answers, exam.getString("examId"))) ? 1 : 0;
        }
        return right;
    }

    private static String rate(int right, int total) {
        return total == 0 ? "0" : String.valueOf(Math.round(right * 100.0 / total));
    }

    private Object list(Map<String, String> p, JSONObject user, boolean classPapers) {
        List<JSONObject> papers = new ArrayList<>();
        for (Object o : server.all("papers")) {
            JSONObject paper = (JSONObject) o;
            boolean mine = user != null && paper.getString("owner").equals(user.getString("userId"));
            String subject = p.get("subjectId");
            if ((classPapers ? "class".equals(paper.getString("owner")) : mine)
                    && (subject == null || subject.isEmpty() || paper.getString("subjectId").equals(subject))) {
                papers.add(paper);
            }
        }
        JSONArray rows = new JSONArray();
        for (JSONObject paper : CampusServer.page(papers, p, PAGE_SIZE)) {
            JSONObject done = answerOf(paper.getString("paperId"), user);
            int questions = paper.getJSONArray("exams").size();
            int classRight = 0, classTotal = 0;
            for (JSONObject a : answersTo(paper.getString("paperId"))) {
                classRight += right(paper, a);
                classTotal += questions;
            }
            JSONObject row = new JSONObject();
            row.put("paperId", paper.getString("paperId"));
            row.put("title", paper.getString("title"));
            row.put("status", done == null ? 1 : 2);
            row.put("rightRate", done == null ? "" : rate(right(paper, done), questions));
            row.put("classRightRate", rate(classRight, classTotal));
            rows.add(row);
        }
        return CampusServer.ok(rows);
    }

    void register() {
        server.route("/api/m/paper/s/classPaperList.html", (p, user) -> list(p, user, true));
        server.route("/api/m/paper/s/myPaperList.html", (p, user) -> list(p, user, false));
        server.route("/api/m/paper/s/examContent.html", (p, user) -> {
            JSONObject paper = paper(String.valueOf(p.get("paperId")));
            if (paper == null) {
                return CampusServer.error("试卷不存在");
            }
            JSONArray exams = new JSONArray();
            for (Object o : paper.getJSONArray("exams")) {
                JSONObject exam = (JSONObject) o;
                JSONObject out = new JSONObject();
                out.put("examId", exam.getString("examId"));
                out.put("codeId", exam.getIntValue("codeId"));
                out.put("content", exam.getString("content"));
                exams.add(out);
            }
            JSONObject body = new JSONObject();
            body.put("title", paper.getString("title"));
            body.put("stWorkId", paper.getString("paperId"));
            body.put("version", "1");
            body.put("exams", exams);
            return CampusServer.ok(body);
        });
        server.route("/api/m/paper/s/submitPaper.html", (p, user) -> {
            JSONObject paper = paper(String.valueOf(p.get("paperId")));
            if (user == null || paper == null) {
                return CampusServer.error("试卷不存在");
            }
            if (answerOf(paper.getString("paperId"), user) != null) {
                return CampusServer.error("这份试卷已经做过了");
            }
            JSONObject answers = new JSONObject();
            answers.put("paperId", paper.getString("paperId"));
            answers.put("userId", user.getString("userId"));
            answers.put("answers", JSON.parseArray(p.getOrDefault("answerList", "[]")));
            server.all("paperAnswers").add(answers);
            JSONObject body = new JSONObject();
            body.put("rightRate", rate(right(paper, answers), paper.getJSONArray("exams").size()));
            return CampusServer.ok(body, "提交成功");
        });
        server.route("/api/m/paper/s/paperDetail.html", (p, user) -> {
            JSONObject paper = paper(String.valueOf(p.get("paperId")));
            JSONObject done = paper == null ? null : answerOf(paper.getString("paperId"), user);
            if (done == null) {
                return CampusServer.error("还没有做这份试卷");
            }
            JSONArray exams = new JSONArray();
            for (Object o : paper.getJSONArray("exams")) {
                JSONObject exam = (JSONObject) o;
                JSONObject out = new JSONObject();
                out.put("examId", exam.getString("examId"));
                out.put("content", exam.getString("content"));
                out.put("answer", exam.getString("answer"));
                out.put("userAnswer", given(done, exam.getString("examId")));
                out.put("correct", exam.getString("answer").equals(given(done, exam.getString("examId"))));
                exams.add(out);
            }
            JSONObject body = new JSONObject();
            body.put("title", paper.getString("title"));
            body.put("exams", exams);
            return CampusServer.ok(body);
        });
    }
}
