/*
 * Puts each pushed event on the client's receive queue, then sends the server an acknowledgement
 * built from the event's delivery_id. The event is queued first, so an acknowledgement only goes
 * out once the event has been accepted.
 */
package com.gizwits.noti.noticlient.function.base;

import com.alibaba.fastjson.JSONObject;
import com.gizwits.noti.noticlient.OhMyNotiClientImpl;
import com.gizwits.noti.noticlient.function.NotiEventFunction;
import com.gizwits.noti.noticlient.util.CommandUtils;

import io.netty.channel.ChannelHandlerContext;

import java.util.concurrent.BlockingQueue;

import org.apache.commons.lang3.StringUtils;
import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

public class PushEventFunction implements NotiEventFunction {

    private static final Logger log = LoggerFactory.getLogger(PushEventFunction.class);

    /**
     * Fetched once, when the class loads.
     */
    private static BlockingQueue<JSONObject> queue = OhMyNotiClientImpl.getReceiveQueue();

    @Override
    public void process(JSONObject json, ChannelHandlerContext ctx) {
        try {
            // put blocks the calling thread while the queue is full.
            queue.put(json);
        } catch (InterruptedException e) {
            // Restores the interrupt flag and returns early, so an interrupted event is neither
            // queued nor acknowledged.
            Thread.currentThread().interrupt();
            return;
        }

        String ackMessage = CommandUtils.getEventAckMessage(json.get("delivery_id"));
        // A blank acknowledgement means nothing is written to the channel.
        if (StringUtils.isNotBlank(ackMessage)) {
            log.debug("ack message:{}", ackMessage);
            ctx.writeAndFlush(ackMessage);
        }
    }
}
