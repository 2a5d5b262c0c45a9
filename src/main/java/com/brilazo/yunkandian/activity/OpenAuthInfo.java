/*
 * Holds the access token and openid of a QQ login, filled by QqLoginListener and read by
 * QqUserInfoHandler.
 */
package com.brilazo.yunkandian.activity;

class OpenAuthInfo {
    public String accessToken;

    public String openId;
}
