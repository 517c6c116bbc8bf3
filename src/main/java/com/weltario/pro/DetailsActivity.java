/*
 * Shows one title, fetched by its vType and id extras, and plays it in place of the poster.
 * onCreate wires the views and calls loadAds and then loadDetails. The details response arrives
 * asynchronously and fills the text, cast and downloads. For "tvseries" it then builds the season
 * lists of episodes; for any other type it sets up a poster tap. Every path to playback goes
 * through playStream, which either plays the url as given or first resolves an embed page on a
 * background thread, and then through play. play builds a new player, resumes from the progress
 * stored under currentUrl and keeps saving progress under that key on a timer.
 */
package com.weltario.pro;

import android.content.Context;
import android.net.Uri;
import android.os.Bundle;
import android.view.MenuItem;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.ImageView;
import android.widget.Spinner;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.google.android.exoplayer2.ui.PlayerView;
import com.squareup.picasso.Picasso;
import com.weltario.pro.adapter.CastCrewAdapter;
import com.weltario.pro.adapter.DownloadAdapter;
import com.weltario.pro.adapter.EpisodeAdapter;
import com.weltario.pro.api.ContentApi;
import com.weltario.pro.database.AppDatabase;
import com.weltario.pro.database.VideoDatabase;
import com.weltario.pro.entity.Episode;
import com.weltario.pro.model.AdsConfig;
import com.weltario.pro.model.WatchProgress;
import com.weltario.pro.model.api.SingleDetails;
import com.weltario.pro.network.ApiClient;
import com.weltario.pro.scraper.StreamingScraper;
import com.weltario.pro.utils.MyAppClass;
import com.weltario.pro.utils.ToastHelper;
import com.weltario.pro.utils.ads.InterstitialAds;

import f.k.b.b.j1.c0;
import f.k.b.b.m1.o0.f_2;
import f.k.b.b.m1.s;
import f.k.b.b.o0;
import f.k.b.b.u;
import f.k.b.b.x0;
import f.k.b.b.z;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Timer;
import java.util.TimerTask;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

/**
 * One title's details ("vType" and "id" extras): poster, description, cast, download links and,
 * for a series, its episodes by season. A movie or channel plays from its poster, an episode from its
 * row; each keeps its watch progress.
 */
public class DetailsActivity extends AppCompatActivity {

    /** Sources of what plays, and whether they are loaded. */
    public static List<String> sourceList = new ArrayList<>();
    /**
     * Set true by play's listener once the player reports state 3, and reset to false only by a
     * poster tap, so it stays true across later episodes. Being static, it is shared by every
     * DetailsActivity instance and outlives this one.
     */
    public static boolean sourceLoaded = false;

    /**
     * The "vType" and "id" extras, sent as the type and id queries of fetchDetails; only a vType
     * of "tvseries" selects the season view.
     */
    private String vType, id;
    /**
     * Key under which progress is read and saved, and the guard against stale embed results:
     * playStream plays a resolved link only while currentUrl still equals the url it resolved. The
     * poster tap and setCurrentEpisode set it.
     */
    private String currentUrl;
    private ImageView posterView;
    private PlayerView playerView;
    private TextView titleView, descriptionView;
    private RecyclerView episodeList, castList, downloadList;
    private EpisodeAdapter episodeAdapter;
    private VideoDatabase database;
    /**
     * The current player, null before the first play and after releasePlayer; each call to play
     * replaces it.
     */
    private x0 player;
    /**
     * Timer for play's periodic progress saves; it is replaced on each playback-state change and
     * cancelled by releasePlayer.
     */
    private Timer progressTimer;
    /**
     * The season list last given to showSeason, compared by identity when the spinner reports a
     * selection.
     */
    private List<Episode> shownSeason;

    /**
     * Every episode action goes to playStream with the episode's stream url; a type of "embed"
     * makes it resolve the page first, and any other type plays the url as is.
     */
    private final EpisodeAdapter.EpisodeClickListener episodeClickListener = new EpisodeAdapter.EpisodeClickListener() {
        @Override
        public void onEpisodeAction(String type, View view, Episode episode, int position,
                EpisodeAdapter.EpisodeViewHolder holder) {
            playStream(episode.getStreamUrl(), type.equals("embed"));
        }
    };

    /** Plays streamUrl, or for an embed player page the link that the page gives. */
    private void playStream(final String streamUrl, boolean embed) {
        // A direct url needs no lookup and goes straight to play.
        if (!embed) {
            play(streamUrl);
            return;
        }
        // The lookup runs on its own thread, and its result is handed back to the main thread,
        // where play touches views.
        new Thread(new Runnable() {
            @Override
            public void run() {
                final String link = new StreamingScraper(streamUrl).getStreamLink();
                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        // Another episode may have been tapped meanwhile.
                        if (!isDestroyed() && streamUrl.equals(currentUrl)) play(link);
                    }
                });
            }
        }).start();
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_details);
        Toolbar toolbar = findViewById(R.id.toolbar);
        // The toolbar must be the action bar before getSupportActionBar is used here, in
        // showDetails and in setCurrentEpisode.
        setSupportActionBar(toolbar);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        // A missing extra leaves vType or id null; a null vType falls to the non-series branch in
        // showDetails because the check there is written "tvseries".equals(vType).
        vType = getIntent().getStringExtra("vType");
        id = getIntent().getStringExtra("id");
        database = VideoDatabase.getInstance(this);

        posterView = findViewById(R.id.poster_iv);
        playerView = findViewById(R.id.video_view);
        titleView = findViewById(R.id.text_name);
        descriptionView = findViewById(R.id.tv_description);
        episodeList = findViewById(R.id.rv_episodes);
        castList = findViewById(R.id.rv_cast);
        downloadList = findViewById(R.id.rv_download);
        // Layout managers are set now, but adapters are only set when the details arrive, so the
        // lists stay empty until then.
        episodeList.setLayoutManager(new LinearLayoutManager(this));
        castList.setLayoutManager(new LinearLayoutManager(this, LinearLayoutManager.HORIZONTAL, false));
        downloadList.setLayoutManager(new LinearLayoutManager(this));

        // Ads use the config that MainActivity stored earlier; the details request is sent next,
        // and its callback comes later.
        loadAds();
        loadDetails();
    }

    /**
     * Reads the stored ads config and acts only when its enable flag is exactly "1". The network
     * name is matched ignoring case, so "AdMob" and "admob" both load the AdMob interstitial, and
     * an unmatched name does nothing.
     */
    private void loadAds() {
        AdsConfig adsConfig = new AppDatabase(this).getAdsConfigDao().getAdsConfig();
        if (adsConfig.getAdsEnable().equals("1")) {
            if (adsConfig.getMobileAdsNetwork().equalsIgnoreCase("admob"))
                InterstitialAds.loadAdMobInterstitial(this);
            else if (adsConfig.getMobileAdsNetwork().equalsIgnoreCase("startApp"))
                InterstitialAds.showStartAppInterstitial(this);
            else if (adsConfig.getMobileAdsNetwork().equalsIgnoreCase("fan"))
                InterstitialAds.showAppnextInterstitial(this);
        }
    }

    /**
     * Asks the backend for this title. A 200 with a body fills the screen, any other code shows
     * details_not_loaded, and a failed call shows no_internet; nothing is retried.
     */
    private void loadDetails() {
        ApiClient.getClient().create(ContentApi.class).fetchDetails(AppConfig.userIdKey, vType, id)
                .enqueue(new Callback<SingleDetails>() {
                    @Override
                    public void onResponse(@NonNull Call<SingleDetails> call, @NonNull Response<SingleDetails> response) {
                        if (response.code() == 200 && response.body() != null) showDetails(response.body());
                        else new ToastHelper(DetailsActivity.this).showError(getString(R.string.details_not_loaded));
                    }

                    @Override
                    public void onFailure(@NonNull Call<SingleDetails> call, @NonNull Throwable t) {
                        new ToastHelper(DetailsActivity.this).showError(getString(R.string.no_internet));
                    }
                });
    }

    /**
     * Fills the screen from one details response, hiding the label of an empty cast or download
     * list. Series get the season view; other types play only after the poster is tapped.
     */
    private void showDetails(SingleDetails details) {
        getSupportActionBar().setTitle(details.getTitle());
        titleView.setText(details.getTitle());
        descriptionView.setText(details.getDescription());
        Picasso.get().load(details.getImageUrl()).placeholder(R.drawable.poster_placeholder).into(posterView);
        castList.setAdapter(new CastCrewAdapter(this, details.getCast()));
        downloadList.setAdapter(new DownloadAdapter(this, details.getDownloadLinks(), true));
        findViewById(R.id.cast_label).setVisibility(details.getCast().isEmpty() ? View.GONE : View.VISIBLE);
        findViewById(R.id.downloads_label).setVisibility(details.getDownloadLinks().isEmpty() ? View.GONE : View.VISIBLE);
        if ("tvseries".equals(vType)) {
            showSeasons(details);
            findViewById(R.id.episodes_label).setVisibility(View.VISIBLE);
        } else {
            // a movie or channel plays from its poster, its progress kept under its stream url
            posterView.setOnClickListener(v -> {
                // currentUrl is set before playStream so that the stale check and the progress key
                // both refer to this stream.
                currentUrl = details.getStreamUrl();
                // A new title starts with an empty source list and a cleared loaded flag.
                sourceList.clear();
                sourceLoaded = false;
                // The embed lookup is chosen when the file url field reads "embed" in any letter
                // case.
                playStream(details.getStreamUrl(), "embed".equalsIgnoreCase(details.getFileUrl()));
            });
        }
    }

    /** Lists one season's episodes at a time (EpisodeAdapter numbers them from 1), the first season first. */
    private void showSeasons(final SingleDetails details) {
        // LinkedHashMap keeps the seasons in the order each first appears. For example, episodes
        // of seasons "1", "1", "2", "1" give two lists: three season-1 episodes, the later one
        // joined to the first list, and one season-2 episode.
        final Map<String, List<Episode>> seasons = new LinkedHashMap<>();
        for (Episode episode : details.getEpisodes())
            seasons.computeIfAbsent(episode.getSeason(), season -> new ArrayList<>()).add(episode);
        // bySeason and labels are built from the same map, so spinner position i always names list
        // i.
        final List<List<Episode>> bySeason = new ArrayList<>(seasons.values());
        List<String> labels = new ArrayList<>();
        for (String name : seasons.keySet()) labels.add(getString(R.string.details_season, name));
        Spinner seasonChoice = findViewById(R.id.season_spinner);
        seasonChoice.setAdapter(new ArrayAdapter<>(this, android.R.layout.simple_spinner_dropdown_item, labels));
        // With one season, or none, the spinner is hidden and only the first list shows.
        seasonChoice.setVisibility(seasons.size() > 1 ? View.VISIBLE : View.GONE);
        seasonChoice.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> parent, View view, int position, long rowId) {
                // A spinner reports its initial selection once it is laid out; the identity check
                // keeps that report, or a reselection, from rebuilding the list already shown.
                if (bySeason.get(position) != shownSeason) showSeason(details.getTitle(), bySeason.get(position));
            }

            @Override
            public void onNothingSelected(AdapterView<?> parent) {
            }
        });
        // The first season is shown at once; with no episodes nothing is shown and the list stays
        // empty.
        if (!bySeason.isEmpty()) showSeason(details.getTitle(), bySeason.get(0));
    }

    private void showSeason(String title, List<Episode> episodes) {
        // The outgoing adapter's progressTimer is stopped before that adapter is replaced.
        if (episodeAdapter != null && episodeAdapter.progressTimer != null) episodeAdapter.progressTimer.cancel();
        // Recorded for the spinner's identity check.
        shownSeason = episodes;
        episodeAdapter = new EpisodeAdapter(this, episodes, title, (MyAppClass) getApplication());
        episodeAdapter.setListener(episodeClickListener);
        episodeList.setAdapter(episodeAdapter);
    }

    /** Plays link, resuming and saving the progress of the current episode as DownloadVideoActivity does. */
    private void play(String link) {
        // A null or empty link shows video_not_playable and leaves any current player as it is.
        if (link == null || link.isEmpty()) {
            new ToastHelper(this).showError(getString(R.string.video_not_playable));
            return;
        }
        // Only one player exists at a time: the previous one and its timer go first.
        releasePlayer();
        // The key is fixed now, so saves keep this stream's own key even if currentUrl changes to
        // another episode before this player is released.
        final String key = currentUrl;
        final x0 player = z.a(this, new f.k.b.b.l1.d_2(new f.k.b.b.l1.b.d_2(new s())), new u());
        this.player = player;
        playerView.setPlayer(player);
        playerView.setVisibility(View.VISIBLE);
        posterView.setVisibility(View.GONE);
        // Each played link is appended; the list is only cleared by a poster tap.
        sourceList.add(link);
        player.a(new o0.a() {
            @Override
            public void a(boolean playWhenReady, int playbackState) {
                // sourceLoaded goes true on state 3 whether or not playWhenReady is set, and
                // nothing in this listener sets it false.
                if (playbackState == 3) sourceLoaded = true;
                // Every state change first cancels the previous timer, so at most one timer saves
                // at a time. With playWhenReady and state 3, a new timer saves player.x() and the
                // duration at once and then every 5000 ms. State 4 saves the duration as the
                // position, which marks the row as finished for the resume check below.
                if (progressTimer != null) progressTimer.cancel();
                if (playWhenReady && playbackState == 3) {
                    progressTimer = new Timer();
                    progressTimer.scheduleAtFixedRate(new TimerTask() {
                        @Override
                        public void run() {
                            // Runs on the Timer's own thread, so these database calls happen off
                            // the main thread.
                            saveProgress(key, player.x(), player.getDuration());
                        }
                    }, 0, 5000);
                } else if (playbackState == 4) {
                    saveProgress(key, player.getDuration(), player.getDuration());
                }
            }

            @Override
            public void a(f.k.b.b.x error) {
                // Every player error shows the same video_not_playable message; the player is not
                // released here.
                new ToastHelper(DetailsActivity.this).showError(getString(R.string.video_not_playable));
            }
        });
        // Built from MyAppClass's download cache and the app_name string.
        f_2 dataSourceFactory = new f_2(((MyAppClass) getApplication()).getDownloadCache(),
                new f.k.b.b.m1.u(this, getString(R.string.app_name)));
        player.a(new c0.a(dataSourceFactory).a(Uri.parse(link)));
        player.c(true);
        // Worked case for the check below: a row of 12000 of 30000 passes 12000 to the player,
        // while a row of 30000 of 30000, as state 4 writes it, passes nothing.
        WatchProgress saved = database.videoDao().getProgress(key);
        // A row whose position equals its duration was watched to the end: it starts again.
        if (saved != null && saved.getPosition() != saved.getDuration()) player.a(saved.getPosition());
    }

    /**
     * Upserts by key: an existing row is updated and a missing one inserted, so each stream url
     * keeps one progress row. It is called both from the timer thread and from the listener.
     */
    private void saveProgress(String key, long position, long duration) {
        WatchProgress progress = new WatchProgress(key, position, duration);
        if (database.videoDao().getProgress(key) == null) database.videoDao().insertProgress(progress);
        else database.videoDao().updateProgress(progress);
    }

    public void releasePlayer() {
        // The timer is cancelled first so that no further saves are scheduled for the old player.
        if (progressTimer != null) progressTimer.cancel();
        if (player != null) {
            // Once the player is dropped, the view is detached and the field cleared, so onStart,
            // onPause and a repeated releasePlayer all skip it.
            player.a();
            player = null;
            playerView.setPlayer(null);
        }
    }

    /**
     * Switches the screen back to the poster; it does not release the player.
     */
    public void resetPlayerUi() {
        playerView.setVisibility(View.GONE);
        posterView.setVisibility(View.VISIBLE);
    }

    /**
     * Sets the progress key and stale-check url for the next playback and shows the subtitle "S" +
     * season + " - " + title; season "2" and title "Pilot" give "S2 - Pilot".
     */
    public void setCurrentEpisode(String url, String season, String title) {
        currentUrl = url;
        getSupportActionBar().setSubtitle("S" + season + " - " + title);
    }

    /** No cast device here: nothing casts. */
    public boolean isCasting() {
        return false;
    }

    /**
     * Always null, matching isCasting.
     */
    public Object getCastSession() {
        return null;
    }

    /**
     * Does nothing.
     */
    public void startCasting(Context context, View view, Object session) {
    }

    @Override
    protected void onStart() {
        super.onStart();
        // Coming back to the foreground passes true to the existing player's c, as play does after
        // preparing; before any play nothing happens.
        if (player != null) player.c(true);
    }

    @Override
    protected void onPause() {
        super.onPause();
        // Pausing passes false to c; its counterpart is onStart rather than onResume.
        if (player != null) player.c(false);
    }

    @Override
    protected void onDestroy() {
        // The player and its timer go first, then the adapter's progressTimer, before the activity
        // is torn down.
        releasePlayer();
        if (episodeAdapter != null && episodeAdapter.progressTimer != null) episodeAdapter.progressTimer.cancel();
        super.onDestroy();
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // The toolbar's up arrow finishes this screen.
        if (item.getItemId() == android.R.id.home) {
            finish();
            return true;
        }
        return super.onOptionsItemSelected(item);
    }
}
