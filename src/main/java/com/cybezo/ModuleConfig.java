package com.cybezo;

/**
 * Build switches and the share SDKs' app ids.
 */
public class ModuleConfig {
    public static final String WXAPPID = "wx_app_id";
    public static final String QQAPPID = "qq_app_id";
    public static final String DINGDINGAPPID = "dingtalk_app_id";
    /**
     * The file search bar has a filter button.
     */
    public static final boolean ENABLE_FILE_SEARCH_FILTER = true;
    /**
     * A file row's comment button shows the count.
     */
    public static final boolean ENABLE_COMMENT_COUNT = true;
}
