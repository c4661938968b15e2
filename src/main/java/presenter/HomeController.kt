/*
 * A presenter that fetches a student's category list on the io scheduler and hands the success or
 * failure to the view on the main thread.
 */
package presenter

import cn.com.cyvonex.fm.radio.bean.FMCateBean
import cn.com.cyvonex.fm.radio.http.BaseHttpObserver
import cn.com.cyvonex.fm.radio.ui.FMView
import com.cyvonex.study.baseelement.basemvp.BasePresenter
import com.cyvonex.study.network.BaseModle
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.disposables.Disposable
import io.reactivex.schedulers.Schedulers
import model.HomeModel

/**
 * Loads the home page's age filters and categories and hands them to the view.
 */
class HomeController : BasePresenter<HomeModel, FMView>() {

    fun fetchCategories(studentId: Long) {
        // subscribeOn runs the request on io, and observeOn brings the callbacks back to the main
        // thread, where the view can be touched.
        model.getFMCateList(studentId)
            .subscribeOn(Schedulers.io())
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe(object : BaseHttpObserver<BaseModle<FMCateBean>>() {
                override fun onSubscribe(d: Disposable) {}

                override fun onComplete() {}

                override fun onSuccess(baseModule: BaseModle<FMCateBean>) {
                    // getView() may be null once the view is gone, and the result is then dropped.
                    getView()?.getFMCateSuccess(baseModule.data)
                }

                override fun onFailure(e: Throwable, isNetworkBroken: Boolean) {
                    // The error and the isNetworkBroken flag are not passed on, so the view only
                    // learns that the fetch failed.
                    getView()?.getFMCateFailed()
                }
            })
    }

    override fun onViewDestroy() {}
}
