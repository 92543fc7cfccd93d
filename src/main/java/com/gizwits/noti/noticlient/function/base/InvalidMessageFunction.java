/*
 * Handles messages that have no known command type by logging them at warn level. It sends nothing
 * back and leaves the connection open.
 */
package com.gizwits.noti.noticlient.function.base;

import com.alibaba.fastjson.JSONObject;
import com.gizwits.noti.noticlient.function.NotiEventFunction;

import io.netty.channel.ChannelHandlerContext;

import java.util.Objects;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

public class InvalidMessageFunction implements NotiEventFunction {

    private static final Logger log = LoggerFactory.getLogger(InvalidMessageFunction.class);

    @Override
    public void process(JSONObject json, ChannelHandlerContext ctx) {
        // A null body gets its own log line, so toJSONString is never called on null.
        if (Objects.isNull(json)) {
            log.warn("message invalid===>json is null");
        } else {
            log.warn("message invalid===>{}", json.toJSONString());
        }
    }
}
