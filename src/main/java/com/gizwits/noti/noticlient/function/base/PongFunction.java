/*
 * Handles pong replies by logging that one arrived. The body and context are not used, no state
 * changes and nothing is written back.
 */
package com.gizwits.noti.noticlient.function.base;

import com.alibaba.fastjson.JSONObject;
import com.gizwits.noti.noticlient.function.NotiEventFunction;

import io.netty.channel.ChannelHandlerContext;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

public class PongFunction implements NotiEventFunction {

    private static final Logger log = LoggerFactory.getLogger(PongFunction.class);

    @Override
    public void process(JSONObject json, ChannelHandlerContext ctx) {
        log.info("client received pong...");
    }
}
