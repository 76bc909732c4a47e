/*
 * Data holder pairing a version string and defaultLang with an ordered list of WnBlock.
 */
package com.example.cca.model.remoteconfig.whatsnew

data class WhatsNewV2(
    val version: String,
    val defaultLang: String,
    val blocks: List<WnBlock>
)
