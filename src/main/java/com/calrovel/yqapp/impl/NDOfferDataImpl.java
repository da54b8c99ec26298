/*
 * Callback that passes one NDOfferBean to its implementer.
 */
package com.calrovel.yqapp.impl;

import com.calrovel.yqapp.bean.NDOfferBean;

/**
 * 报价详情实现
 */

public interface NDOfferDataImpl {
     void getNDOfferData(NDOfferBean mNDOfferBean);
}
