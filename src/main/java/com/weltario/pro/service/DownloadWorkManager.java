/*
 * A WorkManager worker that runs one blocking download for each job from its input data and
 * reports progress as bytes arrive. On success it moves the file and records it. Its Result tells
 * WorkManager whether the job failed or succeeded, and any failure deletes the partial file.
 */
package com.weltario.pro.service;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;

import androidx.annotation.NonNull;
import androidx.localbroadcastmanager.content.LocalBroadcastManager;
import androidx.work.Worker;
import androidx.work.WorkerParameters;

import com.weltario.pro.R;
import com.weltario.pro.database.AppDatabase;
import com.weltario.pro.model.DownloadRecord;
import com.weltario.pro.utils.AppStore;

import java.io.File;

/**
 * Fetches input "url" into "dir"/"fileName", telling its progress ("progress_receiver" broadcasts and
 * UpdateStatus), then moves the file into the app's download folder, records it in AppDatabase and
 * sends "play_video" with its name ("fileName"), which DownloadActivity plays.
 */
public class DownloadWorkManager extends Worker {

    public DownloadWorkManager(@NonNull Context context, @NonNull WorkerParameters params) {
        super(context, params);
    }

    @NonNull
    @Override
    public Result doWork() {
        Context context = getApplicationContext();
        // The input keys must be present: a missing url or fileName throws NullPointerException,
        // from hashCode or from the File constructor.
        String url = getInputData().getString("url");
        File file = new File(getInputData().getString("dir"), getInputData().getString("fileName"));
        // the id DownloadItem.getId() gives for this url
        int downloadId = url.hashCode();
        // A one-element array lets the lambda update the last percent it sent; -1 means nothing
        // has been sent yet.
        int[] percent = {-1};
        f.g.l_2 status = f.g.g_2.download(downloadId, url, file, (current, total) -> {
            // Whole percent, e.g. 512 of 2048 bytes gives 25; an unknown total (0 or less) gives
            // -1.
            int now = total > 0 ? (int) (current * 100 / total) : -1;
            // Skips a broadcast when the percent is unchanged since the last one. The final
            // update, where current equals total, is still sent, and so is every update while the
            // percent is unknown.
            if (now >= 0 && now == percent[0] && current != total)
                return;
            percent[0] = now;
            Intent intent = new Intent("progress_receiver");
            intent.putExtra("result", Activity.RESULT_OK);
            intent.putExtra("downloadId", downloadId);
            intent.putExtra("workId", getId().toString());
            intent.putExtra("currentByte", current);
            intent.putExtra("totalByte", total);
            LocalBroadcastManager.getInstance(context).sendBroadcast(intent);
            // UpdateStatus receives only real percentages, never -1.
            if (now >= 0)
                UpdateStatus.getInstance().setProgress(now);
        });
        File dir = new File(AppStore.getDownloadDir(context) + context.getString(R.string.app_name));
        File target = new File(dir, file.getName());
        // The checks short-circuit, so the folder is created only after a COMPLETED status and the
        // rename is tried only once the folder exists.
        if (status != f.g.l_2.COMPLETED || !(dir.isDirectory() || dir.mkdirs()) || !file.renameTo(target)) {
            file.delete();
            return Result.failure();
        }
        DownloadRecord record = new DownloadRecord();
        record.setId(target.getName());
        record.setUrl(url);
        // Size is read after the move, from the target file.
        record.setSize(target.length());
        new AppDatabase(context).saveDownload(record);
        context.sendBroadcast(new Intent("play_video").putExtra("fileName", target.getName()));
        // Finished is set only after the record is saved and the broadcast is sent.
        UpdateStatus.getInstance().setFinished(true);
        return Result.success();
    }
}
