/*
 * Callback that delivers a list of ClassifyMenuBean entries to its implementer.
 */
package com.calrovel.yqapp.impl;

import com.calrovel.yqapp.bean.ClassifyMenuBean;

import java.util.List;

/**
 * 企业资料分类实现
 */

public interface CompanyClassifyImpl {
    void getCompanyClassify(List<ClassifyMenuBean> cbeans);
}
