// Stand-in for the utility library's environment switch: keeps the debug screen's choices (test
// or live environment, API/ID/web/push hosts) for the running process.
package com.velbeno.utility.env;

public class EnvConfig {
    public static final EnvConfig instance = new EnvConfig();

    private String appInfo;
    private boolean testEnv;
    private boolean imsdkTestEnv;
    private String apiHost;
    private String idHost;
    private String webHost;
    private String pushHost;

    public String getAppInfo() {
        return appInfo;
    }

    public boolean isTestEnv() {
        return testEnv;
    }

    public void setTestEnv(boolean testEnv) {
        this.testEnv = testEnv;
    }

    public void setImsdkTestEnv(boolean imsdkTestEnv) {
        this.imsdkTestEnv = imsdkTestEnv;
    }

    public void setApiHost(String apiHost) {
        this.apiHost = apiHost;
    }

    public void setIdHost(String idHost) {
        this.idHost = idHost;
    }

    public void setWebHost(String webHost) {
        this.webHost = webHost;
    }

    public void setPushHost(String pushHost) {
        this.pushHost = pushHost;
    }
}
