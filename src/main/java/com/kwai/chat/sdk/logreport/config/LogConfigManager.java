/*
 * Process-wide singleton that holds an upload config and keeps a record, in shared preferences, of
 * the link-log directories used by logged-in sessions. registerLogRootDir runs on a background
 * pool. It adds the current client's link-log directory to a comma-separated list under
 * KEY_LOG_ROOT_DIRS, unless that directory is already in the list.
 */
package com.kwai.chat.sdk.logreport.config;

import android.text.TextUtils;

import com.kwai.chat.components.common.global.GlobalContext;
import com.kwai.chat.sdk.signal.KwaiSignalManager;
import com.kwai.chat.sdk.threading.ThreadPools;
import com.kwai.chat.sdk.utils.SpUtils;

public class LogConfigManager {

    private int maxLogSize = 1024 * 1024; //超出日志文件大小限制
    private UploadConfig config;
    /**
     * Created eagerly when the class loads, so getInstance needs no locking and always returns
     * this one object.
     */
    private static LogConfigManager sInstance = new LogConfigManager();

    private LogConfigManager(){}

    public static LogConfigManager getInstance(){
        return sInstance;
    }

    public void setConfig(UploadConfig config) {
        this.config = config;
    }
    
    public void registerLogRootDir(){
        ThreadPools.submitTask(new Runnable() {
            @Override
            public void run() {
                // Nothing is recorded unless a directory is configured and the user is logged in
                // at the moment the task runs, not when it was submitted.
                if(KwaiSignalManager.getInstance().getClientAppInfo().getLinkLogFileDir() != null
                        && KwaiSignalManager.getInstance().getClientUserInfo().isLogin()) {
                    String dirs = SpUtils.getString2(GlobalContext.getContext(), "KEY_LOG_ROOT_DIRS", "");
                    // With a missing or empty stored value, the directory becomes the whole list,
                    // with no leading comma.
                    if(TextUtils.isEmpty(dirs)){
                        SpUtils.putString2(GlobalContext.getContext(), "KEY_LOG_ROOT_DIRS", KwaiSignalManager.getInstance().getClientAppInfo().getLinkLogFileDir());
                    } else {
                        // Example: stored "a,b" and current directory "c" give "a,b,c"; current
                        // directory "b" leaves the value unwritten.
                        String[] dirArray = dirs.split(",");
                        if (dirArray != null && dirArray.length > 0) {
                            boolean existDir = false;
                            for(String s : dirArray){
                                // The match is an exact string comparison, so paths that differ
                                // only by a trailing slash are stored as separate entries.
                                if(s.equals(KwaiSignalManager.getInstance().getClientAppInfo().getLinkLogFileDir())) {
                                    existDir = true;
                                    break;
                                }
                            }
                            if(!existDir) {
                                String rootDir = dirs + "," + KwaiSignalManager.getInstance().getClientAppInfo().getLinkLogFileDir();
                                SpUtils.putString2(GlobalContext.getContext(), "KEY_LOG_ROOT_DIRS", rootDir);
                            }
                        }
                    }
                }
            }
        });
    }
}
