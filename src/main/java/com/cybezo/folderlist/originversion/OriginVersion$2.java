/*
 * A tap on a row of the version list opens that version in the preview screen.
 */
package com.cybezo.folderlist.originversion;

import android.view.View;
import android.widget.AdapterView;

import com.cybezo.CybezoRedirector;

class OriginVersion$2 implements AdapterView.OnItemClickListener {
    final OriginVersion fragment;

    OriginVersion$2(OriginVersion fragment) {
        this.fragment = fragment;
    }

    /**
     * position indexes versionBundle.file_versions directly, so the list's rows must match that
     * array one to one.
     */
    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        // Opens the tapped version on its own.
        CybezoRedirector.redirectToPreview(fragment.getActivity(),
                fragment.versionBundle.file_versions[position].convertItem(), false, null, null);
    }
}
