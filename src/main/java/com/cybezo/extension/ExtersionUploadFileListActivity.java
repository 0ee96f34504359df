/*
 * Lists every file queued for upload and lets each one be renamed. onCreate reads the paths and
 * rename map from the intent, and the adapter builds each row through the shared item holder. A
 * rename stores the new name under the original path, marks the screen as renamed, and redraws the
 * list. On back, a changed map goes back to the caller as the result, together with the paths.
 */
package com.cybezo.extension;

import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ListView;

import com.cybezo.actionbar.ActionBarHelperNew;
import com.cybezo.bucea.R;
import com.cybezo.dialog.ExtersionRenameDialog;
import com.cybezo.framework.BaseActivity;
import com.cybezo.utils.SystemHelper;

import java.util.ArrayList;
import java.util.HashMap;

public class ExtersionUploadFileListActivity
  extends BaseActivity
{
  /**
   * Read from the intent; the adapter treats null as an empty list.
   */
  ArrayList<String> uploadPaths;
  protected ExtersionRenameDialog renameDialog;
  /**
   * Keyed by original path; it must be non-null from the intent, since getView and the rename
   * dialog read it directly.
   */
  HashMap<String, String> renameMaps;
  /**
   * Set by the first rename; without it, back returns no result and the caller keeps its own map.
   */
  boolean renamed = false;
  
  @Override
  public boolean initActionBar()
  {
    ActionBarHelperNew.setupActionBar(this, getString(R.string.upload_list), true);
    return true;
  }
  
  @Override
  public void onBackPressed()
  {
    // The result carries the same extra keys the upload screen reads for request code 24.
    if (this.renamed)
    {
      Intent resultIntent = new Intent();
      resultIntent.putExtra("upload_path", this.uploadPaths);
      resultIntent.putExtra("rename_maps", this.renameMaps);
      setResult(RESULT_OK, resultIntent);
    }
    supportFinishAfterTransition();
  }
  
  protected SimpleFileListAdapter createAdapter()
  {
    return new SimpleFileListAdapter(true);
  }
  
  protected String getDisplayName(String path)
  {
    return SystemHelper.getFileName(path);
  }
  
  @Override
  protected void onCreate(Bundle savedInstanceState)
  {
    super.onCreate(savedInstanceState);
    setContentView(R.layout.simple_filelist);
    this.uploadPaths = ((ArrayList)getIntent().getSerializableExtra("upload_path"));
    this.renameMaps = ((HashMap)getIntent().getSerializableExtra("rename_maps"));
    ((ListView)findViewById(R.id.listView)).setAdapter(createAdapter());
  }
  
  protected void showRenameDialog(final String path)
  {
    // Opens only when no rename dialog is showing, so fast taps don't stack dialogs.
    if ((this.renameDialog == null) || (!this.renameDialog.isVisible()))
    {
      this.renameDialog = new ExtersionRenameDialog();
      this.renameDialog.setOnRenameListener(new ExtersionRenameDialog.OnRenameListener()
      {
        @Override
        public void onRename(String newName)
        {
          // Rows read the map on every bind, so notifyDataSetChanged is enough to show the new
          // name.
          ExtersionUploadFileListActivity.this.renameMaps.put(path, newName);
          ExtersionUploadFileListActivity.this.renamed = true;
          ((BaseAdapter)((ListView)findViewById(R.id.listView)).getAdapter()).notifyDataSetChanged();
        }
      });
      Bundle bundle = new Bundle();
      bundle.putString("Title_Name", getString(R.string.rename));
      bundle.putString("text", this.renameMaps.containsKey(path) ? getDisplayName(this.renameMaps.get(path)) : getDisplayName(path));
      this.renameDialog.setArguments(bundle);
      this.renameDialog.show(getSupportFragmentManager(), "rename");
    }
  }
  
  public class SimpleFileListAdapter
    extends BaseAdapter
  {
    protected boolean editable;
    
    public SimpleFileListAdapter(boolean editable)
    {
      this.editable = editable;
    }
    
    @Override
    public int getCount()
    {
      if (ExtersionUploadFileListActivity.this.uploadPaths != null) {
        return ExtersionUploadFileListActivity.this.uploadPaths.size();
      }
      return 0;
    }
    
    @Override
    public Object getItem(int position)
    {
      return ExtersionUploadFileListActivity.this.uploadPaths.get(position);
    }
    
    @Override
    public long getItemId(int position)
    {
      return position;
    }
    
    @Override
    public View getView(final int position, View convertView, ViewGroup parent)
    {
      // Reuses the recycled row when there is one; the holder is rebuilt either way, so every
      // field is bound again.
      View itemView = convertView;
      if (convertView == null) {
        itemView = LayoutInflater.from(ExtersionUploadFileListActivity.this).inflate(R.layout.extersion_select_upload_item, null);
      }
      ExtersionUploadItemHolder holder = new ExtersionUploadItemHolder(ExtersionUploadFileListActivity.this, itemView);
      String path = ExtersionUploadFileListActivity.this.uploadPaths.get(position);
      String newName = ExtersionUploadFileListActivity.this.renameMaps.get(path);
      View.OnClickListener renameListener = new View.OnClickListener()
      {
        @Override
        public void onClick(View v)
        {
          // Looks the path up by position at click time, and the rename is stored under that
          // original path.
          ExtersionUploadFileListActivity.this.showRenameDialog(ExtersionUploadFileListActivity.this.uploadPaths.get(position));
        }
      };
      if (newName != null) {
        holder.bindName(newName, renameListener);
      } else {
        holder.bindName(path, renameListener);
      }
      holder.bindDate(path);
      holder.bindThumb(path);
      return itemView;
    }
  }
}
