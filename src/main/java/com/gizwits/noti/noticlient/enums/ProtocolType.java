/*
 * Enumerates the four protocol types, V2 among them.
 */
package com.gizwits.noti.noticlient.enums;

/**
 * 协议类型
 */
public enum ProtocolType {
    WiFi_GPRS,
    NB_IoT,
    LORA,
    V2
}
