// Plain stand-in for ExoPlayer's JobScheduler-based scheduler (no decoding or drawing).
package com.google.android.exoplayer2.scheduler;

import android.app.job.JobScheduler;
import android.content.Context;

public final class PlatformScheduler {

    private final Context context;
    private final int jobId;

    public PlatformScheduler(Context context, int jobId) {
        this.context = context.getApplicationContext();
        this.jobId = jobId;
    }

    /** Cancels the job that would restart the download service. */
    public boolean a() {
        ((JobScheduler) context.getSystemService(Context.JOB_SCHEDULER_SERVICE)).cancel(jobId);
        return true;
    }
}
