package com.cyvonex.study.network.bean;

import okhttp3.Request;
import okhttp3.Response;

public class NetSensorBean {

    public int isSuccess;//接口是否调用成功

    public Request request; //httpRequest

    public Response response; //接口响应数据

    public boolean switchHost; //是否切换host

    /**
     * -1 marks a duration never measured.
     */
    public long duration = -1;//响应时长

    /**
     * -10000 and "default" mark that no JSON code or message was parsed.
     */
    public long jsonCode = -10000; //返回json code

    public String jsonMsg = "default"; //返回json msg

    public String lastHost;//上一个host

    /**
     * -1 marks that no switch was tried.
     */
    public int switchNum = -1; //尝试切换次数
}
