/*
 * Carries a comment author's four string fields as public members, read and written directly
 * without accessors.
 */
package com.talritix.car.entity;

import com.talritix.car.base.BaseEntity;

/**
 * 评论中的用户：{"id", "username", "nickname", "headPic"}
 */
public class ChatCustomerSimpleEntity extends BaseEntity {

	public String id;
	public String username;
	public String nickname;
	public String headPic;
}
