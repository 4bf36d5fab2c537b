/*
 * Immutable record of one payment outcome: channel, success flag and message are fixed at
 * construction and read back through getters, and toString prints all three for logging.
 */
package com.bellebex.commonlib.event;

public class PayEvent {
    private final int payChannel;// 1: Alipay, 2: WeChat
    /**
     * Whether the payment succeeded; the message goes with either outcome.
     */
    private final boolean payResult;
    private final String payMessage;

    public PayEvent(int payChannel, boolean payResult, String payMessage) {
        this.payChannel = payChannel;
        this.payResult = payResult;
        this.payMessage = payMessage;
    }

    public int getPayChannel() {
        return payChannel;
    }

    public boolean isPayResult() {
        return payResult;
    }

    public String getPayMessage() {
        return payMessage;
    }

    @Override
    public String toString() {
        return "PayEvent{payChannel=" + payChannel + ", payResult=" + payResult + ", payMessage=" + payMessage + "}";
    }
}
