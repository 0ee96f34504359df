/*
 * Pager adapter that builds one preview page per file held by the activity's PreviewSourceManager,
 * choosing the page type from the file's media kind. instantiateItem first drops a stale page
 * stored under the position's tag. It then lets the base adapter find or create the page and
 * attaches the activity's touch and source-loaded listeners. getItemPosition answers
 * POSITION_NONE, so each notifyDataSetChanged sends every page through instantiateItem again.
 */
package com.cybezo.preview;

import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.view.ViewGroup;

import com.cybezo.decoder.PreviewPageFragment;
import com.cybezo.decoder.imageContainer.ImageDecoderFragment;
import com.cybezo.decoder.media.MediaDecoderFragment;
import com.cybezo.decoder.pdfcontainer.PdfDecoderFragment;
import com.cybezo.filecache.CybezoFileCache;
import com.cybezo.model.item.FileItem;
import com.cybezo.widget.view.CybezoFragmentPagerAdapter;

/**
 * One page a file: images, audio and video, and everything else as the server's PDF. Pages are
 * tagged by position, so a page left from a removed file is dropped before its position is reused.
 */
class PreviewBrowserActivity$PageSwitcherAdapter extends CybezoFragmentPagerAdapter {
    final PreviewBrowserActivity activity;
    private final FragmentManager fragmentManager;

    PreviewBrowserActivity$PageSwitcherAdapter(PreviewBrowserActivity activity, FragmentManager fm) {
        super(fm);
        this.activity = activity;
        this.fragmentManager = fm;
    }

    @Override
    public int getCount() {
        return activity.sourceManager.getCount();
    }

    @Override
    public Fragment getItem(int position) {
        FileItem item = activity.sourceManager.getItem(position);
        PreviewPageFragment fragment;
        if (CybezoFileCache.isImage(item))
            fragment = new ImageDecoderFragment();
        else if (CybezoFileCache.isVideo(item) || CybezoFileCache.isAudio(item))
            fragment = new MediaDecoderFragment();
        else
            fragment = new PdfDecoderFragment();
        // The arguments carry the position and the file id; instantiateItem compares that file id
        // to spot a stale page.
        fragment.setArguments(PreviewPageFragment.buildArgs(position, item.getId()));
        return fragment;
    }

    @Override
    public Object instantiateItem(ViewGroup container, int position) {
        // The tag is built from the container id and the position only, so after a removal the
        // same tag can belong to a different file.
        Fragment old = fragmentManager.findFragmentByTag(makeFragmentName(container.getId(), position));
        if (old instanceof PreviewPageFragment
                && ((PreviewPageFragment) old).getFileId() != activity.sourceManager.getItem(position).getId())
            fragmentManager.beginTransaction().remove(old).commitNowAllowingStateLoss();
        PreviewPageFragment fragment = (PreviewPageFragment) super.instantiateItem(container, position);
        // Listeners are set on found and newly created pages alike.
        fragment.setListeners(activity.touchListener, activity.sourceLoadedListener);
        return fragment;
    }

    @Override
    public int getItemPosition(Object object) {
        return POSITION_NONE;
    }
}
