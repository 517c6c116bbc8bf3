/*
 * Shows a download screen with a list of active downloads and a list of download history, and
 * keeps both in step with download events. onCreate sets the theme and views, registers three
 * broadcast receivers and starts a timer that runs loadDownloads every 3000 ms on the UI thread.
 * loadDownloads rebuilds both lists from a cursor over the application's download manager and
 * attaches fresh adapters each time. The adapters call back into onItemBound and onPlayPauseClick,
 * which store view holders and the clicked position, and the progress and status receivers later
 * write into those stored holders. startDownload enqueues a WorkManager job, and a play broadcast
 * opens a file from the app's download folder in an external viewer.
 */
package com.weltario.pro;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.SharedPreferences;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.util.Log;
import android.view.MenuItem;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AlertDialog;
import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;
import androidx.coordinatorlayout.widget.CoordinatorLayout;
import androidx.core.content.FileProvider;
import androidx.lifecycle.Observer;
import androidx.localbroadcastmanager.content.LocalBroadcastManager;
import androidx.recyclerview.widget.DividerItemDecoration;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.work.Data;
import androidx.work.OneTimeWorkRequest;
import androidx.work.WorkManager;
import androidx.work.WorkRequest;

import com.weltario.pro.adapter.DownloadAdapter2;
import com.weltario.pro.adapter.DownloadHistoryAdapter;
import com.weltario.pro.database.AppDatabase;
import com.weltario.pro.downloader.MyDownloadService;
import com.weltario.pro.model.DownloadItem;
import com.weltario.pro.model.DownloadRecord;
import com.weltario.pro.service.DownloadWorkManager;
import com.weltario.pro.service.UpdateStatus;
import com.weltario.pro.utils.AppStore;
import com.weltario.pro.utils.LocaleUtils;
import com.weltario.pro.utils.MyAppClass;
import com.weltario.pro.utils.ToastHelper;

import f.k.b.b.i1.l_2;
import f.k.b.b.i1.p;

import java.io.File;
import java.io.IOException;
import java.util.ArrayList;
import java.util.List;
import java.util.Locale;
import java.util.Timer;
import java.util.TimerTask;

public class DownloadActivity extends AppCompatActivity implements DownloadAdapter2.DownloadActionListener, DownloadHistoryAdapter.HistoryItemListener {

    private boolean darkMode;
    MyAppClass app;
    l_2 downloadManager;

    CoordinatorLayout coordinatorLayout;
    private LinearLayout progressLayout;
    private boolean isDownloading;
    private RecyclerView downloadRecyclerView, downloadedFileRecyclerView;
    private DownloadAdapter2 downloadAdapter;
    private DownloadHistoryAdapter downloadedFileAdapter;
    Toolbar toolbar;
    Timer refreshTimer;
    private TextView sizeText, statusText, downloadedFileLabel;
    private ProgressBar progressBar;
    private ImageView pendingIcon;
    /**
     * Holder list handed over in onItemBound; progressReceiver picks the entry whose index equals
     * the position of the matching id in downloadItems, so both lists must share the same order.
     */
    private List<DownloadAdapter2.DownloadViewHolder> progressHolders;
    /**
     * Set only in onPlayPauseClick; statusReceiver updates the entry at selectedPosition, so
     * status feedback lands on the row last clicked.
     */
    private List<DownloadAdapter2.DownloadViewHolder> itemHolders;
    /**
     * Only tested for null in progressReceiver: progress updates are ignored until the adapter has
     * bound at least one row.
     */
    private DownloadItem progressItem;
    private int selectedPosition;
    /**
     * Replaced by a new list on every loadDownloads call rather than cleared, so an adapter built
     * earlier keeps pointing at the old list.
     */
    private List<DownloadItem> downloadItems = new ArrayList<>();
    private List<DownloadRecord> downloadedFiles = new ArrayList<>();
    AppDatabase database;

    /**
     * Handles progress broadcasts; the result extra defaults to 0, so a broadcast without it is
     * ignored, since only Activity.RESULT_OK (-1) is acted on.
     */
    private BroadcastReceiver progressReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            int result = intent.getIntExtra("result", 0);
            int downloadId = intent.getIntExtra("downloadId",0);
            String workId = intent.getStringExtra("workId");
            long currentByte = intent.getLongExtra("currentByte", 0);
            long totalByte = intent.getLongExtra("totalByte", 0);
            Log.e("download","Byte: : "+result);

            if (result == Activity.RESULT_OK) {
                Log.e("download","Byte: : "+totalByte);
                // Posts to a Handler on the receiving thread's looper, so the view updates run
                // after the broadcast dispatch returns.
                new Handler().post(new Runnable() {

                    @SuppressLint({"SetTextI18n", "DefaultLocale"})
                    @Override
                    public void run() {

                        double currentInMB, totalInMB;
                        // Bytes are first truncated to whole KB, then divided as doubles:
                        // 5,767,168 bytes gives 5632 KB and 5.5 MB, and 10,485,760 bytes gives
                        // 10240 KB and 10.0 MB.
                        long currentInKb = currentByte / 1024;
                        long totalInKb = totalByte / 1024;
                        totalInMB = (totalInKb / 1024.0);
                        currentInMB = (currentInKb / 1024.0);
                        // position counts the items before the first one with the broadcast's id;
                        // if none matches it ends equal to downloadItems.size(), and the bounds
                        // check below then usually skips the update.
                        int position = 0;
                        if (progressItem != null) {
                            for (DownloadItem i : downloadItems) {
                                if (i.getId() == downloadId)
                                    break;
                                position++;
                            }
                            if (progressHolders != null && position <= progressHolders.size() - 1) {
                                DownloadAdapter2.DownloadViewHolder holder = progressHolders.get(position);
                                statusText = holder.status;
                                sizeText = holder.amount;
                                progressBar = holder.progressBar;

                                if (statusText != null) {
                                    // The exact-equality test also reports completed when both
                                    // byte extras are missing, since both default to 0.
                                    if (currentByte == totalByte)
                                        statusText.setText(getResources().getString(R.string.download_completed));
                                    else
                                        statusText.setText(getResources().getString(R.string.downloading));
                                }

                                if (sizeText != null) {
                                    // Rounding to one decimal with Locale.US keeps the dot
                                    // separator that Double.parseDouble needs; 5.55 MB is
                                    // formatted as "5.6", giving a label such as "5.6 MB / 10.0
                                    // MB".
                                    double fileSizeDouble = Double.parseDouble(String.format(Locale.US, "%.1f", currentInMB));
                                    double totalSizeDouble = Double.parseDouble(String.format(Locale.US, "%.1f", totalInMB));

                                    sizeText.setText(fileSizeDouble + " MB" + " / " + totalSizeDouble + " MB");
                                }

                                if (progressBar != null) {
                                    // The bar works in KB, not bytes, so the int casts stay in
                                    // range for files well past 2 GB.
                                    progressBar.setMax((int) totalInKb);
                                    progressBar.setProgress((int) currentInKb);
                                }
                            }
                        }
                    }
                });
            }
        }


    };

    /**
     * Only the status value "pause" selects the paused text and play icon; any other value,
     * including a missing one, is treated as downloading.
     */
    private BroadcastReceiver statusReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            int result = intent.getIntExtra("result", 0);
            int workId = intent.getIntExtra("workId", 0);
            int downloadId = intent.getIntExtra("downloadId", 0);
            String status = intent.getStringExtra("status");

            Log.d("id:",downloadId+" : " +workId);

            if (result == Activity.RESULT_OK) {
                if (status.equals("pause")){
                    isDownloading = false;
                    if (itemHolders != null) {
                        itemHolders.get(selectedPosition).status.setText("Download Paused");
                        itemHolders.get(selectedPosition).playPause.setImageDrawable(getResources().getDrawable(R.drawable.ic_play_circle_tranparent));
                    }
                } else {
                    if (itemHolders != null) {
                        isDownloading = true;
                        itemHolders.get(selectedPosition).status.setText("Downloading...");
                        itemHolders.get(selectedPosition).playPause.setImageDrawable(getResources().getDrawable(R.drawable.ic_pause_circle_transparent));
                    }
                }

            }
        }
    };

    /**
     * Registered with registerReceiver rather than LocalBroadcastManager, under the action
     * "play_video", and it is the receiver unregistered in onDestroy.
     */
    private BroadcastReceiver playReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            String fileName = intent.getStringExtra("fileName");
            String baseDir = AppStore.getDownloadDir(DownloadActivity.this) + context.getResources().getString(R.string.app_name);
            // The path is download dir + app name + separator + fileName, so fileName is taken as
            // relative to that folder.
            String url = baseDir + File.separator + fileName;
            Log.e("donwloadDir", "url: " + url);
            // Rejects a name that resolves outside the base folder, such as one starting with
            // "../", and any file that does not exist, showing a toast instead.
            if (!isInsideDirectory(new File(baseDir), new File(url)) || !new File(url).exists()) {
                new ToastHelper(DownloadActivity.this).showToast(DownloadActivity.this.getString(R.string.file_not_found));
                return;
            }
            Log.d("url:", url);
            // After a 3000 ms delay, flips the progress layout's visibility and then launches the
            // viewer.
            new Handler().postDelayed(() -> {
                toggleProgressLayout();
                // The authority is the package name plus ".provider" and must match the
                // FileProvider declared for the app, or getUriForFile throws.
                Uri uri = FileProvider.getUriForFile(DownloadActivity.this, getPackageName() + ".provider", new File(url));
                Intent playIntent = new Intent(Intent.ACTION_VIEW, uri);
                playIntent.setDataAndType(uri, "video/*");
                // Without this flag the external viewer could not read the content URI.
                playIntent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
                startActivity(playIntent);
            }, 3000);
        }
    };

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        /*set direction for locale*/
        LocaleUtils.applyLocaleDirection(this);

        super.onCreate(savedInstanceState);

        // Dark mode is read from the "push" preferences under "dark", defaulting to light.
        SharedPreferences sharedPreferences = getSharedPreferences("push", Context.MODE_PRIVATE);
        darkMode = sharedPreferences.getBoolean("dark", false);

        app = (MyAppClass) getApplication();
        downloadManager = app.getDownloadManager();

        // The theme is set before setContentView so the inflated views take its attributes.
        if (darkMode)
            setTheme(R.style.AppThemeDark);
        else
            setTheme(R.style.AppThemeLight);

        setContentView(R.layout.activity_download);

        downloadRecyclerView = findViewById(R.id.download_rv);
        downloadedFileLabel = findViewById(R.id.downloaded_file_tv);
        downloadedFileRecyclerView = findViewById(R.id.downloaded_file_rv);
        toolbar = findViewById(R.id.appBar);
        coordinatorLayout = findViewById(R.id.coordinator_lyt);
        progressLayout = findViewById(R.id.progress_layout);
        setSupportActionBar(toolbar);

        if (getSupportActionBar() != null) {
            getSupportActionBar().setTitle("Downloads");
            getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        }

        if (darkMode)
            toolbar.setBackgroundColor(getResources().getColor(R.color.black));
        else
            toolbar.setBackgroundColor(getResources().getColor(R.color.grey_transparent));

        database = new AppDatabase(this);

        /* registering for callback receivers */
        LocalBroadcastManager.getInstance(this).registerReceiver(progressReceiver, new IntentFilter("progress_receiver"));
        // The progress and status receivers listen on in-app broadcasts only, on
        // "progress_receiver" and "startPauseFeedbackStatus".
        LocalBroadcastManager.getInstance(this).registerReceiver(statusReceiver, new IntentFilter("startPauseFeedbackStatus"));
        registerReceiver(playReceiver, new IntentFilter("play_video"));

        /*
         * Refreshes the downloads/download history facility
         */
        refreshTimer = new Timer();
        // The first run is immediate (delay 0), then every 3000 ms; the task runs on the Timer's
        // own thread, so it hops to the UI thread because loadDownloads touches views and
        // adapters.
        refreshTimer.scheduleAtFixedRate(new TimerTask() {
            @Override
            public void run() {
                runOnUiThread(() -> loadDownloads());
            }
        }, 0, 3000);
        /*Download Notification Listener*/
        UpdateStatus.getInstance().getFinished().observe(this, new Observer<Boolean>() {
            @Override
            public void onChanged(Boolean complete) {
                // The value outlives the screen: one finished before this screen's first load
                // (no adapter yet) is not a new completion.
                if (complete && downloadAdapter != null) {
                    // When a download finishes, the lists are reloaded from the download index; the
                    // refresh hides the active list if nothing is left in it.
                    downloadItems = database.getAllDownloads();
                    Log.e("Download", "complete: " + downloadItems.size());
                    downloadAdapter.notifyDataSetChanged();
                    // Clearing the history list and its views first means the rebuilt history does
                    // not show stale rows between reloads.
                    downloadedFiles.clear();
                    downloadedFileRecyclerView.removeAllViews();
                    loadDownloads();
                }
            }
        });

        // Any non-null progress value hides the empty-state layout, whatever the number is.
        UpdateStatus.getInstance().getProgress().observe(this, new Observer<Integer>() {
            @Override
            public void onChanged(Integer progress) {
                if (progress != null)
                    coordinatorLayout.setVisibility(View.GONE);
            }
        });
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        unregisterReceiver(playReceiver);
        // Cancelling stops further scheduled reloads against a destroyed activity.
        if (refreshTimer != null)
            refreshTimer.cancel();

    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        int id = item.getItemId();
        // The toolbar's up arrow closes the screen.
        if (id == android.R.id.home)
            finish();
        return super.onOptionsItemSelected(item);
    }


    @Override
    protected void onResume() {
        super.onResume();
    }

    public void startDownload(String url) {
        // The file name is the text after the last '/', e.g. "a/b/clip.mp4" gives "clip.mp4"; a
        // URL without '/' is used whole.
        String dir = getExternalCacheDir().toString();
        String fileName = url.substring(url.lastIndexOf('/') + 1);
        File mediaFile = new File(dir + "/" + fileName);

        // An existing file of the same name in the external cache folder blocks a new job and only
        // shows a toast.
        if (mediaFile.exists()) {
            Toast.makeText(this, getString(R.string.file_already_downloaded), Toast.LENGTH_SHORT).show();
        } else {
            Data.Builder builder = new Data.Builder();
            builder.putString("url", url);
            builder.putString("dir", dir);
            builder.putString("fileName", fileName);

            Data data = builder.build();
            WorkRequest request = new OneTimeWorkRequest.Builder(DownloadWorkManager.class)
                    .setInputData(data)
                    .build();
            // Only the most recent request's id is kept; each new download overwrites it.
            AppStore.downloadWorkId = request.getId().toString();
            WorkManager.getInstance().enqueue(request);
        }

    }

    /**
     * Runs on every timer tick, after a finished download, and after a close click, so it must
     * tolerate being repeated: each call rebuilds both lists from scratch.
     */
    public void loadDownloads() {
        downloadedFiles.clear();
        downloadItems = new ArrayList<>();

        try {
            f.k.b.b.i1.i_2 cursor = downloadManager.b().a();

            // Walks the cursor from its last row to its first, so both lists come out in reverse
            // cursor order; the loop runs getCount times, once per row.
            cursor.moveToLast();
            for (int i = cursor.getCount() - 1; i >= 0; i--) {
                f.k.b.b.i1.g_2 download = cursor.s();

                // Rows whose b is 3 become history records, rows whose b is 2 or 0 become active
                // items, and rows with any other b are skipped.
                if (download.b == 3) {
                    DownloadRecord downloadRecord = new DownloadRecord();
                    // The file name is left empty; the record's URL is kept instead.
                    downloadRecord.setFileName("");
                    downloadRecord.setId(download.a.a);
                    downloadRecord.setSize(download.e);
                    downloadRecord.setDate(download.c);
                    downloadRecord.setUrl(download.a.c.toString());
                    downloadedFiles.add(downloadRecord);
                } else if (download.b == 2 || download.b == 0) {
                    DownloadItem downloadItem = new DownloadItem(download);
                    downloadItems.add(downloadItem);
                }


                cursor.moveToPrevious();

            }
            cursor.close();

            LinearLayoutManager linearLayoutManager = new LinearLayoutManager(this);
            downloadRecyclerView.setLayoutManager(linearLayoutManager);

            // A new adapter is built on each call over the freshly built downloadItems list.
            downloadAdapter = new DownloadAdapter2(downloadItems, this, darkMode);
            downloadAdapter.setListener(this);
            downloadRecyclerView.setHasFixedSize(true);
            downloadRecyclerView.setAdapter(downloadAdapter);


        } catch (IOException e) {
            // On a cursor failure only the trace is printed; the visibility logic below still runs
            // on whatever was gathered before the error.
            e.printStackTrace();
        }

        // The history label is shown only when the history has entries. The empty-state layout is
        // visible only when both lists are empty, the active list whenever it is not.
        if (downloadedFiles.size() > 0) {
            coordinatorLayout.setVisibility(View.GONE);
            downloadedFileLabel.setVisibility(View.VISIBLE);
            downloadRecyclerView.setVisibility(downloadItems.size() == 0 ? View.GONE : View.VISIBLE);
            LinearLayoutManager historyLayoutManager = new LinearLayoutManager(this, RecyclerView.VERTICAL, false);
            // The divider is added only once, since this code runs every 3 seconds and decorations
            // would otherwise stack.
            if (downloadedFileRecyclerView.getItemDecorationCount() == 0)
                downloadedFileRecyclerView.addItemDecoration(new DividerItemDecoration(this, DividerItemDecoration.HORIZONTAL));
            downloadedFileRecyclerView.setLayoutManager(historyLayoutManager);

            downloadedFileAdapter = new DownloadHistoryAdapter(this, downloadedFiles);
            downloadedFileRecyclerView.setHasFixedSize(true);
            downloadedFileRecyclerView.setAdapter(downloadedFileAdapter);
            downloadedFileAdapter.setListener(this);
        } else {
            downloadedFileLabel.setVisibility(View.GONE);
            if (downloadItems.size() == 0) {
                downloadRecyclerView.setVisibility(View.GONE);
                downloadedFileLabel.setVisibility(View.GONE);
                coordinatorLayout.setVisibility(View.VISIBLE);
            } else {
                downloadRecyclerView.setVisibility(View.VISIBLE);
                coordinatorLayout.setVisibility(View.GONE);
            }
        }
    }

    /**
     * Flips the progress layout between visible and gone, so each call undoes the previous one.
     */
    public void toggleProgressLayout() {
        if (progressLayout.getVisibility() == View.VISIBLE)
            progressLayout.setVisibility(View.GONE);
        else
            progressLayout.setVisibility(View.VISIBLE);
    }

    /**
     * Stores the holders, icon and position for statusReceiver before acting on the click.
     */
    @Override
    public void onPlayPauseClick(int position, DownloadItem item, ImageView playPause, List<DownloadAdapter2.DownloadViewHolder> holders) {
        itemHolders = holders;
        pendingIcon = playPause;
        selectedPosition = position;
        // The resumable flag is the string "true": such an item starts a fresh job through
        // startDownload, and the flag is set to "false" so the next click takes the else branch
        // instead.
        if (item.getResumable().equals("true")) {
            startDownload(item.getUrl());
            DownloadItem downloadItem = downloadItems.get(position);
            downloadItem.setResumable("false");
            downloadItems.set(position, downloadItem);
            downloadAdapter.notifyDataSetChanged();

        } else {
            // Otherwise the item's state is looked up by id: RUNNING leads to a call of c, PAUSED
            // to a call of d, and any other state does nothing.
            if (f.g.g_2.b(item.getId()) == f.g.l_2.RUNNING)
                f.g.g_2.c(item.getId());
            else if (f.g.g_2.b(item.getId()) == f.g.l_2.PAUSED) {
                f.g.g_2.d(item.getId());
            }
        }

    }

    /**
     * Keeps the most recently bound item and holder list; progressReceiver reads both.
     */
    @Override
    public void onItemBound(int position, DownloadItem item, List<DownloadAdapter2.DownloadViewHolder> holders) {
        progressItem = item;
        progressHolders = holders;
    }


    @Override
    public void onCloseClick(int position, DownloadItem item, ImageView playPause, List<DownloadAdapter2.DownloadViewHolder> holders) {
        // Calls p.c with MyDownloadService and the item's id, then drops the item locally before
        // reloading from the cursor.
        p.c(this, MyDownloadService.class, item.download.a.a,false);
        downloadItems.remove(item);
        downloadAdapter.notifyDataSetChanged();
        loadDownloads();

    }

    /**
     * Deletion runs only from the dialog's positive button; "No" has no listener and just closes
     * the dialog.
     */
    @Override
    public void onItemLongPress(DownloadRecord downloadRecord) {
        /* long tap options for deleting file from directory:
         *  """download_history"""
         * */

        AlertDialog.Builder builder = new AlertDialog.Builder(this);
        builder.setTitle("Attention");
        builder.setMessage("Do you want to delete this file?");
        builder.setIcon(R.drawable.ic_warning);
        builder.setPositiveButton("Delete", new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                deleteFile(downloadRecord);
            }
        });
        builder.setNegativeButton("No", null);
        builder.show();
    }

    /**
     * Calls p.c with the record's id and removes the record from the history list; the next timer
     * reload rebuilds the list from the cursor anyway.
     */
    private void deleteFile(DownloadRecord downloadRecord) {
        p.c(this, MyDownloadService.class, downloadRecord.getId(),false);
        downloadedFiles.remove(downloadRecord);
        downloadedFileAdapter.notifyDataSetChanged();
    }

    /**
     * Canonical paths resolve ".." and symbolic links before comparing; appending the separator
     * keeps a sibling like "/d/appX" from matching base "/d/app", and makes the base folder itself
     * not count as inside.
     */
    private static boolean isInsideDirectory(File base, File target) {
        try {
            String basePath = base.getCanonicalPath();
            String targetPath = target.getCanonicalPath();
            return targetPath.startsWith(basePath + File.separator);
        } catch (IOException e) {
            // A path that cannot be resolved counts as outside, so playback is refused.
            return false;
        }
    }

}
