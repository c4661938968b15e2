/*
 * Only declares callbacks; each screen decides how clicks and the network, progress and error
 * states look.
 */
package com.cyvonex.study.baseelement

import android.view.View

/**
 * What a screen gives its base class and its presenter: the handler of the throttled clicks and
 * the no-network, loading and error states.
 */
interface IView {
    fun clickEvent(view: View)

    fun noNetwork()

    fun showProgress()

    fun hideProgress()

    fun error()
}
