package com.cybezo.model;

/**
 * The kinds of items an icon is chosen for, with the file extensions of each kind.
 */
public enum FileType {
    unknown,
    folder,
    collab_folder,
    external_collab_folder,
    shared_folder,
    department_folder,
    cad("dwg", "dxf", "dwf"),
    ps("psd"),
    ai("ai"),
    video("mp4", "mov", "avi", "mkv", "wmv", "flv", "3gp", "m4v", "mpg", "mpeg", "rmvb", "webm"),
    audio("mp3", "wav", "wma", "aac", "amr", "m4a", "ogg", "flac"),
    word("doc", "docx", "rtf", "odt", "wps"),
    excel("xls", "xlsx", "ods", "et"),
    csv("csv"),
    ppt("ppt", "pptx", "pps", "ppsx", "odp", "dps"),
    visio("vsd", "vsdx"),
    pdf("pdf"),
    img("jpg", "jpeg", "png", "gif", "bmp", "webp", "tif", "tiff", "svg"),
    rar("rar", "zip", "7z", "tar", "gz", "bz2"),
    html("html", "htm", "xml"),
    text("txt", "log", "md"),
    ydoc("ydoc"),
    yxls("yxls"),
    project("mpp"),
    revit("rvt", "rfa");

    private static final String[] DEVICE_IMAGES = {"jpg", "jpeg", "png", "gif", "bmp", "webp"};

    private final String[] extensions;

    FileType(String... extensions) {
        this.extensions = extensions;
    }

    /**
     * The kind of a file extension, in any case; unknown for another.
     */
    public static FileType getFileType(String extension) {
        for (FileType type : values()) {
            for (String value : type.extensions) {
                if (value.equalsIgnoreCase(extension)) {
                    return type;
                }
            }
        }
        return unknown;
    }

    /**
     * Whether Android's image decoder reads files of the extension.
     */
    public static boolean isImageDeviceSupport(String extension) {
        for (String value : DEVICE_IMAGES) {
            if (value.equalsIgnoreCase(extension)) {
                return true;
            }
        }
        return false;
    }
}
