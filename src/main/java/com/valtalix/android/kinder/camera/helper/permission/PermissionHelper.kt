/*
 * Wraps runtime permission checks and requests, and opens the screen where a user can change this
 * app's permissions. isPermissionGranted asks the platform directly, while isGranted,
 * arePermissionsGranted and both request methods go through b(activity), so their results rest on
 * that code. openPermissionSettings picks a ROM-specific editor when RomUtils.isMiui() is true and
 * otherwise opens the standard app details page.
 */
package com.valtalix.android.kinder.camera.helper.permission

import android.app.Activity
import android.content.Context
import android.content.Intent
import android.content.pm.PackageManager
import android.net.Uri
import android.os.Build
import android.provider.Settings

import com.e.a.b
import com.e.a.a_2
import com.velbeno.utility.utils.RomUtils

import io.reactivex.Observable

object PermissionHelper {

    /**
     * Action, package and extra key shared by the two versioned branches of
     * openMiuiPermissionEditor.
     */
    private val permEditorAction = "miui.intent.action.APP_PERM_EDITOR"
    private val securityCenterPackage = "com.miui.securitycenter"
    private val extraPackageName = "extra_pkgname"

    fun isPermissionGranted(context: Context, permission: String): Boolean {
        // Below API 23 permissions are granted at install time, so every permission counts as
        // granted without a check.
        return if (Build.VERSION.SDK_INT < Build.VERSION_CODES.M) {
            true
        } else {
            (context.checkSelfPermission(permission) == PackageManager.PERMISSION_GRANTED)
        }
    }

    /**
     * Returns true only when every entry passes isGranted, and an empty array yields true. The
     * loop stops at the first denied permission, and any exception from isGranted is printed and
     * counted as a denial.
     */
    fun arePermissionsGranted(activity: Activity, permissions: Array<String>): Boolean {
        var result = true
        for (permission in permissions) {
            try {
                result = result and isGranted(activity, permission)
                if (!result) {
                    break
                }
            } catch (e: Exception) {
                e.printStackTrace()
                result = false
                break
            }

        }
        return result
    }

    fun isGranted(activity: Activity, permission: String): Boolean = b(activity).a(permission)

    fun requestPermissions(activity: Activity, vararg permissions: String): Observable<Boolean>
            = b(activity).d(*permissions)

    fun requestPermissionsCombined(activity: Activity, vararg permissions: String): Observable<a_2>
            = b(activity).f(*permissions)

    /**
     * 跳转到应用权限设置页面
     */
    fun openPermissionSettings(activity: Activity) {
        if (RomUtils.isMiui()) {
            openMiuiPermissionEditor(activity)
        } else {
            openAppDetailsSettings(activity)
        }
    }

    @Suppress("SameParameterValue")
    private fun openAppDetailsSettings(activity: Activity) {
        val intent = Intent()
        intent.action = Settings.ACTION_APPLICATION_DETAILS_SETTINGS
        // The package scheme with this app's package name points the settings screen at this app.
        intent.data = Uri.fromParts("package", activity.packageName, null)
        activity.startActivity(intent)
    }

    private fun openMiuiPermissionEditor(activity: Activity) {
        val intent = Intent()
        intent.flags = Intent.FLAG_ACTIVITY_NEW_TASK
        // Only the exact strings V6 to V9 pick a ROM editor; for example V10 or null falls through
        // to the standard app details action.
        val rom = RomUtils.getMiuiVersion() //rom版本
        if ("V6" == rom || "V7" == rom) {
            intent.action = permEditorAction
            intent.setClassName(securityCenterPackage, "com.miui.permcenter.permissions.AppPermissionsEditorActivity")
            intent.putExtra(extraPackageName, activity.packageName)
        } else if ("V8" == rom || "V9" == rom) {
            intent.action = permEditorAction
            intent.setClassName(securityCenterPackage, "com.miui.permcenter.permissions.PermissionsEditorActivity")
            intent.putExtra(extraPackageName, activity.packageName)
        } else {
            intent.action = Settings.ACTION_APPLICATION_DETAILS_SETTINGS
            intent.data = Uri.fromParts("package", activity.packageName, null)
        }
        // If no activity resolves the intent, nothing is started and the call returns silently.
        if (activity.packageManager.resolveActivity(intent, PackageManager.MATCH_DEFAULT_ONLY) != null) {
            activity.startActivity(intent)
        }
    }
}
