/*
 * Holds an Alipay account and payee name linked to a profile.
 */
package com.brilazo.yunkandian.user.model;

public class AlipayInfo implements java.io.Serializable {
	public String account;
	public String payeeName;
	
	final UserProfile owner;

	public AlipayInfo(UserProfile owner){
		this.owner = owner;
	}
}
