// Small working replacement for the Sobot customer-service SDK's ZhiChiMessageBase (com.sobot.chat.api.model), which
// no registry serves: one chat message: id, sender, send state, answer and attached cards.
package com.sobot.chat.api.model;

import java.io.Serializable;

public class ZhiChiMessageBase implements Serializable {
    private String id;
    private String sender;
    private String senderName;
    private String senderFace;
    private String senderType;
    private String t;
    private int sendSuccessState;
    private int ustatus;
    private ZhiChiReplyAnswer answer;
    private ConsultingContent consultingContent;
    private OrderCardContentModel orderCardContent;

    public String getId() {
        return id;
    }

    public String getSenderName() {
        return senderName;
    }

    public String getSenderType() {
        return senderType;
    }

    public int getSendSuccessState() {
        return sendSuccessState;
    }

    public ZhiChiReplyAnswer getAnswer() {
        return answer;
    }

    public void setId(String id) {
        this.id = id;
    }

    public void setSender(String sender) {
        this.sender = sender;
    }

    public void setSenderName(String senderName) {
        this.senderName = senderName;
    }

    public void setSenderFace(String senderFace) {
        this.senderFace = senderFace;
    }

    public void setSenderType(String senderType) {
        this.senderType = senderType;
    }

    public void setT(String t) {
        this.t = t;
    }

    public void setSendSuccessState(int sendSuccessState) {
        this.sendSuccessState = sendSuccessState;
    }

    public int getUstatus() {
        return ustatus;
    }

    public void setAnswer(ZhiChiReplyAnswer answer) {
        this.answer = answer;
    }

    public void setConsultingContent(ConsultingContent consultingContent) {
        this.consultingContent = consultingContent;
    }

    public void setOrderCardContent(OrderCardContentModel orderCardContent) {
        this.orderCardContent = orderCardContent;
    }
}
