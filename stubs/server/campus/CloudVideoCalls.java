/*
 * Replacement for the cloud video service of the LeCloud SDK (the real one can't be had here),
 * answering from the campus server's own video records: the play-info (GPC) request gives each
 * definition's address (Base64, as the service does), the linkshell request turns that into a
 * download address (XML), and the video files themselves are served.
 */
package campus;

import com.alibaba.fastjson.JSONObject;

import java.nio.charset.StandardCharsets;
import java.util.Base64;

class CloudVideoCalls {

    static final String[] RATES = { "low", "high", "super", "yuanhua" };

    private final CampusServer server;

    CloudVideoCalls(CampusServer server) {
        this.server = server;
    }

    /** The video whose LeCloud id (storeUrl) is vu, in any course. */
    private JSONObject video(String vu) {
        for (String list : new String[] { "books", "microBooks", "moocs" }) {
            for (Object o : server.state.getJSONArray(list)) {
                for (Object v : ((JSONObject) o).getJSONArray("videos")) {
                    if (((JSONObject) v).getString("storeUrl").equals(vu)) {
                        return (JSONObject) v;
                    }
                }
            }
        }
        return null;
    }

    private static String file(String vu, String rate) {
        return "video/" + vu + "_" + rate + ".mp4";
    }

    void register() {
        server.route("/gpc.php", (p, user) -> {
            JSONObject video = video(p.get("vu"));
            JSONObject reply = new JSONObject();
            if (video == null || p.get("sign") == null) {
                reply.put("code", 1);
                reply.put("message", "视频不存在");
                return new CampusServer.Raw(reply.toJSONString());
            }
            JSONObject media = new JSONObject();
            for (int i = 0; i < RATES.length; i++) {
                String link = "http://cdn.cloud-video.example/linkshell?vu=" + p.get("vu") + "&rate=" + RATES[i];
                JSONObject playUrl = new JSONObject();
                playUrl.put("main_url", Base64.getEncoder().encodeToString(link.getBytes(StandardCharsets.UTF_8)));
                JSONObject definition = new JSONObject();
                definition.put("definition", RATES[i]);
                definition.put("play_url", playUrl);
                media.put(RATES[i], definition);
                // The file of each definition, a few bytes standing for the video.
                server.files.putIfAbsent(file(p.get("vu"), RATES[i]),
                        (video.getString("videoName") + " " + RATES[i]).getBytes(StandardCharsets.UTF_8));
            }
            JSONObject info = new JSONObject();
            info.put("isdownload", 1);
            info.put("video_id", video.getString("videoId"));
            info.put("video_name", video.getString("videoName") + ".mp4");
            info.put("media", media);
            JSONObject data = new JSONObject();
            data.put("video_info", info);
            reply.put("code", 0);
            reply.put("data", data);
            return new CampusServer.Raw(reply.toJSONString());
        });
        server.route("/linkshell", (p, user) -> {
            String location = "http://cdn.cloud-video.example/" + file(p.get("vu"), p.get("rate"));
            return new CampusServer.Raw("<?xml version=\"1.0\"?><root><location>" + location + "</location></root>");
        });
    }
}
