/*
 * Process-wide holder of the current ChainStrategy. The field is volatile, so a strategy set on
 * one thread is visible to the others.
 */
package cn.com.cyvonex.libs.dradetia.core.http;

/**
 * Holds the strategy that picks the chain for each request.
 */
public final class SmartSelector {

    private static final SmartSelector INSTANCE = new SmartSelector();

    private volatile ChainStrategy chainStrategy;

    public static SmartSelector getInstance() {
        return INSTANCE;
    }

    public void setChainStrategy(ChainStrategy chainStrategy) {
        this.chainStrategy = chainStrategy;
    }
}
