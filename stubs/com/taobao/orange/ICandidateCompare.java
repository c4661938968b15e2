// Stand-in for com.taobao.orange.ICandidateCompare (Alibaba EMAS Orange SDK, not served).
package com.taobao.orange;

/** Marks how a candidate's value is compared; the stand-in hands candidates to the server as they are. */
public interface ICandidateCompare {
}
