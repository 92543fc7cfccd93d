/*
 * Commands the client sends; their names become the cmd value.
 */
package com.gizwits.noti.noticlient.bean.req;

/**
 * 客户端发出的cmd类型
 */
public enum NotiGeneralCommandType {
    login_req,
    ping,
    event_ack,
    remote_control_req,
    remote_control_v2_req
}
