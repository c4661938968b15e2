/*
 * Mutable pair of integer weights, both zero until assigned.
 */
package cn.com.cyvonex.libs.dradetia.core.http;

/**
 * How requests are weighted between the long chain and plain HTTP.
 */
public class ChainStrategy {
    public int emasWeight;
    public int httpWeight;
}
