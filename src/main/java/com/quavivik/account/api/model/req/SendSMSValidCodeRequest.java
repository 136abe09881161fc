/*
 * Immutable holder of a mobile number and two integer codes, the send type and the message type,
 * for requesting an SMS code; the ints are stored without any range check.
 */
package com.quavivik.account.api.model.req;

public class SendSMSValidCodeRequest {

    private final int sendType;
    private final String mobile;
    private final int msgType;

    public SendSMSValidCodeRequest(int sendType, String mobile, int msgType) {
        this.sendType = sendType;
        this.mobile = mobile;
        this.msgType = msgType;
    }

    public int getSendType() {
        return sendType;
    }

    public String getMobile() {
        return mobile;
    }

    public int getMsgType() {
        return msgType;
    }
}
