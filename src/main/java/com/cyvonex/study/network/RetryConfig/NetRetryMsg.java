/*
 * Plain holder for retry settings: a host list, a try count, a spacing between tries and a
 * timeout. It is filled by the constructor or setters and read back through getters.
 * NetWorkConfigBase.initSet consumes it, may rewrite tryNum and timeSpace through the setters,
 * then stores it.
 */
package com.cyvonex.study.network.RetryConfig;

import java.util.ArrayList;

public class NetRetryMsg {

    /**
     * Ordered hosts. initSet stores every entry and saves the first as the current host, so a list
     * passed there must hold at least one entry.
     */
    private ArrayList<String> hostList;
    /**
     * Boxed values. initSet compares tryNum and timeSpace with 0 by unboxing, so both must be set
     * before calling it.
     */
    private Long tryNum;
    private Long timeSpace;
    private Long timeOut;


    public NetRetryMsg(ArrayList<String> hostList, Long tryNum, Long timeSpace,
                       Long timeOut) {
        this.hostList = hostList;
        this.tryNum = tryNum;
        this.timeSpace = timeSpace;
        this.timeOut = timeOut;
    }


    public NetRetryMsg() {


    }



    public ArrayList<String> getHostList() {
        return hostList;
    }

    public Long getTimeOut() {
        return timeOut;
    }

    public Long getTimeSpace() {
        return timeSpace;
    }

    public Long getTryNum() {
        return tryNum;
    }

    public void setHostList(ArrayList<String> hostList) {
        this.hostList = hostList;
    }

    public void setTimeOut(Long timeOut) {
        this.timeOut = timeOut;
    }

    public void setTimeSpace(Long timeSpace) {
        this.timeSpace = timeSpace;
    }

    public void setTryNum(Long tryNum) {
        this.tryNum = tryNum;
    }


    @Override
    public String toString() {
        return "NetRetryMsg{" +
                "hostList=" + hostList +
                ", tryNum=" + tryNum +
                ", timeSpace=" + timeSpace +
                ", timeOut=" + timeOut +
                '}';
    }
}
