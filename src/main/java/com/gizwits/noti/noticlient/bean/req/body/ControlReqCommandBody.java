/*
 * A control order whose fields cmd, source, did and attrs become the JSON message sent to the
 * server; Lombok @Data supplies the accessors, including those for the package-private cmd.
 */
package com.gizwits.noti.noticlient.bean.req.body;

import com.alibaba.fastjson.JSONObject;
import com.alibaba.fastjson.serializer.SerializerFeature;
import com.gizwits.noti.noticlient.bean.req.NotiGeneralCommandType;
import com.gizwits.noti.noticlient.bean.req.SourceCategory;
import lombok.Data;

import java.util.Map;

/**
 * 控制
 */
@Data
public class ControlReqCommandBody implements InternalControlOrder {

    NotiGeneralCommandType cmd;

    private SourceCategory source;

    private String did;

    private Map<String, Object> attrs;

    /**
     * Writes only getters backed by a field, enums as names, e.g.
     * {"cmd":"remote_control_req","source":"noti","did":"d1"}; getJson is not public, so it adds
     * no key.
     */
    String getJson() {
        return JSONObject.toJSONString(this,
                SerializerFeature.IgnoreNonFieldGetter,
                SerializerFeature.WriteEnumUsingName);
    }

    /**
     * 发往服务端的消息; no backing field, so it stays out of the JSON.
     */
    public String getMessage() {
        return getJson();
    }
}
