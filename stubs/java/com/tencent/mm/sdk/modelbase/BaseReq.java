package com.tencent.mm.sdk.modelbase;

/** Stand-in for the WeChat SDK's BaseReq: the type of every request sent to WeChat. */
public abstract class BaseReq {
}
