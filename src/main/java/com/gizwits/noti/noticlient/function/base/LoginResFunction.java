/*
 * Handles the server's login reply. On success it only logs. On failure it logs the whole body,
 * clears the client's static login flag and closes this channel.
 */
package com.gizwits.noti.noticlient.function.base;

import com.alibaba.fastjson.JSONObject;
import com.gizwits.noti.noticlient.OhMyNotiClientImpl;
import com.gizwits.noti.noticlient.function.NotiEventFunction;

import io.netty.channel.ChannelHandlerContext;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

public class LoginResFunction implements NotiEventFunction {

    private static final Logger log = LoggerFactory.getLogger(LoginResFunction.class);

    @Override
    public void process(JSONObject json, ChannelHandlerContext ctx) {
        // The body must hold a "data" object with a boolean "result". If either is missing, this
        // line throws a NullPointerException when the Boolean is unboxed.
        boolean success = json.getJSONObject("data").getBoolean("result");
        if (success) {
            log.info("noti client logged!!!");
        } else {
            log.info("noti client login error:{}", json.toJSONString());
            OhMyNotiClientImpl.setLoginVerify(false);
            ctx.close();
        }
    }

}
