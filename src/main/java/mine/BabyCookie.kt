/*
 * Mutable holder of a url and a cookie string, null until set.
 */
package mine

/**
 * One child cookie, named as the study database's KidsCookies and ReSetCookies read it.
 */
class BabyCookie {
    var url: String? = null
    var cookie: String? = null
}
