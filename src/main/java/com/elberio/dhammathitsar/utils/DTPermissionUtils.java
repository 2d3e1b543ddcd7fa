package com.elberio.dhammathitsar.utils;

import android.Manifest;
import android.content.Context;
import android.content.DialogInterface;
import android.content.pm.PackageManager;
import android.support.annotation.NonNull;
import android.support.v4.app.ActivityCompat;
import android.support.v7.app.AlertDialog;
import android.support.v7.app.AppCompatActivity;

import com.elberio.dhammathitsar.R;

/**
 * Class for permission check, request and granted checker.
 */
public final class DTPermissionUtils {

    /**
     * Match this in onRequestPermissionsResult to pick out the storage permission prompt.
     */
    public static final int REQ_DOWNLOAD_STORAGE_PERMISSION_CODE = 1001;

    /**
     * Static helpers only; the class is never instantiated.
     */
    private DTPermissionUtils() {
        // Hide default constructor
    }

    /**
     * Checks whether the current {@code context} has been granted <i>android.permission.WRITE_EXTERNAL_STORAGE</i>.
     *
     * @param context the context that is checked <i>android.permission.WRITE_EXTERNAL_STORAGE</i> granted
     * @return <code>true</code> if <i>android.permission.WRITE_EXTERNAL_STORAGE</i>
     * has been granted, <code>false</code> otherwise.
     */
    public static boolean hasRequiredStoragePermissions(Context context) {
        return checkPermission(context, Manifest.permission.WRITE_EXTERNAL_STORAGE);
    }

    /**
     * Requests the <i>android.permission.WRITE_EXTERNAL_STORAGE</i> permission.
     * If an additional <code>rationale</code> should be displayed, it is shown in a dialog
     * before the request is launched.
     *
     * @param activity    The current {@link AppCompatActivity}
     * @param requestCode requestCode which is used for granting of permission result check
     * @param rationale   the rationale that is shown when the user has denied the permission before.
     */
    public static void requestStoragePermissions(AppCompatActivity activity, int requestCode, String rationale) {
        // WRITE_EXTERNAL_STORAGE permission has not been granted.
        requestPermission(activity, Manifest.permission.WRITE_EXTERNAL_STORAGE, requestCode, rationale);
    }

    /**
     * Requests the given {@code permission}.
     * If an additional <code>rationale</code> should be displayed, it is shown in a dialog
     * before the request is launched.
     *
     * @param activity   The current {@link AppCompatActivity}
     * @param permission that needs to request
     * @param requestId  requestCode which is used for granting of permission result check
     * @param rationale  the rationale that is shown when the user has denied the permission before.
     */
    private static void requestPermission(final AppCompatActivity activity, final String permission, final int requestId,
                                          final String rationale) {
        // True only after an earlier denial; the request then waits for OK, so dismissing the
        // dialog sends no request and no onRequestPermissionsResult callback follows.
        if (ActivityCompat.shouldShowRequestPermissionRationale(activity, permission)) {
            // Provide an additional rationale to the user if the permission was not granted
            // and the user would benefit from additional context for the use of the permission.
            new AlertDialog.Builder(activity)
                    .setTitle(R.string.title_required_permission)
                    .setMessage(rationale).setPositiveButton(android.R.string.ok, new DialogInterface.OnClickListener() {
                @Override
                public void onClick(DialogInterface dialogInterface, int i) {
                    // Request the permission. The result will be received in onRequestPermissionResult().
                    ActivityCompat.requestPermissions(activity, new String[]{permission}, requestId);
                }
            }).show();
        } else {
            // permission has not been granted yet. Request it directly.
            ActivityCompat.requestPermissions(activity, new String[]{permission}, requestId);
        }
    }

    /**
     * Checks whether the current {@code context} has been granted the <code>permission</code>.
     *
     * @param context    the context that is checked the <code>permission</code> granted
     * @param permission that needs to check
     * @return <code>true</code> if <code>permission</code> has been granted, <code>false</code> otherwise.
     */
    private static boolean checkPermission(Context context, final String permission) {
        // Works on every API level; below Marshmallow the result reflects the install-time grant.
        int permissionCheckResult = ActivityCompat.checkSelfPermission(context, permission);
        return permissionCheckResult == PackageManager.PERMISSION_GRANTED;
    }

    /**
     * Checks the <code>grantResult</code> and return the result is granted or not.
     *
     * @param grantResult granted result which is returned by onRequestPermissionsResult(int, String[], int[])
     * @return <code>true</code> if result is granted, <code>false</code> otherwise.
     */
    public static boolean isPermissionGranted(@NonNull int[] grantResult) {
        // Check if the only required permission has been granted
        return grantResult.length > 0 && grantResult[0] == PackageManager.PERMISSION_GRANTED;
    }

}
