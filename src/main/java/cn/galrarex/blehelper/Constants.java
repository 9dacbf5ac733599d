/*
 * Collects constants shared across the app: small integer codes, string keys whose own comments
 * name the setting or record each stands for, charset names, web addresses, intent extra keys and
 * broadcast action strings. Interface fields are implicitly public static final, so the explicit
 * final static on some members changes nothing. Any class can read them qualified or implement the
 * interface to use them unqualified, and since each one is a compile-time constant, its value is
 * copied into the code that uses it.
 */
package cn.galrarex.blehelper;

/**
 * 常量
 */
public interface Constants {
    /**
     * Setting mode codes run consecutively from 0 to 3, so any stored or passed value compared
     * against them has to use this same numbering.
     */
    int SETTING_MODE_0 = 0;
    int SETTING_MODE_1 = 1;
    int SETTING_MODE_2 = 2;
    int SETTING_MODE_3 = 3;
    /**设置换行符*/
    String LINE_BREAK_KEY = "line_break";
    /**扫描时间设置*/
    String SCAN_PERIOD_KEY = "scan_period";
    /**设备页面设置*/
    String DEV_PAGE_SETTINGS_KEY = "dev_page_settings";
    /**从机模式设置*/
    String SLAVE_MODE_SETTINGS_KEY = "slave_mode_settings";
    /**设置语言*/
    String LANGUAGE_KEY = "language";
    /**是否拒绝了读取手机状态权限*/
    String DENY_READ_PHONE_STATE_PERMISSION_KEY = "deny_read_phone_state_permission";
    /**
     * Charset names written in lower case; Java charset lookup ignores case, so these strings can
     * go straight to Charset.forName, new String(bytes, name) or String.getBytes(name) as they
     * are.
     */
    String GB18030_CHARSET = "gb18030";
    String GB2312_CHARSET = "gb2312";
    String GBK_CHARSET = "gbk";
    String US_ASCII_CHARSET = "us-ascii";
    String UTF_8_CHARSET = "utf-8";
    String ISO_8859_1_CHARSET = "iso-8859-1";
    /**字符集*/
    String ENCODING_KEY = "encoding";
    /**日志开启的数量*/
    String LOG_ENABLE_COUNT_KEY = "log_enable_count";
    /**当前选择的主题*/
    String APP_THEME_KEY = "app_theme";
    /**客户端token信息*/
    String CLIENT_TOKEN_INFO_KEY = "client_token_info";
    /**是否已展示隐私政策*/
    String PRIVACY_POLICY_SHOWN_KEY = "privacy_policy_shown";
    /**上次显示通知弹窗的时间*/
    String LAST_NOTICE_SHOW_TIME_KEY = "last_notice_show_time";
    /**上次显示评分提示的时间*/
    String LAST_SHOW_SCORE_PROMPT_TIME_KEY = "last_show_score_prompt_time";
    /**上次提示版本更新的时间*/
    String LAST_UPDATE_PROMPT_TIME_KEY = "last_update_prompt_time";
    /**不再提示评分*/
    String NOT_SHOW_SCORE_AGAIN_KEY = "not_show_score_again";
    /**是否已显示进入日志选择的提示*/
    String TO_ENTER_LOG_SELECTION_TIP_SHOWN_KEY = "to_enter_log_selection_tip_shown";
    /**上次显示通知弹窗的内容*/
    String LAST_NOTICE_KEY = "last_notice";
    /**是否首次运行app*/
    String FIRST_TIME_RUN_KEY = "first_time_run";
    /**精简版写数据和日志打印的设置*/
    String LITE_WRITE_AND_LOG_PRINT_SETTINGS_KEY = "lite_write_and_log_print_settings";
    /**上次显示广告的时间（毫秒）*/
    String LAST_FILE_MAIN_INST_AD_SHOWING_MILLIS_KEY = "last_file_main_inst_ad_showing_millis";
    /**用户token信息*/
    String USER_TOKEN_INFO_KEY = "user_token_info";
    /**上次的广告控制信息*/
    String LAST_AD_CONTROL_INFO_KEY = "last_ad_control_info";
    /**扫描器类型*/
    String SCANNER_TYPE_KEY = "scanner_type";
    /**日志缓存大小*/
    String LOG_CACHE_SIZE_KEY = "log_cache_size";
    /**写历史记录最大值*/
    String WRITE_HISTORY_RECORDS_SIZE_KEY = "write_history_records_size";
    /**是否排除广播包里没有携带名称的BLE设备*/
    String EXCLUDE_NULL_NAME_KEY = "exclude_null_name";
    /**是否按信号强度排序*/
    String ORDER_BY_RSSI_KEY = "order_by_rssi";
    /**上次退出弹窗广告的显示时间*/
    String LAST_EXIT_DIALOG_AD_SHOWING_MILLIS_KEY = "last_exit_dialog_ad_showing_millis";
    /**上次连接的设备*/
    String LAST_CONNECTED_DEV_KEY = "last_connected_dev";
    /**
     * Write mode codes reuse the values 0 to 3 that the setting modes above also use, so a bare
     * int does not show which of the two sets it belongs to; the surrounding code has to know
     * which set it is reading.
     */
    final static int WRITE_MODE_0 = 0;
    final static int WRITE_MODE_1 = 1;
    final static int WRITE_MODE_2 = 2;
    final static int WRITE_MODE_3 = 3;
    // 状态
    final static int STATE_0 = 0;
    final static int STATE_1 = 1;
    final static int STATE_2 = 2;

    /**
     * 隐私政策地址
     */
    String POLICY_URL = "https://www.sampleapps.example/policy/index.html";
    String APP_POLICY_URL = "https://www.apphome.example/about/ble/app-policy.html";
    /**
     * 广告控制配置地址
     */
    String ADS_CONFIG_URL = "https://gitee.com/sample_user/app-config/raw/master/ads/simplepic.json";
    String HEX_FORMAT = "hex";
    // 写数据的服务
    String WRITE_SERVICE_KEY = "writeService";
    // 写数据的特征
    String WRITE_CHARACTERISTIC_KEY = "writeCharacteristic";
    // 写入类型
    String WRITE_TYPE_KEY = "wirteType";
    // 值
    String VALUE_KEY = "value";
    // 设备地址
    String ADDRESS_KEY = "address";
    // 设备
    String DEVICE_KEY = "device";
    // 设备别名
    String ALIAS_KEY = "alias";
    // 链接
    String URL_KEY = "url";
    // 标题
    String TITLE_KEY = "title";

    int DEFAULT_VALUE_12 = 12;

    /**
     * Intent actions are matched by exact string equality, so a sender and its receiver's filter
     * only meet when both use the same constant from this list.
     */
    String ACTION_RESCAN = "cn.sampleapps.bleutility.ACTION_RESCAN";
    String ACTION_RECREATE_ACTIVITY = "cn.sampleapps.bleutility.ACTION_RECREATE_ACTIVITY";
    String ACTION_WRITE_CHARAC_SELECTED = "cn.sampleapps.bleutility.ACTION_WRITE_CHARAC_SELECTED";
    String ACTION_DEVICE_SLIDE_OPEN = "cn.sampleapps.bleutility.ACTION_DEVICE_SLIDE_OPEN";
    String ACTION_DEVICE_SLIDE_CLOSE = "cn.sampleapps.bleutility.ACTION_DEVICE_SLIDE_CLOSE";
    String ACTION_RECOMMEND_APP_GOT = "cn.sampleapps.bleutility.ACTION_RECOMMEND_APP_GOT";
    String ACTION_FILL_DATA_TO_WRITE_BOX = "cn.sampleapps.bleutility.ACTION_FILL_DATA_TO_WRITE_BOX";
    /**
     * 传递页面返回结果的事件
     */
    String ACTION_ON_ACTIVITY_RESULT = "cn.sampleapps.bleutility.ACTION_ON_ACTIVITY_RESULT";
    /**
     * Receivers match the string value, not the constant's name, so code that listens for this
     * event must refer to the constant instead of retyping its text.
     */
    String ACTION_ON_DEVICE_ACTIVITY_DESTROYED = "cn.sampleapps.bleutility.ACTION_ON_DEVICE_ACTIVITY_DESTORYED";
}
