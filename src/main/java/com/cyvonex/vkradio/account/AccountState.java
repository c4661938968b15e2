/*
 * An enum with two account states, LOGIN and LOGOUT, exposing its constants as Kotlin EnumEntries
 * through getEntries.
 */
package com.cyvonex.vkradio.account;

import kotlin.enums.EnumEntries;

import org.jetbrains.annotations.NotNull;

public enum AccountState {
    LOGIN,
    LOGOUT;

    private static final EnumEntries $ENTRIES = kotlin.enums.EnumEntriesKt.enumEntries(values());

    @NotNull
    public static EnumEntries<AccountState> getEntries() {
        return $ENTRIES;
    }
}
