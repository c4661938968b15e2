/*
 * Read-only pairing of an adult id with a kid id; both stay 0 unless set reflectively.
 */
package com.cyvonex.vkradio.account.data;

import androidx.annotation.Keep;

@Keep
public final class KidAdultBinding {
    private long adultId;
    private long kidId;

    public final long getAdultId() {
        return this.adultId;
    }


    public final long getKidId() {
        return this.kidId;
    }

}
