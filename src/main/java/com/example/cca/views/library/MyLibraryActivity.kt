/*
 * Activity whose screen is built with Compose, passing itself and its view model to
 * MyLibraryContent.
 */
package com.example.cca.views.library

import android.os.Bundle
import androidx.activity.compose.setContent
import androidx.activity.viewModels
import com.example.cca.common.BaseActivity

class MyLibraryActivity : BaseActivity(){
    /**
     * Created lazily on first access and kept across configuration changes, so recreating the
     * activity reuses it.
     */
    private val viewModel: MyLibraryViewModel by viewModels()

    override fun onCreate(
        savedInstanceState: Bundle?
    ) {
        super.onCreate(savedInstanceState)
        setContent{
            MyLibraryContent(this, viewModel)
        }
    }
}
