/*
 * Describes one student and sorts it by bizType. Each companion check compares a fixed code with
 * bizType, so a null baby or a null bizType makes every check false.
 */
package cn.com.cyvonex.engine.suits.vklogincore.data

import androidx.annotation.Keep

// 学员基础信息
@Keep
data class BabyInfo(
    val id:String
) {
    var lifeCycle:String? = null
    var avatar:String? = null
    var englishName:String? = null
    var cookies: List<CookieInfo>? = null
    var courseTypeName:String? = null
    var courseTypeImg:String? = null//数据有可能为空
    var chineseName:String? = null
    var gender:String? = null
    var bizType:String? =null//是否为成人英语 0 :萌芽小童 1:Mimi成人英语，可直接上lesson工作间，2：Mimi成人英语，先填写入学申请，再上lesson工作间
    /**
     * No companion check reads this field; it is separate from bizType.
     */
    var adultIdentify:String? = null//成人Mimi学生：  0 非母语，1 母语

    companion object{
        /**
         * 成人英语账号信息判断
         */
        const val IDENTIFY_BABY = "0"//萌芽小童
        const val  IDENTIFY_ADULT = "1"//已购买成人英语的用户
        const val  IDENTIFY_NEW_BABY = "2"//新成人用户，需要填写入学申请

        /**
         * Example: bizType "1" makes isAdult and isVip true, "2" makes only isNewBaby true, and
         * "0" makes only isOldBaby true.
         */
        fun isAdult(baby:BabyInfo?):Boolean{
            return IDENTIFY_ADULT == baby?.bizType
        }
        fun isOldBaby(baby:BabyInfo?):Boolean{
            return IDENTIFY_BABY == baby?.bizType
        }
        fun isNewBaby(baby:BabyInfo?):Boolean{
            return IDENTIFY_NEW_BABY == baby?.bizType
        }

        /**
         * VIP: the course is bought (bizType IDENTIFY_ADULT), the one paid mark a baby carries.
         */
        fun isVip(baby:BabyInfo?):Boolean{
            return isAdult(baby)
        }
    }
    override fun toString(): String {
        return "BabyInfo(id='$id', lifeCycle=$lifeCycle, avatar=$avatar, englishName=$englishName, cookies=$cookies, courseTypeName=$courseTypeName, courseTypeImg=$courseTypeImg, chineseName=$chineseName, gender=$gender, adultIdentify=$adultIdentify), bizType=$bizType)"
    }

}
