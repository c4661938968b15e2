/*
 * Returns the home service's category request for one child's id as is; no scheduler is chosen
 * here, so the caller picks the threads.
 */
package model

import cn.com.cyvonex.fm.radio.bean.FMCateBean
import cn.com.cyvonex.fm.radio.http.HomeServiceProvider
import com.cyvonex.study.baseelement.basemvp.BaseModule
import com.cyvonex.study.network.BaseModle
import io.reactivex.Observable

/**
 * The home page's data: the age filters and categories of the radio for a child.
 */
class HomeModel : BaseModule {

    fun getFMCateList(studentId: Long): Observable<BaseModle<FMCateBean>> =
        HomeServiceProvider.getHomeService().getFMCateList(studentId)
}
