/*
 * Builds the JSON for a V2-protocol control request from the inherited control fields.
 */
package com.gizwits.noti.noticlient.bean.req.body;

import com.alibaba.fastjson.JSONObject;
import com.alibaba.fastjson.serializer.SerializerFeature;
import com.gizwits.noti.noticlient.bean.req.NotiGeneralCommandType;
import lombok.Data;
import lombok.EqualsAndHashCode;

/**
 * 控制 V2协议
 */
@Data
@EqualsAndHashCode(callSuper = false)
public final class ControlV2ReqCommandBody extends ControlReqCommandBody {

    @Override
    String getJson() {
        // Overwrites any cmd set earlier, so every serialized body carries the V2 command type.
        cmd = NotiGeneralCommandType.remote_control_v2_req;
        // Enums are written by name, and getters without a backing field are skipped.
        return JSONObject.toJSONString(this,
                SerializerFeature.IgnoreNonFieldGetter,
                SerializerFeature.WriteEnumUsingName);
    }
}
