/*
 * Read-write holder contract for the current AccountInfo; both the getter and the setter accept
 * null.
 */
package com.cyvonex.vkradio.account.cache;

import cn.com.cyvonex.engine.suits.vklogincore.data.AccountInfo;

import org.jetbrains.annotations.Nullable;

public interface AccountInfoCache {
    @Nullable
    public AccountInfo getAccountInfo();

    public void setAccountInfo(@Nullable AccountInfo accountInfo);
}
