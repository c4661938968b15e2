/*
 * Mutable holder of babyData, the cookie fields and courseTypeImg, all null until set.
 */
package mine

/**
 * One child, as the study database's Kids reads it: babyData is the profile, cookie the first of
 * the child's cookies and cookies all of them.
 */
class BabyItem {
    var babyData: BabyData? = null
    var cookie: BabyCookie? = null
    var cookies: List<BabyCookie>? = null
    var courseTypeImg: String? = null
}
