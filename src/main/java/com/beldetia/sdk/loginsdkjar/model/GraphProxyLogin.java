package com.beldetia.sdk.loginsdkjar.model;

/**
 * 登录接口返回的登录数据
 */
public interface GraphProxyLogin extends GraphObject {
    String getCaptcha();

    String getSsoToken();

    String getAccessToken();

    String getSid();
}
