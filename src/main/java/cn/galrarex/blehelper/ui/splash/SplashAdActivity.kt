/*
 * Shows a splash ad over its own layout and closes itself when the ad finishes, or at once when
 * AdHelper creates none. Unlike SplashActivity it requests no permissions and opens no other
 * screen. The ad gets the activity's resume, stop and destroy events.
 */
package cn.galrarex.blehelper.ui.splash

import android.os.Bundle
import android.view.KeyEvent
import cn.wandersnail.commons.util.UiUtils
import cn.wandersnail.router.ad.SplashAd
import cn.galrarex.blehelper.R
import cn.galrarex.blehelper.appconfig.AdHelper
import cn.galrarex.blehelper.databinding.SplashActivityBinding
import cn.galrarex.blehelper.ui.BaseSimpleBindingActivity

class SplashAdActivity : BaseSimpleBindingActivity<SplashActivityBinding>() {
    private var splashAd : SplashAd? = null

    override fun getLayoutId() = R.layout.splash_activity

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // A null ad finishes the activity immediately.
        splashAd = AdHelper.createSplashAd(this,binding.container,UiUtils.getDisplayScreenHeight(),false)
        if(splashAd == null){
            finish()
        }else{
            splashAd!!.show {
                finish()
            }
        }
    }

    override fun onDestroy() {
        splashAd?.destroy()
        super.onDestroy()
    }

    //屏蔽掉2个按钮
    override fun onKeyDown(keyCode: Int, event: KeyEvent): Boolean {
        // Back and home are consumed, so the user cannot skip the ad this way.
        return when(keyCode){
            KeyEvent.KEYCODE_BACK -> true
            KeyEvent.KEYCODE_HOME -> true
            else -> super.onKeyDown(keyCode, event)
        }
    }

    override fun onResume() {
        super.onResume()
        splashAd?.onActivityResume()
    }

    override fun onStop() {
        super.onStop()
        splashAd?.onActivityStop()
    }
}
