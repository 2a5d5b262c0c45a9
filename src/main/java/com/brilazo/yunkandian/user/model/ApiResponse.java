package com.brilazo.yunkandian.user.model;

public class ApiResponse implements java.io.Serializable {
	public int code;
	public String msg;
	final UserInfo2 owner;
	public ApiResponse(UserInfo2 owner) {
		this.owner = owner;
	}
}
