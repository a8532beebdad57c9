/*
 * Payment result: success carries an order id string, failure carries nothing.
 */
package com.velvonex.core.callback;

public interface PayListener {
    void paySuccess(String velvonexOrderId);

    void payFail();
}
