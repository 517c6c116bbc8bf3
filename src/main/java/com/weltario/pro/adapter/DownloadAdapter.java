/*
 * Lists download options with title, resolution and size, using a vertical or default layout
 * chosen at construction. A tap on a downloadable item calls startDownload, which builds a file
 * name from the title and the URL's extension. If no file of that name exists in the app's
 * download folder, it queues a one-time DownloadWorkManager request with the URL, the external
 * cache directory and that name, and stores the request's id in AppStore.downloadWorkId.
 */
package com.weltario.pro.adapter;

import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;
import androidx.work.Data;
import androidx.work.OneTimeWorkRequest;
import androidx.work.WorkManager;
import androidx.work.WorkRequest;

import com.weltario.pro.R;
import com.weltario.pro.model.MediaItem;
import com.weltario.pro.service.DownloadWorkManager;
import com.weltario.pro.utils.AppStore;
import com.weltario.pro.utils.ToastHelper;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

public class DownloadAdapter extends RecyclerView.Adapter<DownloadAdapter.DownloadViewHolder> {

    private List<MediaItem> downloads = new ArrayList<>();
    private Context context;

    /**
     * Overwritten by each onCreateViewHolder call and used there only to build the holder.
     */
    private View currentView = null;

    /**
     * Fixed at construction and applied to every holder created afterwards.
     */
    private boolean verticalLayout;

    public DownloadAdapter(Context context, List<MediaItem> items, boolean verticalLayout) {
        this.context = context;
        this.downloads = items;
        this.verticalLayout = verticalLayout;
    }

    @Override
    public int getItemCount() {
        return downloads.size();
    }

    @Override
    public DownloadViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
       if (this.verticalLayout){
            this.currentView = LayoutInflater.from(parent.getContext()).inflate(R.layout.layout_download_item_vertical,
                    parent, false);
        }
       else {
           this.currentView = LayoutInflater.from(parent.getContext()).inflate(R.layout.layout_download_item,
                   parent, false);
       }

        return new DownloadViewHolder(this.currentView);
    }

    @Override
    public void onBindViewHolder(DownloadViewHolder holder, int position) {
        final MediaItem item = downloads.get(position);

        holder.titleView.setText(item.getTitle());
        // The comma is appended here, so the resolution text always ends with one, separating it
        // from the size shown next.
        holder.resolutionView.setText(item.getResolution() + ",");
        holder.sizeView.setText(item.getSize());

        // Set on every bind, so a recycled holder acts on the item it currently shows.
        holder.itemLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Non-downloadable items go to whichever app handles ACTION_VIEW for the URL. If
                // no app handles it, a toast says so.
                if (item.isDownloadable()){
                    startDownload(item.getTitle(), item.getUrl());
                }
                else {
                    String url = item.getUrl();
                    Intent i = new Intent(Intent.ACTION_VIEW);
                    i.setData(Uri.parse(url));
                    try {
                        context.startActivity(i);
                    } catch (ActivityNotFoundException e) {
                        new ToastHelper(context).showToast("No app can open this link.");
                    }
                }
            }
        });
    }

    //=============================================================================================
    //START DOWNLOAD
    //=============================================================================================
    private void startDownload(final String title, final String url) {
        // title must be non-null, because toString runs before any check. A null or empty url then
        // makes the method do nothing.
        String fileName = title.toString();
        if (url != null && !url.isEmpty()) {

            // The app name is joined to the AppStore value with no separator added here, so any
            // separator must come from getDownloadDir.
            String downloadDir = AppStore.getDownloadDir(context) +
                    context.getResources().getString(R.string.app_name);

            // The extension is everything from the last '.' of the URL's last path segment (none
            // when it has no '.'), and spaces and colons become underscores. For example,
            // "My Film: Part 2" with ".../video.mp4?t=1" gives "My_Film__Part_2.mp4".
            String lastSegment = Uri.parse(url).getLastPathSegment();
            fileName += lastSegment != null && lastSegment.contains(".") ? lastSegment.substring(lastSegment.lastIndexOf('.')) : "";
            fileName = fileName.replaceAll(" ", "_");
            fileName = fileName.replaceAll(":", "_");

            File file = new File(downloadDir, fileName);

            // A file found under this name in downloadDir stops the method before any work is
            // queued.
            if (file.exists()) {

                new ToastHelper(context)
                        .showToast("File already exist.");
                return;
            }

            // Requires external storage: getExternalCacheDir returns null when it is unavailable,
            // and toString would then throw.
            String downPath = context.getExternalCacheDir().toString();
            // The worker receives the URL, the cache directory and the file name under the keys
            // "url", "dir" and "fileName".
            Data.Builder data = new Data.Builder();
            data.putString("url", url);
            data.putString("dir", downPath);
            data.putString("fileName", fileName);

            Data inputData = data.build();
            WorkRequest myWorkRequest =
                    new OneTimeWorkRequest.Builder(DownloadWorkManager.class)
                            .setInputData(inputData)
                            .build();
            // Set before the request is handed to WorkManager, so the value is already in place when the
            // work is queued.
            AppStore.downloadWorkId = myWorkRequest.getId().toString();

            // Enqueuing returns at once; the request runs a single time in the background under
            // WorkManager.
            WorkManager
                    .getInstance()
                    .enqueue(myWorkRequest);
        }
    }

    public class DownloadViewHolder extends RecyclerView.ViewHolder {
        public TextView titleView;
        public TextView resolutionView;
        public TextView sizeView;
        public LinearLayout itemLayout;

        public DownloadViewHolder(View v) {
            super(v);

            titleView = v.findViewById(R.id.name);
            resolutionView = v.findViewById(R.id.resolution_tv);
            sizeView = v.findViewById(R.id.size_tv);
            itemLayout = v.findViewById(R.id.item_layout);
        }
    }
}
