// Stand-in for com.taobao.orange.candidate.IntCompare (Alibaba EMAS Orange SDK, not served).
package com.taobao.orange.candidate;

import com.taobao.orange.ICandidateCompare;

public class IntCompare implements ICandidateCompare {
}
