// Stand-in for com.taobao.orange.candidate.VersionCompare (Alibaba EMAS Orange SDK, not served).
package com.taobao.orange.candidate;

import com.taobao.orange.ICandidateCompare;

public class VersionCompare implements ICandidateCompare {
}
