/*
 * Plain mutable holder pairing an NPS key string with a route string.
 */
package com.cyvonex.study.baseelement.bean

data class NpsBean(
        var npsKey: String,
        var npsRoute: String
)
