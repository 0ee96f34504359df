/*
 * Requests Android runtime permissions in three groups, each under its own request code: storage
 * plus phone state, camera, and audio recording. If nothing is missing, the listener hears true at
 * once. Otherwise the listener is parked in a static map and only the missing permissions are
 * requested. onRequestPermissionsResult later takes the listener back out by code and either
 * reports true or shows a denial dialog, which may ask again, open system settings or finish the
 * activity. Below Android M every check counts as granted.
 */
package com.cybezo.baseutils;

import android.Manifest;
import android.app.Activity;
import android.content.Context;
import android.content.pm.PackageManager;
import android.os.Build;
import android.support.v4.app.ActivityCompat;

import com.cybezo.bucea.R;
import com.cybezo.dialog.BaseMessageBox;
import com.cybezo.dialog.InnerDialogFragment;
import com.cybezo.dialog.MessageBoxFactory;
import com.cybezo.dialog.NegativeCallback;
import com.cybezo.dialog.OnCancelListener;
import com.cybezo.framework.BaseActivity;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

/**
 * 动态权限申请和结果处理
 * 申请之前判断一下当前是否已经授权，如果已授权，直接返回true。
 */

public class SystemPermissionHelper {
    /**
     * Both are requested together under code 1001, and denial of either one counts as denial of
     * the group.
     */
    private final static String[] basicPermissions = new String[]{Manifest.permission.WRITE_EXTERNAL_STORAGE, Manifest.permission.READ_PHONE_STATE};
    /**
     * Holds one listener per request code, so a second request with the same code before the first
     * answer replaces the earlier listener. The map is static, so entries outlive any single
     * activity until a result or clearPendingRequests removes them.
     */
    private static HashMap<Integer, RequestResultListener> pendingRequests = new HashMap<>();

    public static void clearPendingRequests() {
        pendingRequests.clear();
    }

    public static void onRequestPermissionsResult(final BaseActivity context, int requestCode, String[] permissions,
                                                  int[] grantResults) {
        // Removing first means each result is delivered at most once, and a result for a code with
        // no listener is ignored.
        final RequestResultListener listener = pendingRequests.remove(requestCode);

        if (listener != null) {
            // The current permission state is read instead of grantResults. hasPermissions gives
            // false for an empty array on M and above, which routes that case to the denial
            // handlers.
            if (hasPermissions(context, permissions)) {
                listener.onResult(true);
            } else {
                try {
                    // Only codes 1001, 1002 and 1003 have a denial handler, so a denial under any
                    // other code leaves its listener without a result. An exception from building
                    // or showing a dialog is printed and swallowed, which also leaves the listener
                    // without a result.
                    if (1001 == requestCode) {
                        handleBasicPermissionDenied(context, listener);
                    } else if (1002 == requestCode) {
                        handleCameraPermissionDenied(context, listener);
                    } else if (1003 == requestCode) {
                        handleVoicePermissionDenied(context, listener);
                    }

                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        }
    }

    /**
     * Each of these static fields holds the dialog most recently built by its handler and is
     * reassigned on every denial.
     */
    static BaseMessageBox basicPermissionDialog;

    private static void handleBasicPermissionDenied(final BaseActivity context, final RequestResultListener listener) {
        // If the user denied without choosing "don't ask again", the system still wants a
        // rationale: a box explains why, and its button asks again. Cancelling it reports false.
        if (shouldShowRationale(context, basicPermissions)) {
            basicPermissionDialog = MessageBoxFactory.createSingleButtonBox(context.getString(R.string.tips), context.getString(R.string.ok),
                    context.getString(R.string.tip_permission_request_basic, context.getString(R.string.app_name)), new NegativeCallback() {
                        @Override
                        public void onClick(InnerDialogFragment dialog) {
                            dialog.dismiss();
                            // Asking again re-enters requestPermissions with the same listener, so
                            // the cycle repeats until the user grants, cancels or stops the system
                            // prompt.
                            requestBasicPermissions(context, listener);
                        }
                    });
            basicPermissionDialog.setOnCancelListener(new OnCancelListener() {
                @Override
                public void onCancel(InnerDialogFragment dialog) {
                    listener.onResult(false);
                }
            });
            basicPermissionDialog.show(context.getSupportFragmentManager(), "dialog_basic_permission_rationale");
        } else {
            // The caller hears false before the settings box appears. The box stays open after its
            // button is pressed, so returning from settings lands on it again, and cancelling it
            // finishes the activity.
            listener.onResult(false);
            //permission request denied, show setting dialog message
            basicPermissionDialog = MessageBoxFactory.createSingleButtonBox(context.getString(R.string.tips), context.getString(R.string.setting),
                    context.getString(R.string.tip_permission_request_basic, context.getString(R.string.app_name)), new NegativeCallback() {
                        @Override
                        public void onClick(InnerDialogFragment dialog) {
                            Utils.jumpToSettings(context);
                            //mind here, don't dismiss the dialog.
                        }
                    });
            basicPermissionDialog.setOnCancelListener(new OnCancelListener() {
                @Override
                public void onCancel(InnerDialogFragment dialog) {
                    context.finish();
                }
            });
            basicPermissionDialog.show(context.getSupportFragmentManager(), "dialog_after_basic_permission_denied");
        }
    }

    static BaseMessageBox cameraPermissionDialog;

    /**
     * The Settings button reports false and opens settings. Cancelling only dismisses the box, so
     * on that path the listener receives no result.
     */
    private static void handleCameraPermissionDenied(final BaseActivity context, final RequestResultListener listener) {
        //permission request denied, show setting dialog message
        cameraPermissionDialog = MessageBoxFactory.createTwoButtonBox(context.getString(R.string.tips), context.getString(R.string.setting),
                context.getString(R.string.know), context.getString(R.string.tip_permission_request_camera, context.getString(R.string.app_name)), new NegativeCallback() {
                    @Override
                    public void onClick(InnerDialogFragment dialog) {
                        listener.onResult(false);
                        Utils.jumpToSettings(context);
                        cameraPermissionDialog.dismiss();
                    }
                });
        cameraPermissionDialog.setOnCancelListener(new OnCancelListener() {
            @Override
            public void onCancel(InnerDialogFragment dialog) {
                cameraPermissionDialog.dismiss();
            }
        });
        cameraPermissionDialog.show(context.getSupportFragmentManager(), "dialog_after_camera_permission_denied");
    }

    static BaseMessageBox voicePermissionDialog;

    private static void handleVoicePermissionDenied(final BaseActivity context, final RequestResultListener listener) {
        // Same flow as the camera dialog. When the request came from requestRecordAudioPermission,
        // the listener does nothing, so only the dialog is visible to the user.
        voicePermissionDialog = MessageBoxFactory.createTwoButtonBox(context.getString(R.string.tips), context.getString(R.string.setting),
                context.getString(R.string.know), context.getString(R.string.tip_permission_request_voice, context.getString(R.string.app_name)), new NegativeCallback() {
                    @Override
                    public void onClick(InnerDialogFragment dialog) {
                        listener.onResult(false);
                        Utils.jumpToSettings(context);
                        voicePermissionDialog.dismiss();
                    }
                });
        voicePermissionDialog.setOnCancelListener(new OnCancelListener() {
            @Override
            public void onCancel(InnerDialogFragment dialog) {
                voicePermissionDialog.dismiss();
            }
        });
        voicePermissionDialog.show(context.getSupportFragmentManager(), "dialog_after_voice_permission_denied");
    }

    /**
     * True only when every listed permission still wants a rationale; the first false ends the
     * loop. Below M, and for a null or empty array, it returns true.
     */
    public static boolean shouldShowRationale(Activity context, String... permissions) {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            if (permissions != null && permissions.length > 0) {
                for (String permission : permissions) {
                    if (!ActivityCompat.shouldShowRequestPermissionRationale(context, permission)) {
                        return false;
                    }
                }
                return true;
            }
        } else {
            return true;
        }
        return true;
    }

    /**
     * Returns true when nothing needs asking: below M, for a null or empty array, or when all
     * permissions are granted. Otherwise it registers the listener, requests only the missing
     * permissions and returns false, and the answer arrives through onRequestPermissionsResult.
     * Example: with storage granted and phone state not, only phone state is requested.
     */
    private static boolean requestPermissions(BaseActivity activity, String[] permissions, int code, RequestResultListener listener) {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            if (permissions != null && permissions.length > 0) {
                List<String> requestPermissions = new ArrayList<>();
                for (String permission : permissions) {
                    if (ActivityCompat.checkSelfPermission(activity, permission) != PackageManager.PERMISSION_GRANTED) {
                        requestPermissions.add(permission);
                    }
                }

                if (requestPermissions.size() > 0) {
                    // An empty array lets toArray allocate one of the right size.
                    String[] array = new String[]{};
                    if (listener != null) {
                        pendingRequests.put(code, listener);
                    }
                    ActivityCompat.requestPermissions(activity, requestPermissions.toArray(array), code);
                    return false;
                }
            }
        }
        return true;
    }

    /**
     * Unlike shouldShowRationale, a null or empty array gives false on M and above, while below M
     * the answer is always true.
     */
    public static boolean hasPermissions(Context context, String... permissions) {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            if (permissions != null && permissions.length > 0) {
                for (String permission : permissions) {
                    if (ActivityCompat.checkSelfPermission(context, permission) != PackageManager.PERMISSION_GRANTED) {
                        return false;
                    }
                }
                return true;
            }
        } else {
            return true;
        }
        return false;
    }

    public static void requestBasicPermissions(BaseActivity activity, RequestResultListener listener) {
        boolean hasPermissions = requestPermissions(activity, basicPermissions, 1001, listener);
        if (hasPermissions) {
            // On the already-granted path the listener is called before this method returns, so a
            // null listener throws here. Otherwise it is called later, or not at all in the cases
            // noted above.
            listener.onResult(true);
        }
    }

    public static void requestCameraPermission(BaseActivity activity, RequestResultListener listener) {
        boolean hasPermission = requestPermissions(activity, new String[]{Manifest.permission.CAMERA}, 1002, listener);
        if (hasPermission) {
            listener.onResult(true);
        }
    }

    /**
     * The return value is the only usable result: true means already granted, and false means a
     * request is in flight. A denial still shows the voice dialog through code 1003, while the
     * no-op listener ignores the outcome.
     */
    public static boolean requestRecordAudioPermission(BaseActivity activity) {
        return requestPermissions(activity, new String[]{Manifest.permission.RECORD_AUDIO}, 1003, new RequestResultListener() {
            @Override
            public void onResult(boolean success) {
            }
        });
    }
}
