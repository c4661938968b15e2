// Stand-in for com.taobao.orange.candidate.HashCompare (Alibaba EMAS Orange SDK, not served).
package com.taobao.orange.candidate;

import com.taobao.orange.ICandidateCompare;

public class HashCompare implements ICandidateCompare {
}
