/*
 * Reads Build.VERSION.SDK_INT once by reflection. The value is null when the field is unreachable,
 * not an Int, or not positive.
 */
package app.android.sdk

internal object SdkVersion {
    @JvmField
    val sdkInt: Int? = try {
        val buildClass = Class.forName("android.os.Build\$VERSION")
        val sdkIntField = buildClass.getField("SDK_INT")
        val v = sdkIntField.get(null)
        val version = v as? Int
        version?.takeIf { (it ?: 0) > 0 }
    } catch (@Suppress("unused_variable") t: Throwable) {
        null
    }
}
