package com.cyvonex.study.utils

import delegates.ExtraProperties

/**
 * Description: <自定义异常扩展>
 */
/**
 * to record api failured cause
 */
var Throwable.httpApiFailureCause: String by ExtraProperties.delegate()

/**
 * Stored per Throwable through the ExtraProperties delegate, like httpApiFailureCause.
 */
var Throwable.index: Int by ExtraProperties.delegate()
