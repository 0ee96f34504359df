package com.cybezo.folderlist.filemenuibar.business;

/**
 * Results of restoring items from the trash: into their own folder, or into the root when that
 * folder is gone. The restore itself comes with the file operations.
 */
public class ItemRestoreTask {
    public static final Integer RESTORED_TO_ORIGIN = 1;
    public static final Integer RESTORED_TO_ROOT = 2;
}
