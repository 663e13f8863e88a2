package com.norridor.yunxing.AlipayManager;

/**
 * The outcome of an Alipay payment, reported on the main thread.
 */
public interface AlipayManagerListener {

    void alipayGoodsSuccess();

    void alipayGoodsFailed(String message);
}
