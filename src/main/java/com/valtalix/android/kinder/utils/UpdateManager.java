/*
 * Runs the in-app upgrade flow, and does nothing when KwaiApp.isGooglePlayChannel() is true.
 * showUpdate records the offered version in DefaultPrefs and creates an instance that shows a
 * VersionCheckDialog. Tapping update does one of three things: it opens an installed market app,
 * installs an already complete APK, or downloads the APK. Optional updates download in the
 * background; forced ones download behind a blocking progress dialog. A finished download is
 * copied from its _downloading name to its _complete name and then offered through an install
 * dialog. The static recordUpdateResponse and shouldShowUpdate keep a JSON record in preferences
 * that limits how often the same version is offered.
 */
package com.valtalix.android.kinder.utils;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.ProgressDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.content.pm.ResolveInfo;
import android.net.Uri;
import android.os.Build;
import android.support.annotation.WorkerThread;
import android.support.v4.content.FileProvider;
import android.text.TextUtils;
import android.view.View;

import com.google.gson.Gson;
import com.google.gson.annotations.SerializedName;
import com.kwai.chat.components.utils.PreferenceUtils;
import com.kwai.logger.LogManager;
import com.valtalix.android.kinder.DefaultPrefs;
import com.valtalix.android.kinder.KwaiApp;
import com.valtalix.android.kinder.R;
import com.valtalix.android.kinder.base.BaseActivity;
import com.valtalix.android.kinder.camera.util.FileUtils;
import com.valtalix.android.kinder.camera.util.PackageUtils;
import com.valtalix.android.kinder.model.response.UpdateResponse;
import com.valtalix.android.kinder.url.KinderGlobals;
import com.valtalix.android.kinder.utils.dialog.VersionCheckDialog;
import com.valtalix.android.kinder.utils.download.DownloadNoSpaceListener;
import com.valtalix.android.kinder.widget.dialog.CustomDialog;
import com.velbeno.download.DownloadManager;
import com.velbeno.download.DownloadTask;
import com.velbeno.utility.HandlerUtils;
import com.velbeno.utility.Log;
import com.velbeno.utility.utils.NetworkUtils;

import java.io.File;
import java.io.Serializable;
import java.util.List;

public class UpdateManager {

    private static String TAG = "UpdateManager";

    /**
     * premarket apk pkgs in some stage
     */
    final String[] marketPackages = new String[]{
            "com.dianxinos.cms", "com.aspire.mm", "com.taobao.appcenter",
            "com.baidu.androidstore", "com.xiaomi.market", "com.eoemobile.netmarket",
            "com.tencent.android.qqdownloader",
            "com.oppo.market", "com.qihoo.appstore", "com.huawei.appmarket",
            "com.wandoujia.phoenix2", "com.meizu.mstore", "cn.goapk.market",
            "com.yingyonghui.market", "com.sogou.appmall", "com.lenovo.leos.appstore",
            "com.hiapk.marketpho", "com.dragon.android.pandaspace", "com.bbk.appstore",
            "com.smartisanos.appstore",
            "com.sec.android.app.samsungapps",
    };

    /**
     * hasMarketApp uses this list instead of marketPackages when isGooglePlayChannel is true.
     */
    final String[] googlePlayPackages = new String[]{
            "com.android.vending"
    };

    private BaseActivity activity;
    private String downloadUrl;
    private String version;
    private boolean forceUpdate;
    private boolean clicked;
    private VersionCheckDialog dialog;
    /**
     * When true, the update button tries an installed market first. It downloads only if no market
     * is found or launching one throws.
     */
    private boolean openMarketFirst;
    /**
     * Kilobyte count from the last progress callback.
     */
    private int downloadedKb;
    private int totalKb;
    /**
     * Saved by checkAndShowUpgradeDialog so that showInstallDialog can reuse the same title and
     * message.
     */
    private String dialogTitle;
    private String dialogMessage;

    /**
     * Package-visible entry point to installApk, used by showInstallDialog.
     */
    static void launchInstaller(String path){
        installApk(path);
    }

    private UpdateManager(BaseActivity activity, String version, boolean forceUpdate, boolean openMarketFirst, String downloadUrl) {
        this.activity = activity;
        this.downloadUrl = downloadUrl;
        this.version = version;
        this.forceUpdate = forceUpdate;
        this.openMarketFirst = openMarketFirst;
    }

    /**
     * Requires a channel where isGooglePlayChannel is false, a non-null activity and a non-empty
     * URL; otherwise nothing is recorded or shown. A blank title falls back to the version string,
     * and a blank message falls back to new_version_available.
     */
    public static void showUpdate(BaseActivity activity, int versionCode, String version, boolean forceUpdate,
                                  boolean openMarketFirst,String title, String msg, String downloadUrl) {
        if(KwaiApp.isGooglePlayChannel()) {
            return;
        }
        if (activity == null) {
            return;
        }

        if(TextUtils.isEmpty(downloadUrl)){
             return;
        }

        // Version code, name and show time are stored before the dialog is built. They are
        // therefore recorded even when checkAndShowUpgradeDialog returns early because a download
        // is already running.
        DefaultPrefs.setLatestVersionCode(versionCode);
        DefaultPrefs.setLastShowUpdateTime(System.currentTimeMillis());
        DefaultPrefs.setLatestVersionName(version);

        new UpdateManager(activity, version, forceUpdate, openMarketFirst, downloadUrl).checkAndShowUpgradeDialog(TextUtils.isEmpty(title) ? version : title,
                TextUtils.isEmpty(msg) ? activity.getString(R.string.new_version_available) : msg, version);
    }


    private static void installApk(String path) {
        // A missing file is ignored silently.
        if (!new File(path).exists()) {
            return;
        }
        File file = new File(path);
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
            Uri contentUri = FileProvider.getUriForFile(KwaiApp.getAppContext(), KwaiApp.getAppContext().getPackageName() + ".fileprovider", file);
            Intent install = new Intent(android.content.Intent.ACTION_VIEW, contentUri);
            install.putExtra(Intent.EXTRA_NOT_UNKNOWN_SOURCE, true);
            // NEW_TASK is needed because the intent is started from the application context, not
            // from an activity.
            install.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            install.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
            KwaiApp.getAppContext().startActivity(install);
        } else {
            Intent install = new Intent(Intent.ACTION_VIEW);
            install.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            install.setDataAndType(Uri.parse("file://" + file.toString()), "application/vnd.android.package-archive");
            KwaiApp.getAppContext().startActivity(install);
        }
    }

    private void checkAndShowUpgradeDialog(String title, String msg, String version) {
        Log.d(TAG, "checkAndShowUpgradeDialog title=" + title + " msg=" + msg + " version=" + version);
        // A non-zero stored download id that is still running means an upgrade download is in
        // progress, so no second dialog is shown.
        int downloadId = DefaultPrefs.getUpgradeAppDownloadId();
        if (downloadId != 0 && DownloadManager.getInstance().isRunning(downloadId))
            return;

        if(activity == null){
            return;
        }

        this.dialogTitle =title;
        this.dialogMessage = msg;
        // The dialog is created once per instance and then reused. Because showUpdate always makes
        // a new instance, each showUpdate call builds a fresh dialog.
        if (dialog == null){
            dialog = new VersionCheckDialog(activity);
            dialog.setCanceledOnTouchOutside(false);
        }

        // A forced update cannot be cancelled, and setAbandonHidden below also hides the abandon
        // button.
        dialog.setCancelable(!forceUpdate);

        dialog.setMessage(msg)
                .setUpdateClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        clicked = true;
                        // Any exception while checking for or launching the market is swallowed,
                        // and the flow falls through to the network and download path.
                        if (openMarketFirst) {
                            try {
                                if (hasMarketApp()) {
                                    activity.startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse("market://details?id=" + activity.getPackageName())));
                                    return;
                                }
                            } catch (Exception e) {
                            }
                        }
                        // Without a network, the dialog stays open and only a toast is shown.
                        if (!NetworkUtils.isNetworkConnected(activity)) {
                            ToastUtil.showToast("请确认你家的信号在不在~");
                            return;
                        } else {
                            dialog.dismiss();
                            // A complete APK from an earlier download of this version is installed
                            // directly instead of being downloaded again.
                            final String dstPathFilePath = getCompleteFilePath(UpdateManager.this.version);
                            File apkFile = new File(dstPathFilePath);
                            if(apkFile != null && apkFile.exists() && apkFile.length() > 0){
                                PackageUtils.installApk(KwaiApp.getAppContext(), dstPathFilePath);
                            }else{
                                // Optional updates download quietly in the background. Forced ones
                                // show a progress dialog that cannot be cancelled.
                                if(!UpdateManager.this.forceUpdate){
                                   startBackgroundDownload();
                                }else{
                                    downloadWithProgress();
                                }
                            }

                        }

                    }
                })
                .setAbandonClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        dialog.dismiss();
                    }
                })
                .setAbandonHidden(forceUpdate)
                .show();
    }

    boolean hasMarketApp() {
        // 判断是否已安装市场客户端
        final Intent marketIntent = new Intent(android.content.Intent.ACTION_VIEW, Uri
                .parse("market://details?id=" + KwaiApp.getAppContext().getPackageName()));

        List<ResolveInfo> marketResolveInfos = KwaiApp.getAppContext().getPackageManager()
                .queryIntentActivities(marketIntent, PackageManager.MATCH_DEFAULT_ONLY);

        if (marketResolveInfos != null) {
           String [] marketApps;
            if(KwaiApp.isGooglePlayChannel()){
                marketApps = googlePlayPackages;
            }else{
                marketApps = marketPackages;
            }

            for (ResolveInfo resolveInfo : marketResolveInfos) {
                for (final String marketPackage : marketApps) {
                    if (resolveInfo != null && resolveInfo.activityInfo != null && resolveInfo.activityInfo.packageName != null
                            && resolveInfo.activityInfo.packageName.equalsIgnoreCase(marketPackage)) {
                        return true;
                    }
                }
            }

            return false;
        }
        return false;
    }

    private void startBackgroundDownload(){

        DownloadTask.DownloadRequest request = new DownloadTask.DownloadRequest(downloadUrl);
        request.setInstallAfterDownload(false);
        request.setDestinationDir(KwaiApp.UPDATE_APK_DIR.getPath());
        request.setDestinationFileName(getDownloadingFileName(version));
        request.setNotificationVisibility(7);
        // Storing the id lets checkAndShowUpgradeDialog skip showing the dialog while this
        // download runs.
        DefaultPrefs.setUpgradeAppDownloadId(
                DownloadManager.getInstance().start(request));

        ToastUtil.showToast("更新下载中~");
    }

    @SuppressLint("NewApi")
    private void downloadWithProgress() {
        // The dialog cannot be cancelled, so a forced update cannot be escaped while downloading.
        // The max starts at 100 and is replaced by the total size in kilobytes once a progress
        // callback reports it.
        final ProgressDialog progressDialog = new ProgressDialog(activity);
        progressDialog.setTitle(R.string.downloading);
        progressDialog.setProgressStyle(ProgressDialog.STYLE_HORIZONTAL);
        progressDialog.setProgress(0);
        progressDialog.setMax(100);
        progressDialog.setCanceledOnTouchOutside(false);
        progressDialog.setCancelable(false);
        // Any failure setting the number format is swallowed, so the download still starts.
        try {
            progressDialog.setProgressNumberFormat("%1dKb/%2dKb");
        } catch (Exception e) {
        }
        progressDialog.show();

        final String path = downloadUrl;
        final DownloadTask.DownloadRequest request = new DownloadTask.DownloadRequest(path);
        request.setDestinationDir(KwaiApp.UPDATE_APK_DIR.getPath());
        request.setDestinationFileName(getDownloadingFileName(version));
        DefaultPrefs.setUpgradeAppDownloadId(
                DownloadManager.getInstance().start(request, activity.getActivityHelper().track(new DownloadNoSpaceListener() {
                    @Override
                    public void onProgress(DownloadTask task, int soFarBytes, int totalBytes) {
                        // Bytes become kilobytes by shifting right by 10; for example, 5,242,880
                        // bytes gives 5120. The dialog max follows the total, so both the bar and
                        // the %1dKb/%2dKb text are in kilobytes.
                        downloadedKb = soFarBytes >> 10;
                        totalKb = totalBytes >> 10;
                        if (totalKb != progressDialog.getMax()) {
                            progressDialog.setMax(totalKb);
                        }
                        progressDialog.setProgress(downloadedKb);
                    }

                    @Override
                    public void onError(DownloadTask task, Throwable error) {
                        progressDialog.dismiss();
                        ToastUtil.showToast(R.string.fail_download);
                    }

                    @Override
                    public void onCompleted(DownloadTask task) {
                        progressDialog.dismiss();
                       // The downloading file is copied to its _complete name and then deleted. If
                       // the copy fails, the install dialog points at the downloading file
                       // instead. If the path has no _downloading part, no install dialog is
                       // shown.
                       if(new File(task.getPath()).exists()){
                           String dstPathFilePath = toCompleteFileName(task.getPath());
                           if(!TextUtils.isEmpty(dstPathFilePath) &&!dstPathFilePath.equals(task.getPath())){
                               if(FileUtils.copyFile(task.getPath(),dstPathFilePath)){
                                   //删除downloading.apk
                                   FileUtils.deleteFile(task.getPath());
                                   showInstallDialog(dstPathFilePath);
                               }else{
                                   showInstallDialog(task.getPath());
                               }
                           }

                       }
                    }

                    @Override
                    public void onCanceled(DownloadTask task) {
                        progressDialog.dismiss();
                    }
                }, null, 2)));
    }


    /**
     * Tapping install launches the installer and then opens this dialog again, so the install
     * prompt stays available. A forced update makes the dialog non-cancelable.
     */
    private void showInstallDialog(final String path){
        final CustomDialog.CustomDialogFactory factory = DialogFactory.createActivityDialog((Activity) activity);
        factory.setTitle(dialogTitle);
        factory.setMessage(dialogMessage);
        factory.setPositiveButton(R.string.install_apk, new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {

                launchInstaller(path);
                showInstallDialog(path);
            }
        });
        factory.setCancelable(!forceUpdate);
        ((CustomDialog) factory.create()).show();
    }

    public static CheckUpdateSPModel loadCheckUpdateModel() {
        // Returns null when nothing is stored; otherwise it parses the JSON written by
        // recordUpdateResponse.
        String data = PreferenceUtils.getString(KwaiApp.getAppContext(), KinderGlobals.globalString, "");
        return !TextUtils.isEmpty(data) ? new Gson().fromJson(data, CheckUpdateSPModel.class) : null;
    }

    /**
     * Null or invalid responses change nothing. Otherwise the stored response is replaced and ts
     * is set to now.
     */
    public static void recordUpdateResponse(UpdateResponse response) {
        if (response != null && response.isValid()) {
            CheckUpdateSPModel spModel = loadCheckUpdateModel();
            if(spModel == null) {
                spModel = new CheckUpdateSPModel();
            } else{
                LogManager.logWarning(TAG,"setUpdateModelFromSp start=" + spModel.toJson());
            }
            if (spModel.updateResponse != null) {
                // nums rises by one when compareVersion returns 0 and resets to 1 when the result
                // is positive. A negative result leaves nums unchanged.
                int ret = HandlerUtils.compareVersion(response.mVersionName, spModel.updateResponse.mVersionName);
                if (ret == 0) {
                    spModel.nums++;
                } else if (ret > 0) {
                    spModel.nums = 1;
                }
            } else {
                spModel.nums = 1;
            }
            spModel.updateResponse = response;
            spModel.ts = System.currentTimeMillis();
            PreferenceUtils.putString(KwaiApp.getAppContext(), KinderGlobals.globalString, spModel.toJson());

            LogManager.logWarning(TAG,"setUpdateModelFromSp end=" + spModel.toJson());
        }
    }

    /**
     * Null or invalid responses give false, and a missing or invalid stored record gives true.
     * Otherwise a positive compareVersion result gives true. For an equal version, the wait
     * measured from ts is one day when nums is 1, two days when it is 2 and four days when it is
     * 3, and there is never a true result once nums exceeds 3. For example, nums 2 with ts 36
     * hours ago gives false until 48 hours have passed.
     */
    public static boolean shouldShowUpdate(UpdateResponse updateResponse) {
        if (updateResponse != null && updateResponse.isValid()) {
            CheckUpdateSPModel spModel = loadCheckUpdateModel();
            if (spModel != null && spModel.isValid()) {
                LogManager.logWarning(TAG, "checkValidShow response=" + updateResponse.toJson() + " model=" + spModel.toJson());
                int ret = HandlerUtils.compareVersion(updateResponse.mVersionName, spModel.updateResponse.mVersionName);
                if (ret >= 0) {
                    if (ret > 0) {
                        return true;
                    } else {
                        long timeDiff = System.currentTimeMillis() - spModel.ts;
                        if ((spModel.nums == 1 && timeDiff >= 86400000)
                                || (spModel.nums == 2 && timeDiff >= 86400000 * 2)
                                || (spModel.nums == 3 && timeDiff >= 86400000 * 4)) {
                            return true;
                        }
                    }
                }
            } else {
                return true;
            }

        } else {
            LogManager.logWarning(TAG, "checkValidShow ret false");
        }
        return false;
    }

    /**
     * The download is written under this name, and only onCompleted copies it to the _complete
     * name. The update button's existence check therefore sees only finished downloads.
     */
    public static String getDownloadingFileName(String version){
        return "kinder_" + version + "_downloading.apk";
    }

    public static String getCompleteFilePath(String version){
        return new File(KwaiApp.UPDATE_APK_DIR.getPath(), "kinder_" + version + "_complete.apk").getPath();
    }

    /**
     * Returns the input unchanged when it is empty or lacks _downloading.apk. replace swaps every
     * occurrence; for example, /x/kinder_1.2_downloading.apk becomes /x/kinder_1.2_complete.apk.
     */
    public static String toCompleteFileName(String dstPathFilePath){
        if (!TextUtils.isEmpty(dstPathFilePath) && dstPathFilePath.contains("_downloading.apk")) {
            return dstPathFilePath.replace("_downloading.apk", "_complete.apk");
        } else{
            return dstPathFilePath;
        }
    }

    @WorkerThread
    public static void deleteUpdateApk() {
        // Deletes the complete APK named after KwaiApp.VERSION. It is marked for a worker thread
        // because it does file I/O.
        FileUtils.deleteFile(getCompleteFilePath(KwaiApp.VERSION));
    }

    /**
     * Gson maps its fields using the keys versionName, versionCode and button.
     */
    private static class UpgradeInfo implements Serializable {

        @SerializedName("versionName")
        private String mVersionName;

        @SerializedName("versionCode")
        private int mVersionCode;

        @SerializedName("button")
        private String mButtonName;

        public UpgradeInfo(String versionName, int versionCode) {
            mVersionName = versionName;
            mVersionCode = versionCode;
        }

        public UpgradeInfo(String versionName, int versionCode, String buttonName) {
            mVersionName = versionName;
            mVersionCode = versionCode;
            mButtonName = buttonName;
        }
    }

    /**
     * The persisted JSON record. nums counts repeated offers of the same version and ts is when
     * the record was last written. The record is valid only if it holds a valid updateResponse.
     */
    public static class CheckUpdateSPModel implements Serializable {
        public int nums = 0;
        public long ts;
        public UpdateResponse updateResponse;

        public String toJson() {
            return new Gson().toJson(this);
        }

        public boolean isValid() {
            return updateResponse != null && updateResponse.isValid();
        }
    }

}
