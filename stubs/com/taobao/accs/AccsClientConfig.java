// Stand-in for com.taobao.accs.AccsClientConfig (Alibaba EMAS ACCS SDK, not served).
package com.taobao.accs;

public class AccsClientConfig {
    public String appKey;
    public String appSecret;
    public String inappHost;
    public int inappPubKey;
    public String channelHost;
    public int channelPubKey;
    public String tag;
    public int configEnv;
    public boolean disableChannel;

    public static class Builder {
        private final AccsClientConfig config = new AccsClientConfig();

        public Builder setAppKey(String v) { config.appKey = v; return this; }

        public Builder setAppSecret(String v) { config.appSecret = v; return this; }

        public Builder setInappHost(String v) { config.inappHost = v; return this; }

        public Builder setInappPubKey(int v) { config.inappPubKey = v; return this; }

        public Builder setChannelHost(String v) { config.channelHost = v; return this; }

        public Builder setChannelPubKey(int v) { config.channelPubKey = v; return this; }

        public Builder setTag(String v) { config.tag = v; return this; }

        public Builder setConfigEnv(int v) { config.configEnv = v; return this; }

        public Builder setDisableChannel(boolean v) { config.disableChannel = v; return this; }

        public AccsClientConfig build() {
            return config;
        }
    }
}
