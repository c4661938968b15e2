/*
 * Extension properties that tag a Throwable with an index and a failure cause.
 */
package com.cyvonex.appengine.network.kt.ext

import kotlin.properties.Delegates

// 委托保存在顶层静态字段中，所有 Throwable 共用同一个值
var Throwable.index: Int by Delegates.notNull()

var Throwable.httpApiFailureCause: String by Delegates.notNull()
