// Stand-in for the in-house nwphotospicker library's SmoothCheckBox (not in the tree): a plain check box.
package com.jalvenor.nwphotospicker.views

import android.content.Context
import android.util.AttributeSet
import androidx.appcompat.widget.AppCompatCheckBox

class SmoothCheckBox @JvmOverloads constructor(context: Context, attrs: AttributeSet? = null) : AppCompatCheckBox(context, attrs)
