/*
 * One value per placeholder: no content, no network, or a failed load.
 */
package com.cyvonex.study.baseelement

/**
 * The placeholder BaseOuterLayer shows in place of the content.
 */
enum class BaseSubstituteEnum {
    noContent, noNet, loadingFail
}
