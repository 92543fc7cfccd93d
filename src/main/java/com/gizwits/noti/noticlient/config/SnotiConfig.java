/*
 * Client settings with Lombok accessors: the server address, the four fields CommandUtils puts in
 * the login message, and heartbeat and reconnect times in seconds.
 */
package com.gizwits.noti.noticlient.config;

import lombok.Data;

/**
 * noti客户端配置
 */
@Data
public class SnotiConfig {

    private String host;

    private int port;

    private String productKey;

    private String authId;

    private String authSecret;

    private String subkey;

    /**
     * 心跳间隔(秒)
     */
    private int heartbeatInterval = 60;

    /**
     * 重连延迟(秒)
     */
    private int reconnectDelay = 5;

    private int controlQueueCapacity = 1000;

    private int ackReplyQueueCapacity = 1000;
}
