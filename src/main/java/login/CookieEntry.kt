/*
 * Mutable holder of a url and a cookie string, both null until set.
 */
package login

/**
 * One parent cookie, named as the study database's setCookies reads it (url, cookie).
 */
class CookieEntry {
    var url: String? = null
    var cookie: String? = null
}
