/*
 * Declares an activity with no layout or behaviour beyond the base onCreate.
 */
package com.example.cca.common

import android.os.Bundle

import androidx.appcompat.app.AppCompatActivity

class SpaceWhiteActivity : AppCompatActivity() {
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
    }
}
