// Stand-in for Bugly's BuglyStrategy (the settings handed to Bugly.init). The real
// com.tencent.bugly:crashreport does not run under Robolectric (it reads /proc and fails inside
// its own reporting threads) and would report to a remote server, so it is not used here.
package com.tencent.bugly;

public class BuglyStrategy {
    private String appChannel;

    public BuglyStrategy setAppChannel(String appChannel) {
        this.appChannel = appChannel;
        return this;
    }

    public String getAppChannel() {
        return appChannel;
    }
}
