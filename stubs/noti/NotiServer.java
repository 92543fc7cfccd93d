/*
 * A plain stand-in for the noti server, so that the client can run here; it is not the real server.
 */
package noti;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;

import java.io.*;
import java.net.InetAddress;
import java.net.ServerSocket;
import java.net.Socket;
import java.util.List;
import java.util.concurrent.BlockingQueue;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.concurrent.LinkedBlockingQueue;

public class NotiServer implements Closeable {

    /** Every line received, for tests. */
    public final BlockingQueue<String> received = new LinkedBlockingQueue<>();

    private final List<PrintStream> clients = new CopyOnWriteArrayList<>();

    private final ServerSocket server;

    private final String authSecret;

    public NotiServer(int port, String authSecret) throws IOException {
        this.server = new ServerSocket(port, 50, InetAddress.getLoopbackAddress());
        this.authSecret = authSecret;
        new Thread(() -> {
            try {
                while (true) {
                    Socket socket = server.accept();
                    new Thread(() -> serve(socket)).start();
                }
            } catch (IOException closed) {
            }
        }).start();
    }

    public int getPort() {
        return server.getLocalPort();
    }

    private void serve(Socket socket) {
        try (BufferedReader in = new BufferedReader(new InputStreamReader(socket.getInputStream(), "UTF-8"));
             PrintStream out = new PrintStream(socket.getOutputStream(), true, "UTF-8")) {
            for (String line; (line = in.readLine()) != null; ) {
                System.out.println("server received: " + line);
                received.add(line);
                JSONObject req = JSON.parseObject(line);
                JSONObject res = new JSONObject();
                switch (String.valueOf(req.get("cmd"))) {
                    case "login_req":
                        boolean ok = authSecret.equals(req.getJSONObject("data").getString("auth_secret"));
                        res.fluentPut("cmd", "login_res").put("data", new JSONObject().fluentPut("result", ok));
                        if (ok) {
                            clients.add(out);
                        }
                        break;
                    case "ping":
                        res.put("cmd", "pong");
                        break;
                    case "remote_control_req":
                    case "remote_control_v2_req":
                        res.fluentPut("cmd", "remote_control_res").fluentPut("did", req.get("did")).put("attrs", req.get("attrs"));
                        break;
                    case "event_ack":
                        continue;
                    default:
                        res.put("cmd", "invalid_msg");
                }
                out.print(res.toJSONString() + "\n");
            }
        } catch (IOException | RuntimeException e) {
            System.out.println("connection ended: " + e);
        }
    }

    /** Sends the line as it is to every logged-in client, dropping those gone. */
    public void push(String line) {
        clients.removeIf(out -> {
            out.print(line + "\n");
            return out.checkError();
        });
    }

    @Override
    public void close() throws IOException {
        server.close();
    }

    /** args: port, auth secret; then each line typed is pushed. */
    public static void main(String[] args) throws IOException {
        NotiServer server = new NotiServer(Integer.parseInt(args[0]), args[1]);
        System.out.println("noti stand-in listening on port " + server.getPort());
        BufferedReader stdin = new BufferedReader(new InputStreamReader(System.in, "UTF-8"));
        for (String line; (line = stdin.readLine()) != null; ) {
            server.push(line);
        }
    }
}
