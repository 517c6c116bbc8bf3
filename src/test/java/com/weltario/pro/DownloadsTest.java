/*
 * Robolectric tests cover the downloads screen, the offline player and link downloads against the
 * stub server rule. Episode downloads go through the app's download manager: fetch() adds them,
 * and runDownloadService() carries out removals. Link downloads start from startDownload() or a
 * list row. WorkManager runs them and reports through UpdateStatus and "progress_receiver" local
 * broadcasts. The screen rebuilds its lists only on loadDownloads(), so the tests call it after
 * each change. Every test starts with mobile and Wi-Fi marked connected.
 */
package com.weltario.pro;

import static com.weltario.pro.testutil.StubServerRule.download;
import static com.weltario.pro.testutil.StubServerRule.idleMainUntil;
import static com.weltario.pro.testutil.StubServerRule.runDownloadService;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.IntentFilter;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.Uri;
import android.os.Looper;
import android.os.SystemClock;
import android.view.KeyEvent;
import android.view.View;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;
import androidx.core.content.FileProvider;
import androidx.localbroadcastmanager.content.LocalBroadcastManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.work.Configuration;
import androidx.work.WorkManager;

import com.google.gson.Gson;
import com.weltario.pro.adapter.DownloadAdapter;
import com.weltario.pro.database.AppDatabase;
import com.weltario.pro.database.VideoDatabase;
import com.weltario.pro.model.MediaItem;
import com.weltario.pro.model.WatchProgress;
import com.weltario.pro.service.UpdateStatus;
import com.weltario.pro.testutil.StubServerRule;
import com.weltario.pro.utils.AppShareHelper;
import com.weltario.pro.utils.AppStore;
import com.weltario.pro.utils.MyAppClass;

import f.k.b.b.i1.o;
import f.k.b.b.o0;

import java.io.File;
import java.io.FileWriter;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.List;

import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowNetworkInfo;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.util.ReflectionHelpers;

@RunWith(RobolectricTestRunner.class)
public class DownloadsTest {
    @Rule
    public final StubServerRule server = new StubServerRule();
    /**
     * The application's download manager and cache are the same objects the screens use, so
     * records added here show up there.
     */
    private final MyAppClass app = (MyAppClass) RuntimeEnvironment.getApplication();

    @Before
    public void connect() throws Exception {
        // Gives both network types a connected NetworkInfo in the shadow connectivity manager, so
        // the app sees a network before each test.
        ConnectivityManager manager = (ConnectivityManager) app.getSystemService(Context.CONNECTIVITY_SERVICE);
        for (String name : new String[]{"MOBILE", "WIFI"}) {
            int type = name.equals("WIFI") ? ConnectivityManager.TYPE_WIFI : ConnectivityManager.TYPE_MOBILE;
            NetworkInfo info = ShadowNetworkInfo.newInstance(NetworkInfo.DetailedState.CONNECTED, type, 0, true, true);
            // The type name is set by reflection so that code reading it sees MOBILE or WIFI.
            ReflectionHelpers.setField(info, "mTypeName", name);
            shadowOf(manager).setNetworkInfo(type, info);
        }
    }

    /** Has the download manager fetch path under id, until it reaches state at percent. */
    private void fetch(String id, String path, int state, float percent) throws Exception {
        // The id is also the key the screens read back. Here it is a display title and a
        // semicolon, then a URL or label.
        app.getDownloadManager().addDownload(new o(id, "progressive", Uri.parse(server.getBaseUrl() + path),
                Collections.emptyList(), null, null));
        // Waits until the record reaches the given state and percent, both read from the download
        // record.
        idleMainUntil(() -> download(id).b == state && download(id).b() == percent);
    }

    /**
     * Waits until exactly rows children are laid out, then returns the list.
     */
    private RecyclerView list(Activity activity, int id, int rows) throws InterruptedException {
        RecyclerView list = activity.findViewById(id);
        idleMainUntil(() -> list.getChildCount() == rows);
        return list;
    }

    private static String text(View row, int id) {
        return ((TextView) row.findViewById(id)).getText().toString();
    }

    /**
     * Opens the subtitle dialog and taps its picker. It then answers the picker's for-result
     * intent with uri, as if the user had chosen that file.
     */
    private void pick(DownloadVideoActivity activity, String uri) {
        activity.findViewById(R.id.subtitle_dialog).performClick();
        ShadowDialog.getLatestDialog().findViewById(R.id.selectSub).performClick();
        Intent pick = shadowOf(activity).getNextStartedActivityForResult().intent;
        shadowOf(activity).receiveResult(pick, Activity.RESULT_OK, new Intent().setData(Uri.parse(uri)));
    }

    @Test
    public void finishedEpisodeIsListedWithItsStartDatePlaysWithFoundSubtitlesAndLongPressDeletesIt() throws Exception {
        String title = "Coast Guard Diaries Season 1 Episode 2";
        // The id carries the embed URL while the bytes come from the media path; the list shows
        // only the part before the semicolon.
        String id = title + ";" + server.getBaseUrl() + "/files/embed/201-2";
        // Taken before the download starts, so the date column must match this time as formatted
        // by the app.
        long start = System.currentTimeMillis();
        fetch(id, "/files/media/201-2.mp4", 3, 100);
        DownloadActivity activity = server.open(DownloadActivity.class, null);
        View row = list(activity, R.id.downloaded_file_rv, 1).getChildAt(0);
        assertEquals(title, text(row, R.id.file_name_tv));
        assertEquals(AppShareHelper.formatDate(start), text(row, R.id.date_tv));
        activity.loadDownloads(); // a refresh more: one divider, on the history list, and no cursor left open
        assertEquals(1, activity.<RecyclerView>findViewById(R.id.downloaded_file_rv).getItemDecorationCount());
        assertEquals(0, activity.<RecyclerView>findViewById(R.id.download_rv).getItemDecorationCount());
        assertEquals(0, app.getDownloadManager().b().openCursors());

        row.performClick();
        Intent play = shadowOf(activity).getNextStartedActivity();
        // The player is started with the full download key, not just the title.
        assertEquals(id, play.getStringExtra("id"));
        DownloadVideoActivity player = server.open(DownloadVideoActivity.class, play);
        // The title is looked up from the window's decor view.
        assertEquals(title, text(player.getWindow().getDecorView(), R.id.text_name2));
        Button subtitles = player.findViewById(R.id.img_subtitle);
        // Subtitles for the episode are found and enabled once loading ends, so the button appears
        // reading "Disable Subtitle".
        idleMainUntil(() -> subtitles.getVisibility() == View.VISIBLE);
        assertEquals("Disable Subtitle", subtitles.getText().toString());
        player.onKeyDown(KeyEvent.KEYCODE_BACK, null);

        list(activity, R.id.downloaded_file_rv, 1).getChildAt(0).performLongClick();
        ((AlertDialog) ShadowDialog.getLatestDialog()).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        runDownloadService();
        File file = app.getDownloadCache().file(server.getBaseUrl() + "/files/media/201-2.mp4");
        // The cached file must be gone, and the empty view shown, once the last download is
        // removed.
        idleMainUntil(() -> !file.exists()
                && activity.findViewById(R.id.coordinator_lyt).getVisibility() == View.VISIBLE);
        // The record itself is removed from the download manager.
        assertNull(download(id));
        fetch(title + ";1", "/files/media/201-1.mp4", 3, 100); // a later one is listed under its label
        activity.loadDownloads();
        // The new download lists the history label again.
        assertEquals(View.VISIBLE, activity.findViewById(R.id.downloaded_file_tv).getVisibility());
    }

    @Test
    public void playerResumesSavesProgressImportsSubtitlesAndRetriesOnceOnSourceError() throws Exception {
        String stream = server.getBaseUrl() + "/files/media/201-1.mp4";
        // The key's part after the semicolon is the stream URL, the same URL the progress row is
        // keyed by.
        fetch("Coast Guard Diaries Season 1 Episode 1;" + stream, "/files/media/201-1.mp4", 3, 100);
        // The saved point is 4000 of 60000 ms.
        VideoDatabase.getInstance(app).videoDao().insertProgress(new WatchProgress(stream, 4000, 60000));
        Intent intent = new Intent(app, DownloadVideoActivity.class).putExtra("id", "Coast Guard Diaries Season 1 Episode 1;" + stream);
        // Built directly rather than through the rule, so the test can later destroy it by hand.
        ActivityController<DownloadVideoActivity> screen = Robolectric.buildActivity(DownloadVideoActivity.class, intent).setup();
        DownloadVideoActivity activity = screen.get();
        List<Integer> states = new ArrayList<>();
        int[] errors = {0};
        // Records every state passed to the listener and counts the error callbacks.
        activity.player.a(new o0.a() {
            @Override
            public void a(boolean playWhenReady, int state) {
                states.add(state);
            }

            @Override
            public void a(f.k.b.b.x error) {
                errors[0]++;
            }
        });
        // Waits until the saved duration equals the player's duration, which shows progress was
        // saved after the media loaded.
        idleMainUntil(() -> VideoDatabase.getInstance(app).videoDao().getProgress(stream).getDuration()
                == activity.player.getDuration());
        WatchProgress saved = VideoDatabase.getInstance(app).videoDao().getProgress(stream);
        // Playback resumed from the saved 4000 ms and was saved again without reaching the 60000
        // ms end.
        assertTrue(saved.getPosition() >= 4000 && saved.getPosition() < 60000);

        // A one-cue SRT file that the import must accept.
        File srt = new File(app.getCacheDir(), "subs.srt");
        try (FileWriter out = new FileWriter(srt)) {
            out.write("1\n00:00:00,000 --> 00:00:02,000\nHello\n");
        }
        // A file without an .srt name is refused with a toast before any loading.
        pick(activity, "file:///sdcard/subs.txt");
        assertEquals("Invalid Subtitle File", ShadowToast.getTextOfLatestToast());
        // Cleared so the wait below sees only the states after the import.
        states.clear();
        pick(activity, Uri.fromFile(srt).toString());
        assertEquals(activity.getString(R.string.subs_imported), ShadowToast.getTextOfLatestToast());
        idleMainUntil(() -> states.contains(2) && states.get(states.size() - 1) == 3);
        // an unreadable subtitle fails the source: one retry with the fallback source plays again, a second does not
        pick(activity, "file:///missing/a.srt");
        idleMainUntil(() -> errors[0] == 1 && states.get(states.size() - 1) == 3);
        // A second unreadable file fails again, and this time no further retry happens.
        pick(activity, "file:///missing/b.srt");
        idleMainUntil(() -> errors[0] == 2);
        shadowOf(Looper.getMainLooper()).idle();
        // The last state the listener saw after the second error is 1.
        assertEquals(1, (int) states.get(states.size() - 1));
        screen.pause().stop().destroy(); // by the system, not the back key: the player is released and tells no one
        states.clear();
        activity.player.c(true);
        shadowOf(Looper.getMainLooper()).idle();
        // Nothing reaches the listener after the activity was destroyed.
        assertTrue(states.isEmpty());
    }

    @Test
    public void activeDownloadShowsItsProgressAndCloseRemovesIt() throws Exception {
        DownloadActivity activity = server.open(DownloadActivity.class, null);
        activity.loadDownloads(); // opened with no downloads, it shows one that comes later
        String id = "Harbour Lights;101";
        // The partial file stops the download at 50 %, so it stays active.
        fetch(id, "/files/partial/101.mp4", 2, 50);
        activity.loadDownloads();
        // The empty view is hidden while a download is listed.
        assertEquals(View.GONE, activity.findViewById(R.id.coordinator_lyt).getVisibility());
        View row = list(activity, R.id.download_rv, 1).getChildAt(0);
        assertEquals("Harbour Lights", text(row, R.id.file_name_tv));
        // The row's bar shows the download's 50 %.
        assertEquals(50, ((ProgressBar) row.findViewById(R.id.progressBarOne)).getProgress());
        WorkManager.initialize(app, new Configuration.Builder().build()); // a link download finishing keeps it shown
        activity.startDownload(server.getBaseUrl() + "/files/media/105.mp4");
        idleMainUntil(() -> Boolean.TRUE.equals(UpdateStatus.getInstance().getFinished().getValue()));
        // The finished link download does not hide the active-download list.
        assertEquals(View.VISIBLE, activity.findViewById(R.id.download_rv).getVisibility());

        // The row's close button asks for removal, and the download service then carries it out.
        list(activity, R.id.download_rv, 1).getChildAt(0).findViewById(R.id.close_iv).performClick();
        runDownloadService();
        idleMainUntil(() -> {
            // The list only changes on loadDownloads(), so the poll reloads it each round.
            activity.loadDownloads();
            return activity.<RecyclerView>findViewById(R.id.download_rv).getAdapter().getItemCount() == 0;
        });
        assertNull(download(id));
        // With nothing left, the empty view returns.
        assertEquals(View.VISIBLE, activity.findViewById(R.id.coordinator_lyt).getVisibility());
    }

    @Test
    public void queuedFileIsFetchedByTheWorkerAndPlaysOnceOnlyInsideTheDownloadFolder() throws Exception {
        DownloadActivity activity = server.open(DownloadActivity.class, null);
        activity.loadDownloads(); // the screen's 3-second refresh, once more
        List<Intent> progress = new ArrayList<>();
        // Collects every progress broadcast the worker sends.
        LocalBroadcastManager.getInstance(app).registerReceiver(new BroadcastReceiver() {
            @Override
            public void onReceive(Context context, Intent intent) {
                progress.add(intent);
            }
        }, new IntentFilter("progress_receiver"));
        WorkManager.initialize(app, new Configuration.Builder().build());
        String url = server.getBaseUrl() + "/files/media/105.mp4";
        activity.startDownload(url);
        idleMainUntil(() -> Boolean.TRUE.equals(UpdateStatus.getInstance().getFinished().getValue()));
        Intent last = progress.get(progress.size() - 1);
        // The worker identifies a download by the URL's hashCode().
        assertEquals(url.hashCode(), last.getIntExtra("downloadId", 0));
        // The served file is 36 bytes long, so the last report has equal current and total bytes.
        assertEquals(36, last.getLongExtra("currentByte", 0));
        assertEquals(36, last.getLongExtra("totalByte", 0));
        assertEquals(Integer.valueOf(100), UpdateStatus.getInstance().getProgress().getValue());
        // The download folder is the app's download dir with the app name appended.
        File dir = new File(AppStore.getDownloadDir(app) + activity.getString(R.string.app_name));
        assertEquals(36, new File(dir, "105.mp4").length());
        // The saved download row uses the same URL hash as its id.
        assertEquals(url.hashCode(), new AppDatabase(app).getAllDownloads().get(0).getId());
        Intent[] view = {null};
        // Polls at frame steps for the started viewer, keeping it in an array because a lambda
        // cannot assign a local.
        idleMainUntil(StubServerRule.FRAME, () -> (view[0] = shadowOf(activity).getNextStartedActivity()) != null);
        // The file is shared through the app's FileProvider, with read permission granted and a
        // video type.
        assertEquals(FileProvider.getUriForFile(app, "com.weltario.pro.provider", new File(dir, "105.mp4")), view[0].getData());
        assertTrue((view[0].getFlags() & Intent.FLAG_GRANT_READ_URI_PERMISSION) != 0);
        assertEquals("video/*", view[0].getType());
        shadowOf(Looper.getMainLooper()).idle();
        // The finished download opened the viewer once only.
        assertNull(shadowOf(activity).getNextStartedActivity());
        long now = SystemClock.uptimeMillis(); // a play broadcast does not put the main thread to sleep
        app.sendBroadcast(new Intent("play_video").putExtra("fileName", "105.mp4"));
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(now, SystemClock.uptimeMillis());
        // Reopening the screen after a finished download must not fail.
        server.open(DownloadActivity.class, null); // reopening after a finished download

        // The file exists, but it sits outside the download folder.
        new File(dir.getParentFile(), "outside.mp4").createNewFile();
        app.sendBroadcast(new Intent("play_video").putExtra("fileName", "../outside.mp4"));
        // A name that climbs out with "../" is refused with the not-found toast.
        idleMainUntil(() -> activity.getString(R.string.file_not_found).equals(ShadowToast.getTextOfLatestToast()));

        // a link's file takes its path's extension: none for a dot in the host alone, no query text
        DownloadAdapter links = new DownloadAdapter(activity, Arrays.asList(
                new Gson().fromJson("{title: 'Clip', downloadable: true, url: '" + server.getBaseUrl() + "/files/media/107.mp4?v=1'}", MediaItem.class),
                new Gson().fromJson("{title: 'Reel', downloadable: true, url: '" + server.getBaseUrl() + "/files/media/108'}", MediaItem.class)), false);
        for (int i = 0; i < 2; i++) {
            // Each row is created and bound by hand, then tapped to queue its link.
            DownloadAdapter.DownloadViewHolder holder = links.onCreateViewHolder(new FrameLayout(activity), 0);
            links.onBindViewHolder(holder, i);
            holder.itemLayout.performClick();
        }
        // "Clip" keeps the path's .mp4 and drops "?v=1"; "Reel" has no extension in its path, so
        // it gets none.
        idleMainUntil(() -> new File(dir, "Clip.mp4").length() == 36 && new File(dir, "Reel").length() == 36);
    }

    @Test
    public void linkWhoseServerStopsMidTransferFailsAndKeepsNoFile() throws Exception {
        DownloadActivity activity = server.open(DownloadActivity.class, null);
        WorkManager.initialize(app, new Configuration.Builder().build());
        // The partial file sends half of the body and then waits.
        activity.startDownload(server.getBaseUrl() + "/files/partial/106.mp4");
        idleMainUntil(() -> Integer.valueOf(50).equals(UpdateStatus.getInstance().getProgress().getValue()));
        // Stopping the server cuts the transfer while the worker is still reading.
        server.stop();
        // the worker has ended when its file in the cache folder is gone
        idleMainUntil(() -> !new File(activity.getExternalCacheDir(), "106.mp4").exists());
        // The failed download leaves nothing in the download folder either.
        assertFalse(new File(AppStore.getDownloadDir(app) + activity.getString(R.string.app_name), "106.mp4").exists());
    }
}
