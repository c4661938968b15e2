/*
 * Converts an account object from the login library into the app's database beans LoginInfo and
 * MineInfo. Each builder first fills an intermediate request or payload object field by field. The
 * parse step then serializes that object to JSON with Gson and reads it back as the bean type, so
 * the conversion depends on the serialized field names matching. A null account still yields beans
 * built from empty payloads, and any Gson failure yields null.
 */
package account.mapper

import com.google.gson.Gson
import com.cyvonex.study.database.bean.KidBinding
import com.cyvonex.study.database.bean.LoginInfo
import com.cyvonex.study.database.bean.MineInfo
import cn.com.cyvonex.engine.suits.vklogincore.data.AccountInfo
import cn.com.cyvonex.engine.suits.vklogincore.data.BabyInfo
import cn.com.cyvonex.engine.suits.vklogincore.data.CookieInfo
import login.CookieEntry
import login.LoginRequest
import mine.BabyCookie
import mine.BabyData
import mine.BabyItem
import mine.MineInfoPayload
import mine.UserInfoPayload

internal class AccountInfoMapper {
    companion object {
        fun buildLoginInfo(info: AccountInfo?): LoginInfo? {
            val request = LoginRequest().apply {
                info?.let {
                    cookies = buildCookies(it.cookies)
                    token = it.token
                }
            }
            // A null info leaves the request's fields unset, yet the request is still converted.
            return parseLoginInfo(request)
        }

        fun buildMineInfo(info: AccountInfo?): MineInfo? {
            val payload = MineInfoPayload().apply {
                userInfo = buildUserInfo(info)
                babies = buildBabies(info)
                kidBindings = buildKidBindings(info)
            }
            return parseMineInfo(payload)
        }

        private fun buildUserInfo(info: AccountInfo?): UserInfoPayload {
            return UserInfoPayload().apply {
                if (info != null) {
                    // A missing id becomes 0; with null info, the id keeps whatever default
                    // UserInfoPayload gives it.
                    this.id = info.id?.toLong() ?: 0
                }
            }
        }

        private fun buildBabies(info: AccountInfo?): List<BabyItem> {
            val babyItems = mutableListOf<BabyItem>()
            info?.babys?.forEach {
                val item = BabyItem().apply {
                    val data = BabyData().apply {
                        avatar = it.avatar
                        gender = it.gender
                        chineseName = it.chineseName
                        englishName = it.englishName
                        id = it.id.toLong()
                        lifeCycle = it.lifeCycle
                        // Kind is set only for VIP babies; for all others it keeps its default.
                        if (BabyInfo.isVip(it)) {
                            kind = 1
                        }
                    }
                    babyData = data

                    val cookieList = buildBabyCookies(it.cookies)
                    cookies = cookieList
                    if (cookieList.isNotEmpty()) {
                        // The first usable cookie also fills the single cookie field; with no
                        // usable cookies, that field stays unset.
                        cookie = cookieList[0]
                    }

                    courseTypeImg = it.courseTypeImg
                }
                babyItems.add(item)
            }
            return babyItems
        }

        private fun buildKidBindings(info: AccountInfo?): List<KidBinding> {
            return mutableListOf<KidBinding>().also {
                // Null binding entries are skipped, so the result can be shorter than the source
                // list.
                info?.kidAdultBinding?.forEach { k ->
                    k?.let { kk ->
                        it.add(KidBinding().apply {
                            this.kidId = kk.kidId
                            this.adultId = kk.adultId
                        })
                    }

                }
            }
        }

        private fun buildCookies(list: List<CookieInfo?>?): List<CookieEntry> {
            return mutableListOf<CookieEntry>().also {
                list?.forEach { ll ->
                    if (ll != null && ll.url != null && ll.cookie != null) {
                        it.add(CookieEntry().apply {
                            this.url = ll.url
                            this.cookie = ll.cookie
                        })
                    }
                }
            }
        }

        private fun buildBabyCookies(list: List<CookieInfo?>?): List<BabyCookie> {
            return mutableListOf<BabyCookie>().also {
                list?.forEach { ll ->
                    if (ll != null && ll.url != null && ll.cookie != null) {
                        it.add(BabyCookie().apply {
                            this.url = ll.url
                            this.cookie = ll.cookie
                        })
                    }
                }
            }
        }


        private fun parseLoginInfo(request: LoginRequest): LoginInfo? {
            return try {
                val gson = Gson()
                val json = gson.toJson(request)
                // In the JSON round trip, fields with no matching name in LoginInfo are ignored
                // and so do not reach the result.
                gson.fromJson(json, LoginInfo::class.java)
            } catch (e: Exception) {
                null
            }
        }

        private fun parseMineInfo(payload: MineInfoPayload): MineInfo? {
            return try {
                val gson = Gson()
                val json = gson.toJson(payload)
                gson.fromJson(json, MineInfo::class.java)
            } catch (e: Exception) {
                null
            }
        }
    }
}
