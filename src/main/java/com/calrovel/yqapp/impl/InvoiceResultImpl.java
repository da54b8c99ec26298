/*
 * Callback that carries a retry int, a result string and an int message type.
 */
package com.calrovel.yqapp.impl;

public interface InvoiceResultImpl {
    void getInvoiceResult(int IsRetry, String InvoiceResult,int MsgType);
}
