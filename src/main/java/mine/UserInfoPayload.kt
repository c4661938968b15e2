/*
 * Holds only the parent's numeric id, which is 0 until set.
 */
package mine

/**
 * The parent, as the study database's Parent reads it.
 */
class UserInfoPayload {
    var id: Long = 0
}
