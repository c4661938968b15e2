/*
 * Requests one page through FMModel on an IO thread, and on the main thread reports to the
 * attached view either the page with its item range or a failure.
 */
package fmpresenter

import cn.com.cyvonex.fm.radio.bean.FMAudioItem
import cn.com.cyvonex.fm.radio.http.BaseHttpObserver
import cn.com.cyvonex.fm.radio.ui.FMView
import com.cyvonex.study.baseelement.basemvp.BasePresenter
import com.cyvonex.study.network.BaseModle
import fmmodel.FMModel
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.disposables.Disposable
import io.reactivex.schedulers.Schedulers

/**
 * Loads the pages of one category's audio list and hands each to the view with its place in the
 * list.
 */
class FMPresenter : BasePresenter<FMModel, FMView>() {

    /**
     * pageNo counts from 1; isLoadMore is passed back to the view with the page.
     */
    fun requestDetail(studentId: Long, categoryId: Long, ageId: Long, pageNo: Int, isLoadMore: Boolean) {
        model.getFMDetailList(studentId, categoryId, ageId, pageNo)
            .subscribeOn(Schedulers.io())
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe(object : BaseHttpObserver<BaseModle<List<FMAudioItem>>>() {
                override fun onSubscribe(d: Disposable) {}

                override fun onComplete() {}

                override fun onSuccess(baseModule: BaseModle<List<FMAudioItem>>) {
                    val list = baseModule.data
                    // Items before this page: pageNo 3 gives (3 - 1) × 10 = 20; a page of 7 items
                    // then passes 27 as the end and 20 as the start.
                    val offset = (pageNo - 1L) * FMModel.PAGE_SIZE
                    // A null data list counts as 0 items, so the end equals the offset; when no
                    // view is attached (null), the call is skipped.
                    getView()?.getFMDetailSuccess(list, offset + (list?.size ?: 0), offset, isLoadMore)
                }

                override fun onFailure(e: Throwable, isNetworkBroken: Boolean) {
                    getView()?.getFMDetailFailed(isLoadMore)
                }
            })
    }

    override fun onViewDestroy() {}
}
