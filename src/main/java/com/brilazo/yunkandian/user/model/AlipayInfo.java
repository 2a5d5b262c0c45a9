package com.brilazo.yunkandian.user.model;

public class AlipayInfo implements java.io.Serializable {
	public String account;
	public String payeeName;
	
	final UserInfo2 owner;

	public AlipayInfo(UserInfo2 owner){
		this.owner = owner;
	}
}
