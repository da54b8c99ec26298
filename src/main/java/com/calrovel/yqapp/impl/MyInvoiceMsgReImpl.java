/*
 * Extends BaseImpl; implementers receive an InvoiceMsgBean list and also BaseImpl's error
 * callback.
 */
package com.calrovel.yqapp.impl;

import com.calrovel.yqapp.bean.InvoiceMsgBean;

import java.util.List;

public interface MyInvoiceMsgReImpl extends BaseImpl {
    void loadMyInvoiceMsg(List<InvoiceMsgBean> mData);
}
