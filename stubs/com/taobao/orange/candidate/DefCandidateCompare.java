// Stand-in for com.taobao.orange.candidate.DefCandidateCompare (Alibaba EMAS Orange SDK, not served).
package com.taobao.orange.candidate;

import com.taobao.orange.ICandidateCompare;

public class DefCandidateCompare implements ICandidateCompare {
}
