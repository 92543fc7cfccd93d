/*
 * Builds a bounded control queue and a bounded ack reply queue of strings, sized from a
 * SnotiConfig; the getters hand out the same instances, so every caller shares them.
 */
package com.gizwits.noti.noticlient.config;

import java.util.concurrent.ArrayBlockingQueue;
import java.util.concurrent.BlockingQueue;

public class SnotiClientWriteQueues {

    private BlockingQueue<String> controlQueue;

    private BlockingQueue<String> ackReplyQueue;

    private SnotiClientWriteQueues(
            int controlQueueCapacity,
            int ackReplyQueueCapacity) {
        // ArrayBlockingQueue fixes its capacity here and throws IllegalArgumentException below 1;
        // once full, put blocks and offer returns false.
        this.controlQueue = new ArrayBlockingQueue<>(controlQueueCapacity);
        this.ackReplyQueue = new ArrayBlockingQueue<>(ackReplyQueueCapacity);
    }

    /**
     * Capacities are read once, so later config changes never resize these queues.
     */
    public static SnotiClientWriteQueues of(SnotiConfig snotiConfig) {
        return new SnotiClientWriteQueues(
                snotiConfig.getControlQueueCapacity(),
                snotiConfig.getAckReplyQueueCapacity()
        );
    }

    public BlockingQueue<String> getControlQueue() {
        return controlQueue;
    }

    public BlockingQueue<String> getAckReplyQueue() {
        return ackReplyQueue;
    }

}
