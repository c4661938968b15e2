// Stand-in for com.taobao.accs.AccsException (Alibaba EMAS ACCS SDK, not served).
package com.taobao.accs;

public class AccsException extends Exception {
    public AccsException(String message) {
        super(message);
    }
}
