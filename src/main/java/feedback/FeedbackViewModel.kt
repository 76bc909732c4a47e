/*
 * Shared string helpers for building and displaying feedback text, kept in the companion so they
 * can be called without a view model instance.
 */
package feedback

import com.example.cca.common.BaseViewModel

class FeedbackViewModel : BaseViewModel() {


    companion object {

        /**
         * Produces one bulleted line that already ends in a newline, so lines can be concatenated
         * directly.
         */
        fun formatLine(key: String, value: String): String = "- $key : $value\n"

        fun capitalize(_str: String): String {
            // Only the first character is changed and the rest is kept as is; an empty input
            // returns early instead of failing on index 0.
            if (_str.isEmpty()) return ""
            return if (_str[0].isUpperCase()) {
                _str
            } else {
                _str[0].uppercaseChar() + _str.substring(1)
            }
        }

        /**
         * Formats a byte count with comma-grouped digits, scaled down to KB or MB when large enough.
         */
        fun formatSize(v: Long): String {
            var value = v
            var suffix: String? = null
            // Integer division truncates: 1536000 bytes gives 1500 with KB, and 1234567 gives
            // 1205, then 1 with MB; values below 1024 get no suffix.
            if (value >= 1024) {
                value /= 1024
                if (value >= 1024) {
                    value /= 1024
                    suffix = "MB"
                } else {
                    suffix = "KB"
                }
            }
            val sb = StringBuilder(value.toString())
            // Commas are inserted every three digits from the right: "1500" has length 4, so a
            // single comma at index 1 gives "1,500".
            var i = sb.length - 3
            while (i > 0) {
                sb.insert(i, ',')
                i -= 3
            }
            if (suffix != null) {
                sb.append(suffix)
            }
            return sb.toString()
        }


    }
}
