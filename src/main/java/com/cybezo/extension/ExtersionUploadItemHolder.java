/*
 * Binds one upload row: the file name, a rename button, the last-modified date and a thumbnail.
 * The name shown is only the file-name part of what is passed in, whether that is a path or a new
 * name. Image files load their picture with the type icon as fallback; other files show the icon
 * alone.
 */
package com.cybezo.extension;

import android.content.Context;
import android.graphics.Bitmap;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.cybezo.baseutils.FileIconUtils;
import com.cybezo.baseutils.imagecache.ImageLoaderHelper;
import com.cybezo.bucea.R;
import com.cybezo.model.FileType;
import com.cybezo.utils.SystemHelper;
import com.cybezo.utils.Utils;

public class ExtersionUploadItemHolder
  extends RecyclerView.ViewHolder
{
  TextView renameButton;
  Context context;
  TextView nameView;
  TextView dateView;
  ImageView thumbView;
  
  public ExtersionUploadItemHolder(Context context, View view)
  {
    super(view);
    this.context = context;
    this.nameView = ((TextView)view.findViewById(R.id.album_name));
    this.dateView = ((TextView)view.findViewById(R.id.album_date));
    this.thumbView = ((ImageView)view.findViewById(R.id.album_thumb));
  }
  
  public void bindDate(String path)
  {
    // Formats the file's last-modified time, passing the no-limit text as the second argument.
    this.dateView.setText(Utils.formatTime(SystemHelper.getFileLastModified(path), this.context.getString(R.string.no_limited)));
  }
  
  public void bindName(String path, View.OnClickListener listener)
  {
    // A failure to get the name is logged and skipped, so the rename button is still wired below.
    try
    {
      String displayName = getDisplayName(path);
      this.nameView.setText(displayName);
    }
    catch (Exception e)
    {
      e.printStackTrace();
    }
    this.renameButton = ((TextView)this.itemView.findViewById(R.id.rename));
    this.renameButton.setOnClickListener(listener);
  }
  
  public void bindThumb(String path)
  {
    // The icon is sized at 80dp and picked by file extension.
    int thumbSize = SystemHelper.dpToPx(this.context, 80.0F);
    Bitmap defaultBitmap = ImageLoaderHelper.getInstance(this.context).getFileTypeBitmap(FileIconUtils.getFileTypeByName(path), thumbSize, thumbSize);
    if (FileType.isImageDeviceSupport(FileIconUtils.getFileExtension(path)))
    {
      ImageLoaderHelper.getInstance(this.context).displayCenterCropImage(this.thumbView, path, defaultBitmap);
      return;
    }
    // Cancels any load still pending on a reused view, so an earlier image cannot replace the icon
    // set next.
    ImageLoaderHelper.getInstance(this.context).cancelDisplay(this.thumbView);
    this.thumbView.setImageBitmap(defaultBitmap);
  }
  
  protected String getDisplayName(String path)
  {
    return SystemHelper.getFileName(path);
  }
}
