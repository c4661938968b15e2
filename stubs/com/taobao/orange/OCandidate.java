// Stand-in for com.taobao.orange.OCandidate (Alibaba EMAS Orange SDK, not served).
package com.taobao.orange;

/** A client property (key and value) sent with each config fetch so the server can pick a variant. */
public class OCandidate {
    public final String key;
    public final String value;
    public final Class<? extends ICandidateCompare> compare;

    public OCandidate(String key, String value) {
        this(key, value, null);
    }

    public OCandidate(String key, String value, Class<? extends ICandidateCompare> compare) {
        this.key = key;
        this.value = value;
        this.compare = compare;
    }
}
