/*
 * Base for server responses, where each subclass decides what counts as success.
 */
package cn.com.cyvonex.nymph;

public abstract class NymphResponse {
    public abstract boolean successed();
}
