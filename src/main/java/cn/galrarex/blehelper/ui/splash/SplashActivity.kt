/*
 * Runs the launch flow: on the first launch a privacy dialog appears after 500 ms, and agreeing
 * stores a flag in MMKV, requests permissions and notifies the application, while declining closes
 * the activity. The callback set in onCreate decides from the refused permissions whether to show
 * the permission dialog or go on to the splash ad. The ad finishing, or no ad being created, leads
 * to MainActivity through goToMain. permissionsRequester is created at the start of onCreate,
 * before any path that uses it, and splashAd receives the activity's resume, stop and destroy
 * events.
 */
package cn.galrarex.blehelper.ui.splash

import android.Manifest
import android.Manifest.permission.READ_EXTERNAL_STORAGE
import android.Manifest.permission.READ_PHONE_STATE
import android.Manifest.permission.WRITE_EXTERNAL_STORAGE
import android.content.Intent
import android.os.Build
import android.os.Bundle
import android.view.KeyEvent
import cn.wandersnail.commons.helper.PermissionsRequester
import cn.wandersnail.commons.util.UiUtils
import cn.wandersnail.router.ad.SplashAd
import cn.wandersnail.widget.dialog.DefaultAlertDialog
import cn.galrarex.blehelper.MyApplication
import cn.galrarex.blehelper.R
import cn.galrarex.blehelper.appconfig.AdHelper
import cn.galrarex.blehelper.appconfig.AppUtils
import cn.galrarex.blehelper.databinding.SplashActivityBinding
import cn.galrarex.blehelper.ui.BaseSimpleBindingActivity
import cn.galrarex.blehelper.ui.dialog.PrivacyPolicyDialog
import cn.galrarex.blehelper.ui.main.MainActivity
import com.tencent.mmkv.MMKV

class SplashActivity : BaseSimpleBindingActivity<SplashActivityBinding>() {
    /**
     * Shared by onCreate, the dialog's retry button and onRequestPermissionsResult; goToMain
     * clears its callback so later permission results no longer reach showPermissionDialog or
     * showSplashAd.
     */
    private var permissionsRequester: PermissionsRequester? = null
    /**
     * Stays null when AdHelper creates no ad, and the lifecycle methods then skip it.
     */
    private var splashAd : SplashAd? = null

    /**
     * Receives only the refused permissions. Cancel moves on to the ad. Retry requests the same
     * list again, and that result returns through the onCreate callback, so this dialog can appear
     * again.
     */
    private fun showPermissionDialog(permissions: ArrayList<String>) {
        DefaultAlertDialog(this)
            .setMessage(R.string.lack_permissions)
            .setNegativeButton(R.string.cancel) {
                // The stored flag makes onCreate leave READ_PHONE_STATE out of the request on
                // later launches.
                if(permissions.contains(Manifest.permission.READ_PHONE_STATE)){
                    //拒绝了读设备信息权限
                    MMKV.defaultMMKV().encode("deny_read_phone_state_permission",true)
                }
                showSplashAd()
            }
            .setPositiveButton(R.string.request_permission) {
                permissionsRequester!!.checkAndRequest(permissions)
            }
            .show()
    }

    private fun goToMain() {
        permissionsRequester?.setCallback(null)
        AppUtils.startActivity(this,
            Intent(this, MainActivity::class.java)
        )
        finish()
    }

    private fun showSplashAd() {
        // A null result means there is no ad to show, so the activity goes straight to
        // MainActivity.
        splashAd = AdHelper.createSplashAd(this,binding.container,UiUtils.getDisplayScreenHeight(),false)
        if(splashAd == null){
            goToMain()
        }else{
            splashAd!!.show {
                goToMain()
            }
        }
    }

    override fun getLayoutId() = R.layout.splash_activity

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        permissionsRequester = PermissionsRequester(this)
        val permissions = arrayListOf(
            READ_EXTERNAL_STORAGE,
            WRITE_EXTERNAL_STORAGE,
            Manifest.permission.ACCESS_FINE_LOCATION
        )
        // decodeBool gives false for a missing key, so phone state is requested until the user
        // once cancels the dialog after refusing it.
        if(!MMKV.defaultMMKV().decodeBool("deny_read_phone_state_permission")){
            permissions.add(READ_PHONE_STATE)
        }
        // Only location, phone state, or storage write below API 29 bring up the dialog. For
        // example, on API 30 a refusal of WRITE_EXTERNAL_STORAGE alone goes straight to the ad,
        // and a refusal of READ_EXTERNAL_STORAGE alone never does.
        permissionsRequester!!.setCallback { refusedPermissions ->
            if (refusedPermissions.isNotEmpty() && (refusedPermissions.contains(Manifest.permission.ACCESS_FINE_LOCATION)
                        //存储权限只有小于29才重要
                        || (Build.VERSION.SDK_INT < Build.VERSION_CODES.Q && refusedPermissions.contains(WRITE_EXTERNAL_STORAGE))
                        || refusedPermissions.contains(READ_PHONE_STATE))
            ) {
                showPermissionDialog(ArrayList(refusedPermissions))
            } else {
                showSplashAd()
            }
        }
        // Permissions are requested only once the privacy policy has been agreed to, either on an
        // earlier launch or in the dialog below.
        if(MMKV.defaultMMKV().decodeBool("privacy_policy_shown")){
            permissionsRequester!!.checkAndRequest(permissions)
        }else{
            val dlg = PrivacyPolicyDialog(this)
            dlg.setCallback {
                if(it){
                    MMKV.defaultMMKV().encode("privacy_policy_shown",true)
                    permissionsRequester!!.checkAndRequest(permissions)
                    MyApplication.getInstance().onPrivacyAgreed()
                }else{
                    finish()
                }
            }
            // The dialog is posted on the container and appears 500 ms later.
            binding.container.postDelayed(DialogShowRunnable(dlg),500)
        }
    }

    private class DialogShowRunnable(val dialog: PrivacyPolicyDialog) : Runnable{
        override fun run() {
            dialog.show()
        }
    }

    override fun onDestroy() {
        splashAd?.destroy()
        super.onDestroy()
    }

    //屏蔽掉2个按钮
    override fun onKeyDown(keyCode: Int, event: KeyEvent): Boolean {
        // Returning true consumes back and home, so the splash cannot be left while the permission
        // or ad flow is still running.
        return when(keyCode){
            KeyEvent.KEYCODE_BACK -> true
            KeyEvent.KEYCODE_HOME -> true
            else -> super.onKeyDown(keyCode, event)
        }
    }

    override fun onRequestPermissionsResult(
        requestCode: Int,
        permissions: Array<String>,
        grantResults: IntArray
    ) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults)
        // Forwarding the result lets the requester call the callback installed in onCreate.
        permissionsRequester?.onRequestPermissionsResult(requestCode, permissions, grantResults)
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
