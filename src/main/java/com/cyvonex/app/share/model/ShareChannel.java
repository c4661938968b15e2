/*
 * The constant names double as strings sent between screens, so renaming one changes what is sent
 * and matched.
 */
package com.cyvonex.app.share.model;

/**
 * The channels the chooser offers; the name is sent as the "shareChannel" extra of /share/wechat.
 */
public enum ShareChannel {
    wechat,
    moments,
    qqzone,
    sina,
    douyin
}
