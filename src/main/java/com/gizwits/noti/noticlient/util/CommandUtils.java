/*
 * Builds the client's outgoing JSON strings, each an object whose cmd is a NotiGeneralCommandType
 * name; OhMyNotiClientImpl's LineEncoder adds the line end when they are written.
 */
package com.gizwits.noti.noticlient.util;

import com.alibaba.fastjson.JSONObject;
import com.gizwits.noti.noticlient.bean.req.NotiGeneralCommandType;
import com.gizwits.noti.noticlient.config.SnotiConfig;

/**
 * 客户端发出的消息
 */
public final class CommandUtils {

    public static String getLoginMessage(SnotiConfig config) {
        JSONObject data = new JSONObject()
                .fluentPut("product_key", config.getProductKey())
                .fluentPut("auth_id", config.getAuthId())
                .fluentPut("auth_secret", config.getAuthSecret())
                .fluentPut("subkey", config.getSubkey());
        // Config fields that are null, e.g. an unset subkey, are left out of data, as toJSONString
        // omits null values by default.
        return command(NotiGeneralCommandType.login_req).fluentPut("data", data).toJSONString();
    }

    public static String getPingMessage() {
        return command(NotiGeneralCommandType.ping).toJSONString();
    }

    /**
     * @return null when deliveryId is null
     */
    public static String getEventAckMessage(Object deliveryId) {
        // E.g. deliveryId 5 gives {"cmd":"event_ack","delivery_id":5}; the id is put as given, so
        // it keeps its type.
        return deliveryId == null ? null
                : command(NotiGeneralCommandType.event_ack).fluentPut("delivery_id", deliveryId).toJSONString();
    }

    private static JSONObject command(NotiGeneralCommandType cmd) {
        return new JSONObject().fluentPut("cmd", cmd.name());
    }
}
