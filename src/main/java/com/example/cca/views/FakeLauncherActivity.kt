/*
 * Shows a holding layout, waits for CCARemoteConfig.get to call back, then opens one of two splash
 * screens and closes itself.
 */
package com.example.cca.views

import android.content.Intent
import android.os.Bundle
import androidx.appcompat.app.AppCompatActivity
import com.blogspot.atifsoftwares.animatoolib.Animatoo
import com.example.cca.R
import com.example.cca.manager.CCARemoteConfig
import com.example.cca.views.splash.SplashNewActivity
import com.example.cca.views.Splash.SplashActivity

class FakeLauncherActivity : AppCompatActivity() {

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_fake_luncherctivity)
        // Reading the mode inside the callback means it is checked only after get reports back.
        CCARemoteConfig.get { gotoSplash() }
    }

    private fun gotoSplash() {
        // A mode of 1 opens SplashNewActivity, and any other value opens SplashActivity.
        val nextIntent = Intent(this,
            if (CCARemoteConfig.getUiPointMode() == 1) SplashNewActivity::class.java else SplashActivity::class.java
        )
        startActivity(nextIntent)
        Animatoo.animateFade(this)
        // Finishing stops Back from returning here.
        finish()

    }
}
