/*
 * Callback that delivers a list of QualificationsCertifiBean entries to its implementer in one
 * call.
 */
package com.calrovel.yqapp.impl;

import com.calrovel.yqapp.bean.QualificationsCertifiBean;

import java.util.List;

/**
 * 资质认证做返回数据实现
 */

public interface QuaCerImpl {
    void getQuaCerMsg(List<QualificationsCertifiBean> AllBean);
}
