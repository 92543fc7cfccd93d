/*
 * Keeps one handler instance for each response command type and returns the matching handler to
 * callers. The map is filled once, in a static block, when the class loads. Types with no entry
 * fall back to the invalid-message handler.
 */
package com.gizwits.noti.noticlient.router;

import com.gizwits.noti.noticlient.bean.req.NotiReqCommandType;
import com.gizwits.noti.noticlient.function.NotiEventFunction;
import com.gizwits.noti.noticlient.function.base.InvalidMessageFunction;
import com.gizwits.noti.noticlient.function.base.LoginResFunction;
import com.gizwits.noti.noticlient.function.base.PongFunction;
import com.gizwits.noti.noticlient.function.base.PushEventFunction;

import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

public class ResEventRouter {

    private static final Logger log = LoggerFactory.getLogger(ResEventRouter.class);

    /**
     * Each handler instance is shared by every dispatch for its type.
     */
    static final Map<NotiReqCommandType, NotiEventFunction> functionMap = new ConcurrentHashMap<>();

    static {
        initFuncMap();
    }

    /**
     * 初始化事件处理员映射
     */
    private static void initFuncMap() {
        log.info("init functionMap...");
        functionMap.put(NotiReqCommandType.invalid_msg, new InvalidMessageFunction());
        functionMap.put(NotiReqCommandType.pong, new PongFunction());
        functionMap.put(NotiReqCommandType.login_res, new LoginResFunction());
        functionMap.put(NotiReqCommandType.event_push, new PushEventFunction());
        // Remote-control replies use a second PushEventFunction instance, so they are queued and
        // acknowledged the same way as pushed events.
        functionMap.put(NotiReqCommandType.remote_control_res, new PushEventFunction());
    }


    /**
     * 分发事件体
     * @param commandType cmd类型
     * @return 处理函数
     */
    public static NotiEventFunction dispatch(NotiReqCommandType commandType) {
        // A null commandType throws here, because ConcurrentHashMap rejects null keys. The
        // fallback handler is looked up on every call, even when the type is found.
        return functionMap.getOrDefault(commandType, functionMap.get(NotiReqCommandType.invalid_msg));
    }

}
