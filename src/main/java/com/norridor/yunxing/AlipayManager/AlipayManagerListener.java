package com.norridor.yunxing.AlipayManager;

/**
 * The outcome of an Alipay payment or sign-in, reported on the main thread; a sign-in's auth code
 * comes through alipayGoodsFailed.
 */
public interface AlipayManagerListener {

    void alipayGoodsSuccess();

    void alipayGoodsFailed(String message);
}
