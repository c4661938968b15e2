// Stands in for the Tencent COS Android SDK (com.qcloud.cos:cos-android, not served); see transfer/COSXMLUploadTask.
package com.tencent.cos.xml.transfer;

/** Slicing is kept for the record only: the stand-in sends every object in one PUT. */
public class TransferConfig {
    public final long divisionForUpload;
    public final long sliceSizeForUpload;

    TransferConfig(Builder b) {
        divisionForUpload = b.division;
        sliceSizeForUpload = b.slice;
    }

    public static class Builder {
        private long division;
        private long slice;

        public Builder setDivisionForUpload(long division) {
            this.division = division;
            return this;
        }

        public Builder setSliceSizeForUpload(long slice) {
            this.slice = slice;
            return this;
        }

        public TransferConfig build() {
            return new TransferConfig(this);
        }
    }
}
