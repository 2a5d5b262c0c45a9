/*
 * Holds a response code and message tied to its owning profile.
 */
package com.brilazo.yunkandian.user.model;

public class ApiResponse implements java.io.Serializable {
	public int code;
	public String msg;
	final UserProfile owner;
	public ApiResponse(UserProfile owner) {
		this.owner = owner;
	}
}
