/*
 * Builds the Expires value for cookies: now plus 365 days, formatted in GMT.
 */
package cookie

import java.text.SimpleDateFormat
import java.util.Date
import java.util.Locale
import java.util.TimeZone

/**
 * The lifetime of the cookies the hybrid pages get from the app.
 */
class CookieConfig {
    companion object {
        /**
         * The L keeps the arithmetic in long, because 31,536,000,000 ms would overflow an Int.
         */
        private const val LIFETIME_MS = 365L * 24 * 60 * 60 * 1000

        /** A year from now, in the cookie date format (RFC 1123, GMT). */
        fun getExpiresTime(): String {
            // Locale.US keeps the day and month names in English, as the cookie date format needs.
            val format = SimpleDateFormat("EEE, dd MMM yyyy HH:mm:ss 'GMT'", Locale.US)
            format.timeZone = TimeZone.getTimeZone("GMT")
            return format.format(Date(System.currentTimeMillis() + LIFETIME_MS))
        }
    }
}
