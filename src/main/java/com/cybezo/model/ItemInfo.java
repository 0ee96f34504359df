package com.cybezo.model;

import com.alibaba.fastjson.JSON;
import com.cybezo.model.item.BaseItem;
import com.cybezo.model.item.FileItem;
import com.cybezo.model.item.FolderItem;

/**
 * An item as the server sends it, which the screens show as a FileItem or FolderItem.
 */
public class ItemInfo extends BaseItem {
    public Folder parent;

    public Folder getParent() {
        return parent;
    }

    public FileItem convertToFile() {
        return JSON.parseObject(JSON.toJSONString(this), FileItem.class);
    }

    public FolderItem convertToFolder() {
        return JSON.parseObject(JSON.toJSONString(this), FolderItem.class);
    }

    public BaseItem convertItem() {
        return isFolder() ? convertToFolder() : convertToFile();
    }
}
