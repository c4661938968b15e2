/*
 * Thin wrapper that builds a LogStore from the given builder at construction and forwards write
 * and seal calls to it.
 */
package cn.com.cyvonex.nymph;

import cn.com.cyvonex.log.LogStore;
import cn.com.cyvonex.log.Message;

public class Nymph {
    private LogStore logStore;

    public Nymph(LogStore.Builder builder) {
        this.logStore = builder.build();
    }

    public void seal(){
        logStore.seal();
    }


    public void write(Message message){
        logStore.write(message);
    }

}
