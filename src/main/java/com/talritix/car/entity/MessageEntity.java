/*
 * Serializable message record whose fields are public and also wrapped by getter/setter pairs, so
 * direct access and the accessors read and write the same storage. It has two int identifiers, id
 * and msgId, a boolean selection flag mCheck, and string fields for mode, content, date and read
 * state. None of these fields has a default value.
 */
package com.talritix.car.entity;

import java.io.Serializable;

@SuppressWarnings("all")
public class MessageEntity implements Serializable{

	//	代办事项完善类型（车辆完善：carType,司机完善：driverType）,
    public String messageModeStr;
    public String getMessageModeStr() {
        return messageModeStr;
    }

    public void setMessageModeStr(String messageModeStr) {
        this.messageModeStr = messageModeStr;
    }

    /**
     * 消息id
     */
    public int msgId;
    public int getMsgId() {
        return msgId;
    }

    public void setMsgId(int msgId) {
        this.msgId = msgId;
    }

    /**
     * Starts false and is separate from isRead, so checking a message does not mark it read.
     */
    public boolean mCheck;

    public boolean ismCheck() {
        return mCheck;
    }

    public void setmCheck(boolean mCheck) {
        this.mCheck = mCheck;
    }
    /**
     * Both id and msgId are ints that default to 0, so 0 cannot be told apart from an unset id.
     */
    public int id;
    /**
     * 消息类型
     */
    public String messageMode;
    /**
     * 消息内容
     */
    public String messageContent;
    /**
     * 消息时间
     */
    public String messageDate;
    /**
     * 是否已读 read 已读  unRead 未读
     */
    public String isRead;



    public int getId() {
        return id;
    }

    public void setId(int id) {
        this.id = id;
    }

    public String getMessageMode() {
        return messageMode;
    }

    public void setMessageMode(String messageMode) {
        this.messageMode = messageMode;
    }

    public String getMessageContent() {
        return messageContent;
    }

    public void setMessageContent(String messageContent) {
        this.messageContent = messageContent;
    }

    public String getMessageDate() {
        return messageDate;
    }

    public void setMessageDate(String messageDate) {
        this.messageDate = messageDate;
    }

    public String getIsRead() {
        return isRead;
    }

    public void setIsRead(String isRead) {
        this.isRead = isRead;
    }
}
