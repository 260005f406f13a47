/*
 * Replacement for the campus push server (socket.io; the real one can't be had here), on
 * netty-socketio. The app subscribes to "system/<userId>"; the campus server replacement raises
 * a message for a user (a notice in the user's group, a reply to the user's topic) and this
 * sends it to the connected clients as that event, with the message's JSON text as argument.
 * Long-polling only, so that the client never tries to upgrade to a WebSocket of its own.
 */
package campus;

import com.alibaba.fastjson.JSONObject;
import com.corundumstudio.socketio.Configuration;
import com.corundumstudio.socketio.SocketIOServer;
import com.corundumstudio.socketio.Transport;

import java.io.IOException;
import java.net.ServerSocket;

public class PushServer {

    private SocketIOServer io;
    private int msgId;

    /** Starts on a free port and returns it; a port taken in the meantime is tried again. */
    public int start() throws IOException {
        for (int tries = 1; ; tries++) {
            int port;
            try (ServerSocket free = new ServerSocket(0)) {
                port = free.getLocalPort();
            }
            Configuration config = new Configuration();
            config.setHostname("127.0.0.1");
            config.setPort(port);
            config.setTransports(Transport.POLLING);
            io = new SocketIOServer(config);
            try {
                io.start();
                return port;
            } catch (Exception taken) {
                io.stop();
                if (tries == 5) {
                    throw new IOException(taken);
                }
            }
        }
    }

    public void stop() {
        io.stop();
    }

    /** Sends a message of the given type to the user's subscription; returns it. */
    public synchronized JSONObject push(String userId, int type, String sourceId, String content) {
        JSONObject msg = new JSONObject();
        msg.put("content", content);
        msg.put("msgId", String.valueOf(++msgId));
        msg.put("pushType", "1");
        msg.put("sourceId", sourceId);
        msg.put("timeStamp", String.valueOf(System.currentTimeMillis()));
        msg.put("type", String.valueOf(type));
        msg.put("unRead", "1");
        msg.put("userId", userId);
        msg.put("param", "");
        io.getBroadcastOperations().sendEvent("system/" + userId, msg.toJSONString());
        return msg;
    }
}
