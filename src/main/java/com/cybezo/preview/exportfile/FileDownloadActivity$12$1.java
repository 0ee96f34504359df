/*
 * Builds a view intent for the saved file from a content URI and a MIME type, then closes the
 * activity whether or not a viewer opened.
 */
package com.cybezo.preview.exportfile;

import android.content.ActivityNotFoundException;
import android.content.Intent;
import android.net.Uri;
import android.support.v4.content.FileProvider;
import android.view.View;
import android.webkit.MimeTypeMap;

import java.io.File;

/**
 * Open on the saved box: the exported file goes to an app that views its type.
 */
class FileDownloadActivity$12$1 implements View.OnClickListener {
    final FileDownloadActivity$12 parent;

    FileDownloadActivity$12$1(FileDownloadActivity$12 parent) {
        this.parent = parent;
    }

    @Override
    public void onClick(View v) {
        FileDownloadActivity activity = parent.activity;
        File file = new File(parent.path);
        // The authority must match a FileProvider the app declares, and the file must lie under
        // one of that provider's paths, or getUriForFile throws.
        Uri uri = FileProvider.getUriForFile(activity, activity.getPackageName() + ".fileprovider", file);
        String extension = MimeTypeMap.getFileExtensionFromUrl(file.getName());
        // The extension is lower-cased because the MIME map is keyed in lower case: "Report.PDF"
        // gives "PDF", which is looked up as "pdf".
        String type = MimeTypeMap.getSingleton().getMimeTypeFromExtension(extension == null ? "" : extension.toLowerCase());
        Intent intent = new Intent(Intent.ACTION_VIEW).setDataAndType(uri, type != null ? type : "*/*")
                .addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
        try {
            activity.startActivity(intent);
        } catch (ActivityNotFoundException e) {
            // No app views this type: the box just closes.
        }
        activity.finish();
    }
}
