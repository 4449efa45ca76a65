// Stand-in for the WeChat Open SDK, which only hands over to the WeChat app, and that can't run here.
package com.tencent.mm.opensdk.modelbase;

public class BaseResp {
    public int errCode;
    private final int mType;

    /**
     * Concrete here; the real BaseResp is abstract.
     */
    public BaseResp(int type, int errCode) {
        mType = type;
        this.errCode = errCode;
    }

    public int getType() {
        return mType;
    }
}
