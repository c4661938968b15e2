/*
 * Receives the router tables that a query has read, as a list.
 */
package cn.com.cyvonex.libs.hybooster.mapping;

import java.util.List;

public interface QueryCallback {
    void onResult(List<RouterTable> data);
}
