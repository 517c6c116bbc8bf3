/*
 * Robolectric tests drive DetailsActivity against the stub server rule, opening movies, series and
 * channels as a card would and checking what the screen shows and does. Each test opens the screen
 * with open(), which waits for the list it needs to be laid out, so row() can then reach every
 * position. Playback is checked through the static DetailsActivity.sourceLoaded and sourceList.
 * Saved progress goes through VideoDatabase. Episode downloads go through the app's download
 * manager and the download service. Link downloads go through WorkManager and
 * AppStore.downloadWorkId. The helpers read and poll all of this state.
 */
package com.weltario.pro;

import static com.weltario.pro.testutil.StubServerRule.FRAME;
import static com.weltario.pro.testutil.StubServerRule.download;
import static com.weltario.pro.testutil.StubServerRule.idleMainUntil;
import static com.weltario.pro.testutil.StubServerRule.opened;
import static com.weltario.pro.testutil.StubServerRule.runDownloadService;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ProgressBar;
import android.widget.Spinner;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;
import androidx.work.Configuration;
import androidx.work.WorkInfo;
import androidx.work.WorkManager;

import com.weltario.pro.database.VideoDatabase;
import com.weltario.pro.model.WatchProgress;
import com.weltario.pro.scraper.StreamingScraper;
import com.weltario.pro.testutil.StubServerRule;
import com.weltario.pro.utils.AppStore;
import com.weltario.pro.utils.MyAppClass;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.util.ReflectionHelpers;

import java.time.Duration;
import java.util.Collections;
import java.util.UUID;

import f.k.b.b.x0;

@RunWith(RobolectricTestRunner.class)
public class DetailsActivityTest {
    @Rule
    public final StubServerRule server = new StubServerRule();
    /**
     * The test application is the app's own application class, so its download manager and cache
     * are the ones the screen uses.
     */
    private final MyAppClass app = (MyAppClass) RuntimeEnvironment.getApplication();
    /** Opens details as a card does, once the list it waits for (episodes, else downloads) is shown. */
    private DetailsActivity open(String vType, String id) throws Exception {
        Intent intent = new Intent(app, DetailsActivity.class).putExtra("vType", vType).putExtra("id", id);
        DetailsActivity a = server.open(DetailsActivity.class, intent);
        // Series are judged loaded by their episode list, and every other kind by the download
        // list.
        RecyclerView list = a.findViewById(vType.equals("tvseries") ? R.id.rv_episodes : R.id.rv_download);
        // Waits until each adapter item has a child view. Without this,
        // findViewHolderForAdapterPosition can return null for rows not yet laid out, and row()
        // would throw.
        idleMainUntil(() -> list.getAdapter() != null && list.getChildCount() == list.getAdapter().getItemCount());
        return a;
    }

    /**
     * Returns the item view at position in the given list; it throws NullPointerException if that
     * row is not laid out.
     */
    private static View row(DetailsActivity a, int list, int position) {
        return ((RecyclerView) a.findViewById(list)).findViewHolderForAdapterPosition(position).itemView;
    }

    /**
     * Stream URLs, progress keys and download keys are all built from this server path, so
     * assertions compare against it.
     */
    private String url(String path) {
        return server.getBaseUrl() + "/files/" + path;
    }

    @Test
    public void movieAndSeriesShowCastDownloadsAndEpisodesWithSavedProgress() throws Exception {
        DetailsActivity movie = open("movie", "101");
        assertEquals("Harbour Lights", ((TextView) movie.findViewById(R.id.text_name)).getText().toString());
        assertEquals(2, ((RecyclerView) movie.findViewById(R.id.rv_cast)).getAdapter().getItemCount());
        // For movie 101, the second download row is the web link, named after the title.
        assertEquals("Harbour Lights (web)", ((TextView) row(movie, R.id.rv_download, 1).findViewById(R.id.name)).getText().toString());
        // A movie gets no episode adapter at all.
        assertNull(((RecyclerView) movie.findViewById(R.id.rv_episodes)).getAdapter());

        // The progress is stored before the series opens, so the episode row can read it. 90000 of
        // 3600000 ms is 2.5 %, and the bar shows it as 2.
        VideoDatabase.getInstance(app).videoDao().insertProgress(new WatchProgress(url("media/201-1.mp4"), 90000, 3600000));
        DetailsActivity series = open("tvseries", "201");
        assertEquals(1, ((RecyclerView) series.findViewById(R.id.rv_cast)).getAdapter().getItemCount());
        assertEquals(1, ((RecyclerView) series.findViewById(R.id.rv_download)).getAdapter().getItemCount());
        assertEquals(2, ((RecyclerView) series.findViewById(R.id.rv_episodes)).getAdapter().getItemCount());
        ProgressBar watched = row(series, R.id.rv_episodes, 0).findViewById(R.id.pb);
        assertEquals(View.VISIBLE, watched.getVisibility());
        assertEquals(2, watched.getProgress());
        // The second episode has no saved progress, so its bar stays hidden.
        assertEquals(View.GONE, row(series, R.id.rv_episodes, 1).findViewById(R.id.pb).getVisibility());
    }

    @Test
    public void tappedNormalAndEmbedEpisodesPlayTheirStreamAndMarkTheRow() throws Exception {
        DetailsActivity a = open("tvseries", "201");
        String[] plays = {url("media/201-1.mp4"), url("media/201-2.mp4")};
        for (int i = 0; i < 2; i++) {
            ((ViewGroup) row(a, R.id.rv_episodes, i)).getChildAt(0).performClick();
            String stream = plays[i];
            // sourceList must hold exactly that one stream, not the embed page.
            idleMainUntil(() -> DetailsActivity.sourceLoaded && DetailsActivity.sourceList.equals(Collections.singletonList(stream)));
            TextView status = row(a, R.id.rv_episodes, i).findViewById(R.id.play_status_tv);
            assertEquals(View.VISIBLE, status.getVisibility());
            assertEquals("Watching", status.getText().toString());
        }
        // Only the row playing now keeps its "Watching" mark; the first row's mark was cleared
        // when the second started.
        assertEquals(View.GONE, row(a, R.id.rv_episodes, 0).findViewById(R.id.play_status_tv).getVisibility());
        ProgressBar watched = row(a, R.id.rv_episodes, 1).findViewById(R.id.pb);
        // the looper's clock runs a second a round, so the episode plays to its end; the row reads its saved progress every 5 s
        idleMainUntil(Duration.ofSeconds(1), () -> watched.getProgress() > 0);
        // A scraper pointed at a missing page yields an empty link rather than throwing.
        assertEquals("", new StreamingScraper(url("missing/1")).getStreamLink());
    }

    /** Chooses the season in the screen's season list and waits until its first episode is listed. */
    private static void chooseSeason(DetailsActivity a, int position, String firstEpisode) throws Exception {
        // The season list must be shown before a season can be chosen.
        Spinner seasons = a.findViewById(R.id.season_spinner);
        assertEquals(View.VISIBLE, seasons.getVisibility());
        seasons.setSelection(position);
        // Polls at frame steps until the first row exists and carries the expected name. The name
        // check makes sure the new season's rows have replaced the old ones.
        idleMainUntil(FRAME, () -> ((RecyclerView) a.findViewById(R.id.rv_episodes)).findViewHolderForAdapterPosition(0) != null
                && firstEpisode.equals(((TextView) row(a, R.id.rv_episodes, 0).findViewById(R.id.name)).getText().toString()));
    }

    @Test
    public void posterPlaysTheMovieOrChannelAndAMovieResumesAtItsSavedPosition() throws Exception {
        // Only movie 101 has progress: 20000 of 30000 ms.
        VideoDatabase.getInstance(app).videoDao().insertProgress(new WatchProgress(url("media/101.mp4"), 20000, 30000));
        // Each entry gives vType, id and the media path the poster must play; the channel plays an
        // m3u8 stream.
        String[][] titles = {{"movie", "101", "media/101.mp4"}, {"movie", "102", "media/102.mp4"}, {"tv", "301", "media/301.m3u8"}};
        for (String[] title : titles) {
            DetailsActivity a = open(title[0], title[1]);
            a.findViewById(R.id.poster_iv).performClick();
            idleMainUntil(() -> DetailsActivity.sourceLoaded && DetailsActivity.sourceList.equals(Collections.singletonList(url(title[2]))));
            assertEquals(View.VISIBLE, a.findViewById(R.id.video_view).getVisibility());
            // The screen's private player field is read by reflection, and only the title with
            // saved progress is checked against the 20000 ms saved point.
            if (title[1].equals("101")) assertTrue(((x0) ReflectionHelpers.getField(a, "player")).x() >= 20000);
        }
    }

    @Test
    public void episodeDownloadsCompleteFromTheServerAndTheReopenedListShowsTheCheck() throws Exception {
        DetailsActivity a = open("tvseries", "201");
        // Download keys are the episode title, a semicolon and the media URL; the season 2 episode
        // is an m3u8 stream.
        String[] keys = {"Coast Guard Diaries Season 1 Episode 1;" + url("media/201-1.mp4"),
                "Coast Guard Diaries Season 2 Episode 1;" + url("media/201-3.m3u8")};
        for (int i = 0; i < 2; i++) {
            // The second round switches to season 2, whose first episode is "The Return".
            if (i == 1) chooseSeason(a, 1, "The Return");
            row(a, R.id.rv_episodes, 0).findViewById(R.id.download_episode_button).performClick();
            // The toast shows as soon as the button is tapped, before the download service runs.
            assertEquals("Download will begin shortly", ShadowToast.getTextOfLatestToast());
            // Runs the download service so the queued download is carried out.
            runDownloadService();
            String key = keys[i];
            idleMainUntil(() -> download(key).b == 3);
        }

        // The reopened screen lists season 1 again.
        DetailsActivity reopened = open("tvseries", "201");
        for (int i = 0; i < 2; i++) {
            // Only row 0 there, episode 1, was downloaded; the season 2 download is not among
            // these rows.
            boolean done = i == 0;
            assertEquals(done ? View.VISIBLE : View.GONE, row(reopened, R.id.rv_episodes, i).findViewById(R.id.download_episode_check).getVisibility());
            assertEquals(done ? View.GONE : View.VISIBLE, row(reopened, R.id.rv_episodes, i).findViewById(R.id.download_episode_button).getVisibility());
        }
        row(reopened, R.id.rv_episodes, 0).findViewById(R.id.download_episode_check).performClick();
        // Tapping the check opens the downloads screen.
        opened(reopened, DownloadActivity.class);
    }

    @Test
    public void downloadLinkQueuesTheFileOrOpensItsUrlAndRefusesAFileThatExists() throws Exception {
        // Link downloads are queued as WorkManager work, so WorkManager must be initialised before
        // the tap.
        WorkManager.initialize(app, new Configuration.Builder().build());
        DetailsActivity a = open("movie", "101");
        // Row 1 is the web link. It opens its embed URL in a viewer instead of downloading.
        row(a, R.id.rv_download, 1).performClick();
        Intent view = shadowOf(a).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, view.getAction());
        assertEquals(url("embed/101"), view.getDataString());

        row(a, R.id.rv_download, 0).performClick();
        // The queued work's id is kept in AppStore.downloadWorkId.
        UUID work = UUID.fromString(AppStore.downloadWorkId);
        idleMainUntil(() -> {
            try {
                // The future's checked exceptions cannot leave the lambda, so they are rethrown as
                // an AssertionError.
                return WorkManager.getInstance().getWorkInfoById(work).get().getState() == WorkInfo.State.SUCCEEDED;
            } catch (Exception e) {
                throw new AssertionError(e);
            }
        });
        // The file now exists, so a second tap is refused.
        row(a, R.id.rv_download, 0).performClick();
        assertEquals("File already exist.", ShadowToast.getTextOfLatestToast());
        // No new work was queued, because the stored id is unchanged.
        assertEquals(work.toString(), AppStore.downloadWorkId);
    }
}
