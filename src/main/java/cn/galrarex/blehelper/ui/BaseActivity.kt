package cn.galrarex.blehelper.ui

import android.annotation.SuppressLint
import androidx.appcompat.app.AppCompatActivity

/**
 * Common base of the app's activities. It declares no layout id: the binding bases take theirs
 * from ViewModelHost.getLayoutId or BaseSimpleBindingActivity.getLayoutId.
 */
@SuppressLint("Registered")
open class BaseActivity : AppCompatActivity()
