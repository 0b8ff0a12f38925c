package com.tencent.mm.sdk.modelbase;

/**
 * Stand-in for the WeChat SDK's response to an app request (com.tencent.mm.sdk.modelbase), a type
 * only.
 */
public abstract class BaseResp {
}
