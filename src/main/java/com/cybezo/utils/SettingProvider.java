package com.cybezo.utils;

import android.content.Context;
import android.content.SharedPreferences;
import android.text.TextUtils;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.serializer.SerializeConfig;
import com.cybezo.config.CybezoConfiguration;
import com.cybezo.model.DataTypes;
import com.cybezo.model.UserInfo;

/**
 * Settings kept in the app's SharedPreferences. The logged-in user is kept as JSON under
 * "user_info", the session token under "Auth-Token" and the refresh token under "refresh_token".
 */
public class SettingProvider {

    private static SharedPreferences getPreferences(Context context) {
        return context.getSharedPreferences(CybezoConfiguration.PREFERENCES_NAME, Context.MODE_PRIVATE);
    }

    public static void putString(Context context, String key, String value) {
        getPreferences(context).edit().putString(key, value).apply();
    }

    /**
     * null when the key was never written.
     */
    public static String getString(Context context, String key) {
        return getPreferences(context).getString(key, null);
    }

    public static String getSavedToken(Context context) {
        return getString(context, "Auth-Token");
    }

    public static boolean isLoggedIn(Context context) {
        return !TextUtils.isEmpty(getSavedToken(context));
    }

    /**
     * Written field by field, so that the flags without bean getters are kept too.
     */
    public static void saveUserInfo(Context context, UserInfo userInfo) {
        putString(context, "user_info", JSON.toJSONString(userInfo, new SerializeConfig(true)));
    }

    /**
     * The saved user, or an empty one when none is saved.
     */
    public static UserInfo getUserInfo(Context context) {
        UserInfo userInfo = JSON.parseObject(getString(context, "user_info"), UserInfo.class);
        return userInfo != null ? userInfo : new UserInfo();
    }

    public static UserInfo getCurrentUser(Context context) {
        return getUserInfo(context);
    }

    public static UserInfo getContact(Context context) {
        return getUserInfo(context);
    }

    public static UserInfo getCurrentContact(Context context) {
        return getUserInfo(context);
    }

    public static UserInfo getSettings(Context context) {
        return getUserInfo(context);
    }

    public static void clearUserData(Context context) {
        getPreferences(context).edit().remove("user_info").apply();
    }

    /**
     * Keeps the new tokens; a bundle without a refresh token leaves the saved one.
     */
    public static void saveRefreshTokenBundle(Context context, DataTypes.RefreshTokenBundle bundle) {
        putString(context, "Auth-Token", bundle.auth_token);
        if (bundle.refresh_token != null) {
            putString(context, "refresh_token", bundle.refresh_token);
        }
    }

    public static void setCheckUpdateFlag(Context context, boolean check) {
        getPreferences(context).edit().putBoolean("check_update", check).apply();
    }

    /**
     * The version the user chose not to be told about again.
     */
    public static void setIgnoredVersion(Context context, String version) {
        putString(context, "ignored_version", version);
    }

    public static String getIgnoredVersion(Context context) {
        return getString(context, "ignored_version");
    }

    /**
     * The sort of the folder lists, or null when none was chosen.
     */
    public static com.cybezo.sort.BaseItemSort getItemSort(Context context) {
        return JSON.parseObject(getString(context, "item_sort"), com.cybezo.sort.BaseItemSort.class);
    }

    public static void saveItemSort(Context context, com.cybezo.sort.BaseItemSort sort) {
        putString(context, "item_sort", JSON.toJSONString(sort));
    }

    /**
     * The extension category the folder lists show, or null for all files.
     */
    public static String getFileFilter(Context context) {
        return getString(context, "file_filter");
    }

    public static void saveFileFilter(Context context, String category) {
        putString(context, "file_filter", category);
    }

    /**
     * The external collaborators chosen, the last chosen first.
     */
    public static java.util.List<DataTypes.ExternalCoactor> getExternalCoactors(Context context) {
        return JSON.parseArray(getString(context, "external_coactors"), DataTypes.ExternalCoactor.class);
    }

    public static void saveExternalCoactor(Context context, DataTypes.ExternalCoactor coactor) {
        java.util.List<DataTypes.ExternalCoactor> coactors = getExternalCoactors(context);
        if (coactors == null) {
            coactors = new java.util.ArrayList<DataTypes.ExternalCoactor>();
        }
        coactors.remove(coactor);
        coactors.add(0, coactor);
        putString(context, "external_coactors", JSON.toJSONString(coactors));
    }
}
