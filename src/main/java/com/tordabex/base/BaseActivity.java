package com.tordabex.base;

import androidx.appcompat.app.AppCompatActivity;

/**
 * 页面基类（WebActivity、SouGouWebActivity 用 setSupportActionBar 设置自己的 Toolbar）。
 */
public class BaseActivity extends AppCompatActivity {
}
