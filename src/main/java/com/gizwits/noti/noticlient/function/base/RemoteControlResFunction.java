/*
 * Puts remote-control replies on the client's receive queue and then logs them, without sending an
 * acknowledgement. The router maps remote_control_res to PushEventFunction, so this class is not
 * registered there.
 */
package com.gizwits.noti.noticlient.function.base;

import com.alibaba.fastjson.JSONObject;
import com.gizwits.noti.noticlient.OhMyNotiClientImpl;
import com.gizwits.noti.noticlient.function.NotiEventFunction;

import io.netty.channel.ChannelHandlerContext;

import java.util.concurrent.BlockingQueue;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

/**
 * 可废弃
 */
@Deprecated
public class RemoteControlResFunction implements NotiEventFunction {

    private static final Logger log = LoggerFactory.getLogger(RemoteControlResFunction.class);
    private static BlockingQueue<JSONObject> queue = OhMyNotiClientImpl.getReceiveQueue();

    @Override
    public void process(JSONObject json, ChannelHandlerContext ctx) {
        try {
            // Blocks while the queue is full. If interrupted, it restores the flag and returns
            // before logging.
            queue.put(json);
        } catch (InterruptedException e) {
            Thread.currentThread().interrupt();
            return;
        }

        log.info("控制回调:{}", json.toJSONString());
    }
}
