/*
 * Runs the client against the host, port and secret given on the command line, queues one control
 * order that sets switch to true for the given did, then prints every message received.
 */
import com.gizwits.noti.noticlient.OhMyNotiClientImpl;
import com.gizwits.noti.noticlient.bean.req.body.ControlV2ReqCommandBody;
import com.gizwits.noti.noticlient.config.SnotiConfig;

import java.util.Collections;

/**
 * 示例: args host, port, authSecret, did.
 */
public class NotiClientExample {

    public static void main(String[] args) throws InterruptedException {
        SnotiConfig config = new SnotiConfig();
        config.setHost(args[0]);
        config.setPort(Integer.parseInt(args[1]));
        config.setAuthSecret(args[2]);
        OhMyNotiClientImpl client = new OhMyNotiClientImpl(config);
        client.start();

        // control() only queues the order; it goes out on a flush pass once the connection is
        // active.
        ControlV2ReqCommandBody order = new ControlV2ReqCommandBody();
        order.setDid(args[3]);
        order.setAttrs(Collections.singletonMap("switch", true));
        client.control(order);
        while (true) {
            // take() blocks until a message arrives, so this loop never ends.
            System.out.println("received: " + OhMyNotiClientImpl.getReceiveQueue().take());
        }
    }
}
