// Stand-in for the WeChat Open SDK, which only hands over to the WeChat app, and that can't run here.
package com.tencent.mm.opensdk.modelbase;

public abstract class BaseReq {
    public String transaction;

    public abstract int getType();
}
