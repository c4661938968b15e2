/*
 * Mutable holder of a token and a list of CookieEntry, both null by default.
 */
package login

/**
 * The login row in the JSON form of the study database's LoginInfo: Gson turns it into LoginInfo
 * by these names.
 */
class LoginRequest {
    var token: String? = null
    var cookies: List<CookieEntry>? = null
}
