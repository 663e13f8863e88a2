package com.norridor.yunxing.loginManager.model;

/**
 * The WeChat and Alipay quick login answers: the same user fields as the password login.
 */
public class WeixinLoginModel extends UserLoginModel {
}
