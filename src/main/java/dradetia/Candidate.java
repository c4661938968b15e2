/*
 * Holds one key/value pair plus the comparison class used to match it. The two-argument
 * constructor defaults that class to VKStringCompare, and ConfigConverter.toOCandidate later maps
 * it to a comparator of the Orange config library.
 */
package dradetia;

import android.text.TextUtils;

import cn.com.cyvonex.libs.dradetia.condidate.IVKCandidateCompare;
import cn.com.cyvonex.libs.dradetia.condidate.VKStringCompare;

/**
 * 选择实体
 */

public class Candidate {
    public String key;
    public String value;
    public Class<? extends IVKCandidateCompare> compareClass;

    /**
     * 构造函数
     */
    public Candidate(String key, String value, Class<? extends IVKCandidateCompare> compare) {
        // An empty or null key, or a null compare class, is rejected here, so a freshly built
        // Candidate always has a non-empty key and a comparator class. Its value may still be
        // null.
        if (TextUtils.isEmpty(key) || compare == null) {
            throw new IllegalArgumentException("key or compare is null");
        }
        this.key = key;
        this.value = value;
        this.compareClass = compare;
    }

    /**
     * 默认构造函数
     */
    public Candidate(String key, String value) {
        this(key, value, VKStringCompare.class);
    }

    public Class<? extends IVKCandidateCompare> getCompareClass() {
        return compareClass;
    }

    public String getKey() {
        return key;
    }

    public String getValue() {
        return value;
    }
}
