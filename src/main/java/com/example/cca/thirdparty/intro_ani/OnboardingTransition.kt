/*
 * Declares private spring and duration constants, usable only inside this file.
 */
package com.example.cca.thirdparty.intro_ani

private const val SPRING_TENSION = 1.5f // 弹簧效果强度

private const val DEFAULT_DURATION = 700L

private const val LOW_END_DURATION = 300L // 低端设备动画时长
