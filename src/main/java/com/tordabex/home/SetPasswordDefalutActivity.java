package com.tordabex.home;

/**
 * 默认样式下的开机密码页（SetPassWordActivity.launch 在 isDefaultMode 时打开），
 * 与 SetPassWordActivity 读取同一个 "LOCATION_SERVICE_INFO_BEANS"。
 */
public class SetPasswordDefalutActivity extends SetPassWordActivity {
}
