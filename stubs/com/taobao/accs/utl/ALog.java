// Stand-in for com.taobao.accs.utl.ALog (Alibaba EMAS ACCS SDK, not served).
package com.taobao.accs.utl;

public class ALog {
    public static volatile boolean printLog;

    public static void setPrintLog(boolean print) {
        printLog = print;
    }
}
