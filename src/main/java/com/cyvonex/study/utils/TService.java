/*
 * ARouter provider interface whose implementations receive any number of values through set.
 */
package com.cyvonex.study.utils;

import com.alibaba.android.arouter.facade.template.IProvider;

public interface TService extends IProvider {
    public <T> void set(T... data);
}
