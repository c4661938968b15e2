/*
 * Stores retry settings through the app's database DAOs, reads them back with fallbacks, and
 * decides which failures warrant a retry. initSet replaces all stored host rows and the retry row.
 * The static getters read the first retry row and return a default when the table is empty or the
 * read throws. The exception check does not touch the stored state.
 */
package com.cyvonex.study.network.RetryConfig;

import database.AppDataManager;

import com.jakewharton.retrofit2.adapter.rxjava2.HttpException;
import com.cyvonex.study.database.bean.NetWorkRetry;
import com.cyvonex.study.database.bean.NetWorkRetryHost;
import com.cyvonex.study.database.manager.NetWorkRetryDao;
import com.cyvonex.study.database.manager.NetWorkRetryHostDao;
import com.cyvonex.study.network.Constanst;
import com.cyvonex.study.utils.ApplicationHelper;
import com.cyvonex.study.utils.SharePreUtil;

import java.io.FileNotFoundException;
import java.io.IOException;
import java.net.ConnectException;
import java.net.SocketException;
import java.net.SocketTimeoutException;
import java.net.UnknownHostException;

import javax.net.ssl.SSLException;

import org.apache.http.conn.ConnectTimeoutException;

public class NetWorkConfigBase {

    private Exception exc[] = new Exception[7];


    public static long getRetryTimesGet(){

        // Any exception, including the index error from an empty table, yields 0, so
        // TautologyFactory then retries nothing.
        try {
            NetWorkRetryDao retryDao = AppDataManager.getInstance().getDaoSession().getNetWorkRetryDao();
            return ((NetWorkRetry) retryDao.loadAll().get(0)).getTryNum();
        }catch (Exception e){
            return 0;
        }
    }

    public static long getTimeSpaceGet(){

        NetWorkRetryDao retryDao = AppDataManager.getInstance().getDaoSession().getNetWorkRetryDao();
        // Only the row read is guarded here; an empty table gives the 2-second default.
        try {
            return ((NetWorkRetry) retryDao.loadAll().get(0)).getTimeSpace();
        }catch (Exception e){
            return 2;
        }
    }

    public static long getTimesOut(){

        try {
            NetWorkRetryDao retryDao = AppDataManager.getInstance().getDaoSession().getNetWorkRetryDao();
            return ((NetWorkRetry) retryDao.loadAll().get(0)).getTimeOut();
        }catch (Exception e){
            return 3000;
        }
    }

    /**
     * 参数初始化设置，保存host列表和重试配置
     */
    public void initSet(NetRetryMsg netRetryMsg,boolean isInit){

        // Returns without touching stored settings when the message or its host list is null.
        if(netRetryMsg == null){
            return;
        }
        if(netRetryMsg.getHostList() == null){
            return;
        }


        NetWorkRetryHostDao hostRetryDao = AppDataManager.getInstance().getDaoSession().getNetWorkRetryHostDao();
        NetWorkRetryDao retryDao = AppDataManager.getInstance().getDaoSession().getNetWorkRetryDao();

        // Both tables are cleared first, so each call replaces the previous hosts and retry row
        // instead of adding to them.
        hostRetryDao.deleteAll();
        retryDao.deleteAll();

        for (int i = 0; i < netRetryMsg.getHostList().size(); i++) {
            hostRetryDao.insert(new NetWorkRetryHost(1L,netRetryMsg.getHostList().get(i)));
        }
        // Example: three hosts with tryNum 0 give tryNum 2, one retry per extra host. A single
        // host keeps 0.
        if(netRetryMsg.getTryNum() == 0 && netRetryMsg.getHostList().size()>1 ){
            netRetryMsg.setTryNum((long)(netRetryMsg.getHostList().size()-1));
        }

        // A zero spacing becomes 2, the same value getTimeSpaceGet falls back to.
        if(netRetryMsg.getTimeSpace() == 0){

            netRetryMsg.setTimeSpace(2L);
        }

        NetWorkRetry retry = new NetWorkRetry (1L,netRetryMsg.getTryNum(),netRetryMsg.getTimeSpace(),0L,netRetryMsg.getTimeOut());

        /**
         * 默认取数组第一个host保存
         */
        SharePreUtil.saveStringData(ApplicationHelper.mAppContext, Constanst.EVN_ONLINE_TEACH,netRetryMsg.getHostList().get(0));
        retryDao.insert(retry);

    }

    /**
     * 异常分类，需要重新请求的异常
     */
    public boolean isHandleExcepType(Throwable throwable){
        // Any IOException is retryable, including its socket, timeout, unknown-host, file and SSL
        // subclasses. The two HttpException types cover non-2xx HTTP responses. Anything else,
        // such as a NullPointerException, returns false and fails at once.
        if(throwable instanceof IOException){
            return true;
        }
        if(throwable instanceof SocketException){
            return true;
        }
        if(throwable instanceof SocketTimeoutException){
            return true;
        }
        if(throwable instanceof ConnectTimeoutException){
            return true;
        }
        if(throwable instanceof UnknownHostException){
            return true;
        }
        if(throwable instanceof FileNotFoundException){
            return  true;
        }
        if(throwable instanceof SSLException){
            return  true;
        }
        if(throwable instanceof ConnectException){

            return  true;
        }
        if(throwable instanceof HttpException){

            return  true;
        }
        if(throwable instanceof retrofit2.HttpException){

            return  true;
        }

        return false;

    }
}
