// Stand-in for the Qonversion SDK's remote config (SDK not served).
package com.qonversion.android.sdk.dto

class QRemoteConfig(val payload: Map<String, Any>)
