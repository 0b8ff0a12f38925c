/*
 * Record of one comment in a chat feed: id, text, creation time, the commenting customer and the
 * customer being replied to. The two customers share the ChatCustomerSimpleEntity type and are
 * held as separate references.
 */
package com.talritix.car.entity;

import com.talritix.car.base.BaseEntity;

public class ChatFeedCommentEntity extends BaseEntity {
    /**
     * id : 评论ID
     * customer : {"id":1234444,"username":用户账号,"nickname":"昵称","headPic":"头像图片地址"}
     * replyCustomer : {"id":3333333,"username":"用户账号","nickname":"昵称","headPic":"头像图片地址"}
     * content : 评论内容
     * createTime : 评论时间
     */

    private String id;
    /**
     * Author of the comment; the sample above shows the id, username, nickname and headPic parts
     * it carries.
     */
    private ChatCustomerSimpleEntity customer;
    /**
     * Target of the reply; it stays null when no setter call provides one.
     */
    private ChatCustomerSimpleEntity replyCustomer;
    private String content;
    /**
     * A boxed Long, so getCreateTime returns null when unset, and unboxing that result in a caller
     * throws NullPointerException.
     */
    private Long createTime;

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public ChatCustomerSimpleEntity getCustomer() {
        return customer;
    }

    public void setCustomer(ChatCustomerSimpleEntity customer) {
        this.customer = customer;
    }

    public ChatCustomerSimpleEntity getReplyCustomer() {
        return replyCustomer;
    }

    public void setReplyCustomer(ChatCustomerSimpleEntity replyCustomer) {
        this.replyCustomer = replyCustomer;
    }

    public String getContent() {
        return content;
    }

    public void setContent(String content) {
        this.content = content;
    }

    public Long getCreateTime() {
        return createTime;
    }

    public void setCreateTime(Long createTime) {
        this.createTime = createTime;
    }
}
