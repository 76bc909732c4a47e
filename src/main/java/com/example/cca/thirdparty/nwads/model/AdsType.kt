/*
 * Ad formats, each paired with a lowercase string value.
 */
package com.example.cca.thirdparty.nwads.model

enum class AdsType(val value:String) {
    BANNER("banner"),
    FULL("full"),
    NATIVE("native"),
    OPEN("open"),
    REWARD("reward"),
}
