/*
 * Empty subclass that takes all of its behaviour from the inherited WXCallbackActivity.
 */
package com.talritix.car.wxapi;

import com.umeng.socialize.weixin.view.WXCallbackActivity;

public class WXEntryActivity extends WXCallbackActivity {
}
