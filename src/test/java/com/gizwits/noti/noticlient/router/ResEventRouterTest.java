package com.gizwits.noti.noticlient.router;

import com.alibaba.fastjson.JSON;
import com.gizwits.noti.noticlient.OhMyNotiClientImpl;
import com.gizwits.noti.noticlient.bean.req.NotiGeneralCommandType;
import com.gizwits.noti.noticlient.bean.req.NotiReqCommandType;
import com.gizwits.noti.noticlient.bean.req.body.ControlV2ReqCommandBody;
import io.netty.channel.ChannelInboundHandlerAdapter;
import io.netty.channel.embedded.EmbeddedChannel;
import org.junit.Test;

import static com.gizwits.noti.noticlient.bean.req.NotiReqCommandType.*;
import static org.junit.Assert.*;

public class ResEventRouterTest {

    private final EmbeddedChannel channel = new EmbeddedChannel(new ChannelInboundHandlerAdapter());

    private void route(NotiReqCommandType type, String json) {
        ResEventRouter.dispatch(type).process(JSON.parseObject(json), channel.pipeline().firstContext());
    }

    @Test
    public void pushedEventIsQueuedAndAckedControlResOnlyQueued() {
        OhMyNotiClientImpl.getReceiveQueue().clear();
        route(event_push, "{\"delivery_id\":7}");
        route(remote_control_res, "{}");
        assertEquals(7, OhMyNotiClientImpl.getReceiveQueue().poll().get("delivery_id"));
        assertNotNull(OhMyNotiClientImpl.getReceiveQueue().poll());
        assertEquals(JSON.parseObject("{\"cmd\":\"event_ack\",\"delivery_id\":7}"), JSON.parseObject((String) channel.readOutbound()));
        assertNull(channel.readOutbound());
    }

    @Test
    public void rejectedLoginClosesAndClearsFlag() {
        OhMyNotiClientImpl.setLoginVerify(true);
        route(login_res, "{\"data\":{\"result\":false}}");
        assertFalse(channel.isOpen() || OhMyNotiClientImpl.isLoginVerify());
    }

    @Test
    public void v2OrderAlwaysCarriesV2Cmd() {
        ControlV2ReqCommandBody order = new ControlV2ReqCommandBody();
        order.setCmd(NotiGeneralCommandType.remote_control_req);
        assertEquals("{\"cmd\":\"remote_control_v2_req\"}", order.getMessage());
    }
}
