package com.gizwits.noti.noticlient.function;

import com.alibaba.fastjson.JSONObject;

import io.netty.channel.ChannelHandlerContext;

/**
 * noti事件处理函数
 */
@FunctionalInterface
public interface NotiEventFunction {

    /**
     * 处理noti事件
     * @param json noti事件body
     * @param ctx 连接上下文
     */
    void process(JSONObject json, ChannelHandlerContext ctx);

}
