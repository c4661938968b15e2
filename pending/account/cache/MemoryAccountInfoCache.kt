/*
 * Keeps account info in memory in front of a replaceable backing store, which is a
 * shared-preferences store by default. Reads return the in-memory copy once it is loaded and
 * otherwise ask the backing store. Writes update both, memory first. The nested store turns the
 * account into JSON with Gson, then into Base64, and keeps it under one preference key; reading
 * reverses these steps.
 */
package account.cache

import android.content.Context
import android.util.Base64
import com.google.gson.Gson
import com.cyvonex.vkradio.account.cache.AccountInfoCache
import com.cyvonex.vkradio.account.data.AccountInfo
import java.nio.charset.Charset

class MemoryAccountInfoCache(context: Context) : AccountInfoCache {
    /**
     * Every write reaches this backing store, and reads fall back to it; setDiskCache swaps it.
     */
    private var cache: AccountInfoCache = SharedPrefsCache(context)
    private var accountInfo: AccountInfo? = null

    fun setDiskCache(diskCache: AccountInfoCache) {
        this.cache = diskCache
        // Dropping the memory copy makes the next read load from the new store instead of
        // returning the old store's account.
        accountInfo = null
    }

    override fun getAccountInfo(): AccountInfo? {
        // Only a non-null result is kept, so while the store holds nothing every read asks it
        // again.
        if (accountInfo == null) {
            accountInfo = cache.getAccountInfo()
        }
        return accountInfo
    }

    override fun setAccountInfo(info: AccountInfo?) {
        accountInfo = info
        cache.setAccountInfo(info)
    }

    // Persists the account as Base64-encoded JSON in shared preferences.
    class SharedPrefsCache(var context: Context) : AccountInfoCache {
        private val prefsName = "account_info"
        
        override fun getAccountInfo(): AccountInfo? {
            val sharedPrefs = context.getSharedPreferences(prefsName, Context.MODE_PRIVATE)
            // With the empty default, decodeBase64 returns null, so a missing key reads as no
            // account.
            val parentInfoEnc = sharedPrefs.getString("parent_info", "")
            return readJson(Gson(), AccountInfo::class.java, parentInfoEnc)
        }

        override fun setAccountInfo(info: AccountInfo?) {
            val sharedPrefs = context.getSharedPreferences(prefsName, Context.MODE_PRIVATE)
            val editor = sharedPrefs.edit()
            val json = Gson().toJson(info)
            val base64ParentInfo = encodeBase64(json)
            editor.putString("parent_info", base64ParentInfo).apply()
        }

        fun <T> readJson(gson: Gson, cls: Class<T>?, raw: String?): T? {
            val decoded = decodeBase64(raw)
            return if (decoded.isNullOrEmpty()) {
                null
            } else {
                try {
                    gson.fromJson(decoded, cls)
                } catch (e: Exception) {
                    // Malformed or mismatched JSON reads as no account instead of throwing.
                    null
                }
            }
        }

        private fun encodeBase64(str: String): String {
            return if (str.isNullOrEmpty()) {
                ""
            } else {
                try {
                    Base64.encodeToString(str.toByteArray(Charset.forName("UTF-8")), Base64.DEFAULT)
                } catch (e: Exception) {
                    ""
                }
            }
        }

        private fun decodeBase64(bytes: String?): String? {
            return if (bytes.isNullOrEmpty()) {
                null
            } else {
                try {
                    String(Base64.decode(bytes, Base64.DEFAULT), Charset.forName("UTF-8"))
                } catch (e: Exception) {
                    null
                }
            }
        }
    }
}
