/*
 * Realm-persisted chat turn with its text, role, finish reason, token count, like and dislike
 * flags, and optional image path or Base64 image data.
 */
package com.example.cca.model.V2

import io.realm.RealmObject
import io.realm.annotations.PrimaryKey

/**
 * By default the primary key is the construction time in milliseconds, from
 * System.currentTimeMillis().
 */
open class  TalkModel (
    @PrimaryKey var id: Long = System.currentTimeMillis(),
    var content: String = "",
    var type: Int = 0,
    var role: String = "",
    var finish_reason: String = "",
    var isDone: Boolean = false,
    var isIAP: Boolean = false,
    var isAds: Boolean = false,
    var tokenNumber: Int = 0,
    var isLike: Boolean = false,
    var isDislike: Boolean = false,
    var imagePath: String = "", // Lưu đường dẫn của hình ảnh
    // Flags and ids the first-generation homes set on their rows.
    var messageID: String? = null,
    var isUpgrade: Boolean = false,
    var isUpgradeSpeech: Boolean = false,
    var isRequestImage: Boolean = false,
    var isLastText: Boolean = false,
    var isEnd: Boolean = false,
    var isRightToLeft: Boolean = false,
    var firstConversation: Boolean = false,
    var splashIAP: Boolean = false,
    var imageAsBase64: String = ""
) : RealmObject() {

    /**
     * True only when finish_reason is exactly "length"; any other value, including the empty
     * default, gives false.
     */
    val isFinishLength: Boolean
        get() = finish_reason == "length"
}
