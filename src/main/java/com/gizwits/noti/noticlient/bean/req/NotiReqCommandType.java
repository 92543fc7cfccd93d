/*
 * Commands from the server; invalid_msg covers unknown or unparsable lines.
 */
package com.gizwits.noti.noticlient.bean.req;

/**
 * noti服务端发来的cmd类型
 */
public enum NotiReqCommandType {
    login_res,
    pong,
    event_push,
    remote_control_res,
    invalid_msg
}
