package io.dcloud.zhuanzhuanmao.wxapi;

import io.dcloud.share.mm.AbsWXCallbackActivity;

/**
 *
 *	微信登录分享的回调activity。
 *
 */
public class  WXEntryActivity extends AbsWXCallbackActivity{
}
