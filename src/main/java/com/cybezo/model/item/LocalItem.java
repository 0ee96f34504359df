package com.cybezo.model.item;

import com.cybezo.model.DataTypes;
import com.cybezo.model.FileType;

import java.io.File;
import java.io.Serializable;

/**
 * A transfer or offline copy kept on the device: index is its own id, file_id the server file's
 * (null before an upload ends), state a DataTypes.Transport_State name, path the local file.
 * currentCount and total are the bytes done and to do.
 */
public class LocalItem implements Serializable {
    public Long index;
    public Long file_id;
    public String state;
    public String file_version_key;
    public FileItem fileitem;
    public String name;
    public String path;
    public Long size;
    public Long created_at;
    public Long modified_at;
    public long currentCount;
    public long total;

    public Long getIndex() {
        return index;
    }

    public Long getFile_id() {
        return file_id;
    }

    public String getState() {
        return state;
    }

    public String getFile_version_key() {
        return file_version_key;
    }

    public FileItem getFileitem() {
        return fileitem;
    }

    public String getName() {
        return name;
    }

    public String getPath() {
        return path;
    }

    public Long getSize() {
        return size;
    }

    public Long getCreated_at() {
        return created_at;
    }

    public Long getModified_at() {
        return modified_at;
    }

    public boolean isOfflineSuccess() {
        return DataTypes.Transport_State.download_success.name().equals(state);
    }

    public boolean isUploadSuccess() {
        return DataTypes.Transport_State.upload_success.name().equals(state);
    }

    /**
     * True when the local file is an image the device can show, so its icon is drawn from it.
     */
    public boolean shouldShowIconByPath() {
        return path != null && name != null && name.lastIndexOf('.') > 0
                && FileType.isImageDeviceSupport(name.substring(name.lastIndexOf('.') + 1)) && new File(path).exists();
    }
}
