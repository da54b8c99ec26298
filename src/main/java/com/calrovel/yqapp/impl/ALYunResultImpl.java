/*
 * Extends ALYunInitImpl, so implementers must handle its init callback and also a second callback
 * carrying a retry value and a result.
 */
package com.calrovel.yqapp.impl;

public interface ALYunResultImpl extends ALYunInitImpl{
    void returnALYunMsg(int IsRetry, String result);
}
