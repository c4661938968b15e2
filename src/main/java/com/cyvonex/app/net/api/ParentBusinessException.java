package com.cyvonex.app.net.api;

import me.zeyuan.lib.network.BusinessException;

/**
 * A business error of the parent app's services: the envelope's code and message, or the HTTP
 * status and error body of a failed response.
 */
public class ParentBusinessException extends BusinessException {

    public ParentBusinessException(int code, String message) {
        super(code, message);
    }
}
