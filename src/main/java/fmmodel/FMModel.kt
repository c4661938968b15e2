/*
 * Builds the query map for one page of a category's audio list and returns the home service's
 * request for it, without choosing threads.
 */
package fmmodel

import cn.com.cyvonex.fm.radio.bean.FMAudioItem
import cn.com.cyvonex.fm.radio.http.HomeServiceProvider
import com.cyvonex.study.baseelement.basemvp.BaseModule
import com.cyvonex.study.network.BaseModle
import io.reactivex.Observable

/**
 * The audio list of one category: pages of PAGE_SIZE items for a child, a category and an age.
 */
class FMModel : BaseModule {

    companion object {
        const val PAGE_SIZE = 10
    }

    /**
     * pageNo counts from 1.
     */
    fun getFMDetailList(studentId: Long, typeId: Long, ageId: Long, pageNo: Int): Observable<BaseModle<List<FMAudioItem>>> {
        val params = HashMap<String, Any>()
        params["studentId"] = studentId
        params["typeId"] = typeId
        params["ageId"] = ageId
        params["pageNo"] = pageNo
        // pageSize is always PAGE_SIZE; FMPresenter multiplies by the same constant to get a
        // page's offset, so the two stay in step.
        params["pageSize"] = PAGE_SIZE
        return HomeServiceProvider.getHomeService().getFMDetailList(params)
    }
}
