/*
 * Keeps the signed-in account in memory with a disk copy behind it. Reads fill the memory copy
 * from the disk cache the first time they need it, writes go to both, and swapping the disk cache
 * drops the memory copy. The default disk cache stores the account as Gson JSON, Base64-encoded
 * from UTF-8 bytes, under one SharedPreferences key. Any decode or parse failure reads back as
 * null.
 */
package cn.com.cyvonex.engine.suits.vklogincore.cache

import com.cyvonex.vkradio.account.cache.AccountInfoCache

import android.content.Context
import android.text.TextUtils
import android.util.Base64

import cn.com.cyvonex.engine.suits.vklogincore.data.AccountInfo

import com.google.gson.Gson

import java.nio.charset.Charset

class AccountInfoCacheImpl(context: Context): AccountInfoCache {

    private var accountInfo: AccountInfo? = null
    private var diskCache: AccountInfoCache = DefaultDiskCache(context)

    override fun getAccountInfo(): AccountInfo? {
        // A null result from disk leaves the field null, so each later call reads disk again until
        // an account is set.
        if(accountInfo == null){
            accountInfo = diskCache.getAccountInfo()
        }
        return accountInfo
    }

    override fun setAccountInfo(accountInfo: AccountInfo?) {
        this.accountInfo = accountInfo
        diskCache.setAccountInfo(accountInfo)
    }

    /**
     * 配置缓存
     */
    fun setDiskCache(diskCache: AccountInfoCache) {
        this.diskCache = diskCache
        // Cleared so that the next read loads from the new cache instead of returning the old
        // cache's account.
        accountInfo = null
    }

    class DefaultDiskCache(var context: Context): AccountInfoCache {

        private val FILE_NAME = "account_info"

        override fun getAccountInfo(): AccountInfo? {
            val sp = context.getSharedPreferences(FILE_NAME, Context.MODE_PRIVATE)
            // A missing key yields the empty default, which base64Decode turns into null, so
            // decode returns null.
            val json: String? = sp.getString("parent_info", "")
            return decode(Gson(), AccountInfo::class.java, json)
        }

        override fun setAccountInfo(accountInfo: AccountInfo?) {
            val sp = context.getSharedPreferences(FILE_NAME, Context.MODE_PRIVATE)
            // apply writes in the background. A null account becomes the JSON text null, which
            // decode later reads back as null.
            sp.edit().putString("parent_info", base64Encode(Gson().toJson(accountInfo))).apply()
        }

        fun <T> decode(gson: Gson, cls: Class<T>?, json: String?): T? {
            val decoded = base64Decode(json)
            if (TextUtils.isEmpty(decoded)) return null
            return try {
                gson.fromJson(decoded, cls)
            } catch (e: Exception) {
                null
            }
        }

        private fun base64Decode(cipher: String?): String? {
            if (TextUtils.isEmpty(cipher)) return null
            try {
                return String(Base64.decode(cipher, Base64.DEFAULT), Charset.forName("UTF-8"))
            } catch (e: Exception) {
            }
            return null
        }


        private fun base64Encode(txt: String?): String {
            if (TextUtils.isEmpty(txt)) return ""
            return try {
                Base64.encodeToString(txt!!.toByteArray(Charset.forName("UTF-8")), Base64.DEFAULT)
            } catch (e: Exception) {
                ""
            }
        }
    }
}
