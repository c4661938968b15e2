/*
 * Holds immutable object-storage settings: a Builder starts from defaults, callers override any
 * subset, and build copies every value into the final fields here. Nothing is validated, so zero
 * or negative numbers are stored as given.
 */
package com.cyvonex.vkvos;

public class VOSConfiguration {
    // 是否是开发环境
    private final boolean is_debug;

    private final String region;
    /**
     * Size of each upload segment in bytes.
     */
    private final int blockSizeByte;
    /**
     * Both timeouts are in seconds, per the Builder's own docs.
     */
    private final int connectTimeout;
    private final int socketTimeout;
    private final int maxConcurrentRequest;
    private final int maxErrorRetry;

    public int getBlockSizeByte() {
        return this.blockSizeByte;
    }

    public int getConnectTimeout() {
        return this.connectTimeout;
    }

    public int getMaxConcurrentRequest() {
        return this.maxConcurrentRequest;
    }

    public int getMaxErrorRetry() {
        return this.maxErrorRetry;
    }

    public String getRegion() {
        return this.region;
    }

    public int getSocketTimeout() {
        return this.socketTimeout;
    }

    public boolean is_debug() {
        return this.is_debug;
    }

    /**
     * Each setter returns the same Builder for chaining; fields never set keep the defaults below.
     */
    public static final class Builder {
        private boolean is_debug = false;

        private String region = "CN";

        /**
         * Default segment size is 2 * 1024 * 1024 = 2,097,152 bytes, i.e. 2 MiB.
         */
        private int blockSizeByte = 2 * 1024 * 1024;

        private int connectTimeout = 15;

        private int socketTimeout = 15;

        /**
         * Defaults of 5 for both concurrent requests and retries.
         */
        private int maxConcurrentRequest = 5;

        private int maxErrorRetry = 5;

        /**
         * 是否是开发环境
         */
        public final Builder isDebug(Boolean debug) {
            // The boxed Boolean is auto-unboxed here, so passing null throws NullPointerException.
            is_debug = debug;
            return this;
        }

        /**
         * 服务器区域
         */
        public final Builder region(String region) {
            this.region = region;
            return this;
        }

        /**
         * 单次分段大小
         */
        public final Builder blockSizeByte(int blockSizeByte) {
            this.blockSizeByte = blockSizeByte;
            return this;
        }

        /**
         * 连接超时时间 - 秒
         */
        public final Builder connectTimeout(int connectTimeout) {
            this.connectTimeout = connectTimeout;
            return this;
        }

        /**
         * socket超时时间 - 秒
         */
        public final Builder socketTimeout(int socketTimeout) {
            this.socketTimeout = socketTimeout;
            return this;
        }

        /**
         * 最大并发请求数
         * @param maxConcurrentRequest - 并发请求数
         */
        public final Builder maxConcurrentRequest(int maxConcurrentRequest) {
            this.maxConcurrentRequest = maxConcurrentRequest;
            return this;
        }

        /**
         * 出现错误时重试的最大尝试次数
         * @param maxErrorRetry - 重试次数
         */
        public final Builder maxErrorRetry(int maxErrorRetry) {
            this.maxErrorRetry = maxErrorRetry;
            return this;
        }

        public final VOSConfiguration build() {
            // Values are copied at build time, so changing the Builder afterwards does not affect
            // a configuration already built.
            return new VOSConfiguration(this);
        }
    }

    public VOSConfiguration(Builder builder) {
        this.is_debug = builder.is_debug;
        this.region = builder.region;
        this.blockSizeByte = builder.blockSizeByte;
        this.connectTimeout = builder.connectTimeout;
        this.socketTimeout = builder.socketTimeout;
        this.maxConcurrentRequest = builder.maxConcurrentRequest;
        this.maxErrorRetry = builder.maxErrorRetry;
    }
}
