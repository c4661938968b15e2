/*
 * Mutable holder of the parent, the children and the kid bindings, each null until set.
 */
package mine

import com.cyvonex.study.database.bean.KidBinding

/**
 * The profile in the JSON form of the study database's MineInfo (userInfo, babies, kidBindings).
 */
class MineInfoPayload {
    var userInfo: UserInfoPayload? = null
    var babies: List<BabyItem>? = null
    var kidBindings: List<KidBinding>? = null
}
