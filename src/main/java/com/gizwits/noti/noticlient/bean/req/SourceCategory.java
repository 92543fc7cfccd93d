/*
 * Source value that control() sets on each order.
 */
package com.gizwits.noti.noticlient.bean.req;

/**
 * 控制指令来源
 */
public enum SourceCategory {
    noti
}
