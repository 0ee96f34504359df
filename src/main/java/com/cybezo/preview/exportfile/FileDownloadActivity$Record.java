package com.cybezo.preview.exportfile;

import java.io.Serializable;

/**
 * One exported version: the file version key and the name it was saved under.
 */
class FileDownloadActivity$Record implements Serializable {
    String key;
    String fileName;
}
