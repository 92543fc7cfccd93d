/*
 * Runs OhMyNotiClientImpl against a NotiServer on a free loopback port and checks the lines the
 * server gets and the messages the client queues. start() resets the static receiveQueue and
 * loginVerify, since they outlive each client, then waits for the login; next() reads what the
 * server received, take() what the client received, each waiting at most 5 seconds.
 */
package com.gizwits.noti.noticlient;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.gizwits.noti.noticlient.bean.req.body.ControlV2ReqCommandBody;
import com.gizwits.noti.noticlient.config.SnotiConfig;
import noti.NotiServer;
import org.junit.After;
import org.junit.Test;

import java.util.concurrent.TimeUnit;

import static org.junit.Assert.*;

public class OhMyNotiClientImplTest {

    private NotiServer server;

    private OhMyNotiClientImpl client;

    private void start(String authSecret) throws Exception {
        // Port 0 lets the system pick a free port; this server accepts only the secret s3cret.
        server = new NotiServer(0, "s3cret");
        SnotiConfig config = new SnotiConfig();
        config.setHost("localhost");
        config.setPort(server.getPort());
        config.setAuthSecret(authSecret);
        // One-second heartbeat and reconnect delay keep pings and retries well inside the tests'
        // waits.
        config.setHeartbeatInterval(1);
        config.setReconnectDelay(1);
        OhMyNotiClientImpl.setLoginVerify(true);
        OhMyNotiClientImpl.getReceiveQueue().clear();
        client = new OhMyNotiClientImpl(config);
        client.start();
        next("login_req");
    }

    /** The next line the server received, pings skipped unless asked for. */
    private JSONObject next(String cmd) throws Exception {
        JSONObject json;
        do {
            // A line not arriving within 5 seconds gives null and fails the test.
            json = JSON.parseObject(server.received.poll(5, TimeUnit.SECONDS));
        } while (!cmd.equals("ping") && json.get("cmd").equals("ping"));
        assertEquals(cmd, json.get("cmd"));
        return json;
    }

    private JSONObject take() throws Exception {
        return OhMyNotiClientImpl.getReceiveQueue().poll(5, TimeUnit.SECONDS);
    }

    @After
    public void stop() throws Exception {
        client.stop();
        server.close();
    }

    @Test
    public void clientTalksToServer() throws Exception {
        start("s3cret");
        // After one second without a write the client pings.
        next("ping");
        server.push("{\"cmd\":\"event_push\",\"delivery_id\":5}");
        assertEquals(5, take().get("delivery_id"));
        // The ack is expected to carry the same delivery_id the server pushed.
        assertEquals(5, next("event_ack").get("delivery_id"));

        ControlV2ReqCommandBody order = new ControlV2ReqCommandBody();
        order.setDid("d1");
        assertTrue(client.control(order));
        JSONObject sent = next("remote_control_v2_req");
        assertEquals("d1", sent.get("did"));
        // Checks that getMessage() adds no message key to the JSON sent.
        assertFalse(sent.containsKey("message"));
        assertEquals("remote_control_res", take().get("cmd"));

        // Neither a non-JSON line nor an unknown cmd may stop the client from handling the next
        // event.
        server.push("not json");
        server.push("{\"cmd\":\"unknown\"}");
        server.push("{\"cmd\":\"event_push\",\"delivery_id\":6}");
        assertEquals(6, take().get("delivery_id"));
        assertEquals(6, next("event_ack").get("delivery_id"));
    }

    @Test
    public void rejectedClientDoesNotLogInAgain() throws Exception {
        start("wrong");
        // The server answers the wrong secret with result false and keeps the socket open, so this
        // passes only if the client neither pings nor logs in again for 3 seconds, though both its
        // timers are 1 second.
        assertNull(server.received.poll(3, TimeUnit.SECONDS));
    }
}
