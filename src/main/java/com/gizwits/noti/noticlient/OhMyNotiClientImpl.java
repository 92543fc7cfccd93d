/*
 * Keeps one line-based JSON connection to a noti server on a single event-loop thread. start()
 * builds the pipeline and connects; each new connection logs in, pings after heartbeatInterval
 * seconds without a write, and hands each received line, parsed as JSON, to the processor
 * ResEventRouter returns for its cmd. Ack replies and control orders wait in queues from
 * SnotiClientWriteQueues and are written every 100 ms while the channel is active. A failed or
 * closed connection is retried until stop() is called or loginVerify is cleared; receiveQueue and
 * loginVerify are static, so all instances share them.
 */
package com.gizwits.noti.noticlient;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.gizwits.noti.noticlient.bean.req.*;
import com.gizwits.noti.noticlient.bean.req.body.ControlReqCommandBody;
import com.gizwits.noti.noticlient.config.SnotiClientWriteQueues;
import com.gizwits.noti.noticlient.config.SnotiConfig;
import com.gizwits.noti.noticlient.router.ResEventRouter;
import com.gizwits.noti.noticlient.util.CommandUtils;
import io.netty.bootstrap.Bootstrap;
import io.netty.channel.*;
import io.netty.channel.nio.NioEventLoopGroup;
import io.netty.channel.socket.SocketChannel;
import io.netty.channel.socket.nio.NioSocketChannel;
import io.netty.handler.codec.LineBasedFrameDecoder;
import io.netty.handler.codec.string.*;
import io.netty.handler.timeout.*;
import lombok.Getter;
import lombok.Setter;

import java.nio.charset.StandardCharsets;
import java.util.Arrays;
import java.util.concurrent.*;

import org.apache.commons.lang3.EnumUtils;
import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

/**
 * noti客户端
 */
public class OhMyNotiClientImpl {

    private static final Logger log = LoggerFactory.getLogger(OhMyNotiClientImpl.class);

    /**
     * 收到的消息
     */
    @Getter
    private static final BlockingQueue<JSONObject> receiveQueue = new ArrayBlockingQueue<>(10000);

    /**
     * Cleared by a rejected login, which ends reconnecting.
     */
    @Setter
    private static volatile boolean loginVerify = true;

    private final SnotiConfig config;

    private final SnotiClientWriteQueues writeQueues;

    /**
     * One thread runs the connect listeners, reconnects, the flush task and all handler callbacks,
     * so none of them overlap.
     */
    private final EventLoopGroup group = new NioEventLoopGroup(1);

    private Bootstrap bootstrap;

    /**
     * Volatile because stop() reads it from the caller's thread; null until the first connect
     * succeeds.
     */
    private volatile Channel channel;

    /**
     * Set by stop() before the channel is closed, so the close listener's reconnect() sees it and
     * schedules nothing.
     */
    private volatile boolean stopped;

    public OhMyNotiClientImpl(SnotiConfig config) {
        this.config = config;
        this.writeQueues = SnotiClientWriteQueues.of(config);
    }

    public void start() {
        bootstrap = new Bootstrap().group(group).channel(NioSocketChannel.class)
                .handler(new ChannelInitializer<SocketChannel>() {
                    @Override
                    protected void initChannel(SocketChannel ch) {
                        // Writes from NotiHandler's context travel toward the head, so LineEncoder
                        // must stay before NotiHandler to end each line, and IdleStateHandler sees
                        // every write. Only writer idleness is tracked (60 s by default). Incoming
                        // lines longer than 1 << 20 = 1048576 bytes are not accepted as frames.
                        ch.pipeline().addLast(
                                new IdleStateHandler(0, config.getHeartbeatInterval(), 0),
                                new LineBasedFrameDecoder(1 << 20),
                                new StringDecoder(StandardCharsets.UTF_8),
                                new LineEncoder(StandardCharsets.UTF_8),
                                new NotiHandler());
                    }
                });
        connect();
        // First runs 100 ms after start(), then 100 ms after each pass ends.
        group.scheduleWithFixedDelay(this::flushWriteQueues, 100, 100, TimeUnit.MILLISECONDS);
    }

    private void connect() {
        // Each successful connect adds its own close listener, so every lost connection leads to
        // one reconnect() call.
        bootstrap.connect(config.getHost(), config.getPort()).addListener((ChannelFuture future) -> {
            if (future.isSuccess()) {
                channel = future.channel();
                channel.closeFuture().addListener(closed -> reconnect());
            } else {
                reconnect();
            }
        });
    }

    /**
     * Together with connect() this loops: each failure or close schedules another attempt after
     * reconnectDelay seconds (5 by default).
     */
    private void reconnect() {
        if (loginVerify && !stopped) {
            group.schedule(this::connect, config.getReconnectDelay(), TimeUnit.SECONDS);
        }
    }

    private void flushWriteQueues() {
        Channel ch = channel;
        // Before the first connect and between reconnects nothing is sent; queued lines wait for
        // the next active channel.
        if (ch == null || !ch.isActive()) {
            return;
        }
        // Ack replies are drained before control orders on each pass, and all lines are written
        // before a single flush.
        for (BlockingQueue<String> queue : Arrays.asList(writeQueues.getAckReplyQueue(), writeQueues.getControlQueue())) {
            for (String line; (line = queue.poll()) != null; ) {
                ch.write(line);
            }
        }
        ch.flush();
    }

    /**
     * 发送控制指令
     * @return false when the control queue is full
     */
    public boolean control(ControlReqCommandBody order) {
        // The message is serialized here, so changes made to order after this call do not reach
        // the queue.
        order.setSource(SourceCategory.noti);
        order.setCmd(NotiGeneralCommandType.remote_control_req);
        return writeQueues.getControlQueue().offer(order.getMessage());
    }

    public void stop() {
        stopped = true;
        if (channel != null) {
            channel.close();
        }
        group.shutdownGracefully();
    }

    private class NotiHandler extends SimpleChannelInboundHandler<String> {

        @Override
        public void channelActive(ChannelHandlerContext ctx) {
            // Runs for every new connection, reconnects included, so each one logs in again.
            ctx.writeAndFlush(CommandUtils.getLoginMessage(config));
        }

        @Override
        public void userEventTriggered(ChannelHandlerContext ctx, Object evt) {
            if (evt instanceof IdleStateEvent) {
                // Only writer-idle events arrive, as the other timeouts are 0; the ping is itself
                // a write, so the next waits another full interval.
                ctx.writeAndFlush(CommandUtils.getPingMessage());
            }
        }

        @Override
        protected void channelRead0(ChannelHandlerContext ctx, String line) {
            JSONObject json = null;
            try {
                // Text that is not JSON makes fastjson throw, and json stays null.
                json = JSON.parseObject(line);
            } catch (RuntimeException e) {
                log.debug("not json:{}", line);
            }
            String cmd = json == null ? null : json.getString("cmd");
            // A null or unknown cmd maps to invalid_msg, e.g. a non-JSON line or
            // {"cmd":"unknown"}.
            ResEventRouter.dispatch(EnumUtils.getEnum(NotiReqCommandType.class, cmd, NotiReqCommandType.invalid_msg))
                    .process(json, ctx);
        }
    }
}
