/*
 * Lets callers set a control order's source category and command type.
 */
package com.gizwits.noti.noticlient.bean.req.body;

import com.gizwits.noti.noticlient.bean.req.NotiGeneralCommandType;
import com.gizwits.noti.noticlient.bean.req.SourceCategory;

public interface InternalControlOrder {
    void setSource(SourceCategory source);
    void setCmd(NotiGeneralCommandType cmd);
}
