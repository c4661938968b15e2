/*
 * Mutable profile holder; id and kind start at 0 and the text fields at null until filled.
 */
package mine

/**
 * A child's profile, as the study database's KidsSingle reads it; kind is 1 for a VIP child.
 */
class BabyData {
    var id: Long = 0
    var englishName: String? = null
    var avatar: String? = null
    var chineseName: String? = null
    var gender: String? = null
    var lifeCycle: String? = null
    var kind: Int = 0
}
