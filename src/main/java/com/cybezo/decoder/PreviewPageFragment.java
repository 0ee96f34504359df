/*
 * Base for one preview page in a pager. A subclass supplies the layout and draws a PreviewParams
 * into it, while this class shows progress or an error in the shared loading and error views. When
 * the view is created, the page either redraws params it already holds or asks the host for its
 * source by pager position. The host answers through showPreview, which may arrive before or after
 * the view exists. After each draw the host hears onSourceLoaded with the file id kept in the
 * arguments.
 */
package com.cybezo.decoder;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.cybezo.bucea.R;
import com.cybezo.decoder.common.PreviewParams;
import com.cybezo.decoder.listener.OnPreviewSourceLoadedListener;
import com.cybezo.decoder.listener.OnTouchPageListener;

/**
 * A pager page: shows loading progress or an error until its source is ready, then draws it. The
 * page asks the host for its source when its view is made.
 */
public abstract class PreviewPageFragment extends Fragment implements Previewable {
    protected OnTouchPageListener touchListener;
    protected OnPreviewSourceLoadedListener sourceLoadedListener;
    protected PreviewParams params;
    private View loadingView;
    private TextView loadingText;
    private TextView errorText;

    /**
     * These keys are read back by getFileId and onViewCreated, so pages need these arguments set.
     */
    public static Bundle buildArgs(int position, long fileId) {
        Bundle args = new Bundle();
        args.putInt("position", position);
        args.putLong("file_id", fileId);
        return args;
    }

    public void setListeners(OnTouchPageListener touchListener, OnPreviewSourceLoadedListener sourceLoadedListener) {
        this.touchListener = touchListener;
        this.sourceLoadedListener = sourceLoadedListener;
    }

    public long getFileId() {
        return getArguments().getLong("file_id");
    }

    protected abstract int getLayoutId();

    /**
     * Draws params into the page's view, which exists when this runs.
     */
    protected abstract void render(View root, PreviewParams params);

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View root = inflater.inflate(getLayoutId(), container, false);
        // These three views are looked up by fixed ids, so every subclass layout must contain
        // loading, loading_text and error_text.
        loadingView = root.findViewById(R.id.loading);
        loadingText = (TextView) root.findViewById(R.id.loading_text);
        errorText = (TextView) root.findViewById(R.id.error_text);
        root.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (touchListener != null)
                    touchListener.onTap(v);
            }
        });
        return root;
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        if (params != null)
            showPreview(params);
        else if (sourceLoadedListener != null)
            sourceLoadedListener.onSourceRequired(getArguments().getInt("position"));
    }

    @Override
    public void showError(String msg) {
        // Before onCreateView the view fields are still null. Calls that arrive that early are
        // dropped, not replayed as showPreview's are.
        if (getView() == null)
            return;
        loadingView.setVisibility(View.GONE);
        errorText.setText(msg);
        errorText.setVisibility(View.VISIBLE);
    }

    @Override
    public void updateProgress(String label, int percent) {
        if (getView() == null)
            return;
        errorText.setVisibility(View.GONE);
        loadingView.setVisibility(View.VISIBLE);
        // A negative percent, such as -1 for an indeterminate wait, shows the label alone;
        // "Downloading" with 42 shows "Downloading 42%".
        loadingText.setText(percent >= 0 ? label + " " + percent + "%" : label);
    }

    @Override
    public int getPageCount() {
        return 1;
    }

    @Override
    public void showPreview(PreviewParams params) {
        // Stored before the view check so that onViewCreated can draw it later.
        this.params = params;
        if (getView() == null)
            return;
        // Both status views are hidden before render, so an error that render itself reports
        // through showError stays visible.
        loadingView.setVisibility(View.GONE);
        errorText.setVisibility(View.GONE);
        render(getView(), params);
        if (sourceLoadedListener != null)
            sourceLoadedListener.onSourceLoaded(getFileId());
    }
}
