/*
 * Resumable upload record serialized with Gson; eTags hold finished parts in order.
 */
package com.cyvonex.vkvos.cloud.others;

import com.alibaba.sdk.android.oss.model.PartETag;

import java.util.ArrayList;
import java.util.List;

public class OSSUploadProgress {
    public String uploadId;
    public long totalSize;
    public long lastModified;
    public List<PartETag> eTags = new ArrayList<>();
}
