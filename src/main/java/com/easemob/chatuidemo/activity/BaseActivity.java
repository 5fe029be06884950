package com.easemob.chatuidemo.activity;

/**
 * 聊天相关页面的基类，沿用应用的BaseActivity（mContext、标题栏、图片加载）
 */
public class BaseActivity extends com.my.base.BaseActivity {
}
