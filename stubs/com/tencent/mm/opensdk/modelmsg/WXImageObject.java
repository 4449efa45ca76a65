// Stand-in for the WeChat Open SDK, which only hands over to the WeChat app, and that can't run here.
package com.tencent.mm.opensdk.modelmsg;

public class WXImageObject {
    public String imagePath;

    public void setImagePath(String path) {
        imagePath = path;
    }
}
