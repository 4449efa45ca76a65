// Stand-in for the WeChat Open SDK, which only hands over to the WeChat app, and that can't run here.
package com.tencent.mm.opensdk.modelmsg;

public class WXMediaMessage {
    // a WXTextObject or a WXImageObject
    public Object mediaObject;
    public String description;
    public byte[] thumbData;
}
