package com.cybezo.baseutils;

import android.content.Context;

/**
 * Where an asset is kept.
 */
public class AssetUtils {

    /**
     * The assets are kept under the name asked for.
     */
    public static String resolvePath(Context context, String assetPath) {
        return assetPath;
    }
}
