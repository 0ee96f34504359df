/*
 * Shows a PDF one page at a time with PdfRenderer and can build a grid of page thumbnails from the
 * same renderer. render opens the file and shows the remembered page. The previous and next
 * buttons go through goToPage, and both it and the grid draw through renderPage. closeRenderer
 * releases the renderer and its descriptor before each reopen and when the view is destroyed;
 * after that the page count reads 0.
 */
package com.cybezo.decoder.pdfcontainer;

import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.pdf.PdfRenderer;
import android.os.ParcelFileDescriptor;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import com.cybezo.bucea.R;
import com.cybezo.decoder.PreviewPageFragment;
import com.cybezo.decoder.common.PreviewParams;
import com.cybezo.decoder.thumb.PreviewItemViewHolder;
import com.cybezo.decoder.thumb.PreviewItemViewHolder$OnItemClickListener;

import java.io.File;

/**
 * A PDF page view drawn with PdfRenderer, with previous and next controls, and a grid of page
 * thumbnails. Documents of other types arrive here as the server's PDF representation.
 */
public class PdfDecoderFragment extends PreviewPageFragment {
    private PdfRenderer renderer;
    private ParcelFileDescriptor descriptor;
    /**
     * Survives view rebuilds, so a recreated view reopens on the page last shown.
     */
    private int pageIndex;
    /**
     * Applied on each render, so a value set before the view exists takes effect then.
     */
    private boolean controlsVisible = true;

    @Override
    protected int getLayoutId() {
        return R.layout.preview_pager_item_layout;
    }

    @Override
    protected void render(View root, PreviewParams params) {
        try {
            // Closing first keeps a second render from leaving the earlier file open.
            closeRenderer();
            descriptor = ParcelFileDescriptor.open(new File(params.getSource().getPath()),
                    ParcelFileDescriptor.MODE_READ_ONLY);
            renderer = new PdfRenderer(descriptor);
        } catch (Throwable e) {
            // Also closes a descriptor that opened before PdfRenderer failed, e.g. on a file that
            // is not a valid PDF.
            closeRenderer();
            showError(getString(R.string.decoder_document_open_failed));
            return;
        }
        root.findViewById(R.id.pdf_prev).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                goToPage(pageIndex - 1);
            }
        });
        root.findViewById(R.id.pdf_next).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                goToPage(pageIndex + 1);
            }
        });
        setControlsVisible(controlsVisible);
        goToPage(pageIndex);
    }

    /**
     * Out-of-range pages are ignored.
     */
    public void goToPage(int index) {
        // pageIndex changes only once a page is actually drawn, so after an ignored request the
        // previous and next buttons still step from the current page.
        if (renderer == null || index < 0 || index >= renderer.getPageCount() || getView() == null)
            return;
        pageIndex = index;
        ImageView pageView = (ImageView) getView().findViewById(R.id.pdf_page);
        pageView.setImageBitmap(renderPage(index, getResources().getDisplayMetrics().widthPixels));
        ((TextView) getView().findViewById(R.id.pdf_page_number))
                .setText((index + 1) + "/" + renderer.getPageCount());
    }

    private Bitmap renderPage(int index, int width) {
        PdfRenderer.Page page = renderer.openPage(index);
        // Keeps the page's aspect: a 612×792 page at width 1080 gets 1080*792/612 = 1397 after
        // integer division. The Math.max calls stop a zero size from dividing by zero or making an
        // empty bitmap.
        int height = Math.max(1, width * page.getHeight() / Math.max(1, page.getWidth()));
        Bitmap bitmap = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888);
        // PdfRenderer paints only the page content, so without this fill the unpainted areas would
        // stay transparent.
        bitmap.eraseColor(Color.WHITE);
        page.render(bitmap, null, null, PdfRenderer.Page.RENDER_MODE_FOR_DISPLAY);
        // PdfRenderer allows one open page at a time, and the page view and the grid share this
        // renderer, so the page is closed before returning.
        page.close();
        return bitmap;
    }

    @Override
    public int getPageCount() {
        return renderer == null ? 0 : renderer.getPageCount();
    }

    public void setControlsVisible(boolean visible) {
        controlsVisible = visible;
        if (getView() != null)
            getView().findViewById(R.id.pdf_controls).setVisibility(visible ? View.VISIBLE : View.GONE);
    }

    /**
     * A grid with one thumbnail a page; a tap reports the page's index.
     */
    public RecyclerView createThumbnailView(final PreviewItemViewHolder$OnItemClickListener listener) {
        final int size = getResources().getDimensionPixelOffset(R.dimen.page_preview_size);
        RecyclerView view = new RecyclerView(getActivity());
        view.setLayoutParams(new FrameLayout.LayoutParams(FrameLayout.LayoutParams.MATCH_PARENT,
                FrameLayout.LayoutParams.MATCH_PARENT));
        view.setBackgroundColor(Color.BLACK);
        view.setLayoutManager(new GridLayoutManager(getActivity(),
                Math.max(1, getResources().getDisplayMetrics().widthPixels / size)));
        view.setAdapter(new RecyclerView.Adapter<PreviewItemViewHolder>() {
            @Override
            public PreviewItemViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
                return new PreviewItemViewHolder(LayoutInflater.from(parent.getContext())
                        .inflate(R.layout.preview_thumb_item, parent, false), listener);
            }

            @Override
            public void onBindViewHolder(PreviewItemViewHolder holder, int position) {
                holder.imageView.setImageBitmap(renderPage(position, size));
                holder.numberView.setText(String.valueOf(position + 1));
            }

            @Override
            public int getItemCount() {
                return getPageCount();
            }
        });
        return view;
    }

    private void closeRenderer() {
        try {
            if (renderer != null)
                renderer.close();
            if (descriptor != null)
                descriptor.close();
        } catch (Exception ignored) {
        }
        // Close errors are dropped and both fields are nulled anyway, so goToPage and getPageCount
        // see no renderer afterwards.
        renderer = null;
        descriptor = null;
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        closeRenderer();
    }
}
