/*
 * Plays a downloaded video fullscreen in landscape, resumes it from a stored position and saves
 * the position back while it plays. onCreate resolves a URI for the intent's "id" through the
 * application's download manager and builds sources over the download cache. It hands them to the
 * player, then wires listeners for errors, state changes and the subtitle controls. Subtitles
 * arrive two ways: SubtitleSearchTask scrapes a .vtt address from a web page in the background and
 * merges it into currentSource, or the user picks a local file, which onActivityResult passes to
 * attachSubtitle. The id is split on ";": part 0 is the shown title, and part 1 is both the
 * progress key and the page searched for subtitles.
 */
package com.weltario.pro;

import android.annotation.SuppressLint;
import android.app.AlertDialog;
import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.graphics.Color;
import android.graphics.Typeface;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Bundle;
import android.util.Log;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;

import com.google.android.exoplayer2.ui.PlayerView;
import com.google.android.exoplayer2.ui.SubtitleView;
import com.weltario.pro.database.VideoDatabase;
import com.weltario.pro.model.WatchProgress;
import com.weltario.pro.utils.MyAppClass;
import com.weltario.pro.utils.ToastHelper;

import f.k.b.b.d0;
import f.k.b.b.j1.a0;
import f.k.b.b.j1.c0;
import f.k.b.b.j1.j0;
import f.k.b.b.j1.x;
import f.k.b.b.m1.o0.f_2;
import f.k.b.b.m1.s;
import f.k.b.b.o0;
import f.k.b.b.u;
import f.k.b.b.x0;
import f.k.b.b.z;

import java.io.IOException;
import java.util.Iterator;
import java.util.Timer;
import java.util.TimerTask;

import org.jsoup.Jsoup;
import org.jsoup.nodes.Element;
import org.jsoup.nodes.Node;

public class DownloadVideoActivity extends AppCompatActivity {

    /**
     * Raw "id" extra. It must contain a ";" because several places read split(";")[1]. For example
     * "Name;page" gives the title "Name" and the key "page", while the whole string is what the
     * download manager is queried with.
     */
    String videoId;
    PlayerView playerView;
    VideoDatabase database;
    private LinearLayout volumeContainer;
    private AlertDialog subtitleDialog;
    private SubtitleView subtitleView;
    private Button subtitleButton;
    /**
     * Static, so the value is kept across instances of this activity. It is rewritten from the
     * button label on every toggle and set true when a scraped subtitle is merged.
     */
    private static boolean subtitleEnabled = false;
    x0 player;
    Timer progressTimer;
    FrameLayout playerLayout;
    private View subtitleDialogView;
    /**
     * Built from the same URI as the first source; the error listener compares references against
     * it so the switch to it happens at most once.
     */
    private c0 fallbackSource;
    /**
     * The source last handed to the player. SubtitleSearchTask replaces it with a merged source,
     * and attachSubtitle and the error listener read it.
     */
    x currentSource;

    private f.k.b.b.l1.d_2 trackSelector;
    /**
     * Written by SubtitleSearchTask's background step and read by its onPostExecute; empty means
     * no subtitle address was found.
     */
    private String subtitleUrl = "";

    /**
     * Turns off embedded styles and font sizes so the style built here takes effect, loads the
     * Roboto font from assets, and gives the same style to both the player's subtitle view and the
     * separate subtitle view. It also hides the subtitle toggle button, so after a file is
     * attached the enable/disable control is not shown.
     */
    private void applySubtitleStyle(){

        subtitleView.setApplyEmbeddedStyles(false);
        subtitleView.setApplyEmbeddedFontSizes(false);
        int white = Color.argb (255 , 255 , 255 , 255);
        int black = Color.argb (255 , 7, 7, 7);

        Typeface robotoFont = Typeface.createFromAsset(getAssets(), "fonts/roboto.ttf");
        f.k.b.b.k1.a style = new f.k.b.b.k1.a(white, 0, 0, 1, black, robotoFont);
        playerView.getSubtitleView().setStyle(style);
        subtitleView.setStyle(style);
        subtitleButton.setVisibility(View.GONE);

    }
    /**
     * Immersive sticky full screen: status and navigation bars are hidden and the layout is kept
     * stable and drawn behind them. Called from onWindowFocusChanged, so it is applied again each
     * time the window regains focus, for example after the subtitle dialog closes.
     */
    private void hideSystemUi() {
        getWindow().getDecorView().setSystemUiVisibility(View.SYSTEM_UI_FLAG_FULLSCREEN    // hide status bar
                | View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN
                | View.SYSTEM_UI_FLAG_LAYOUT_HIDE_NAVIGATION
                | View.SYSTEM_UI_FLAG_LAYOUT_STABLE
                | View.SYSTEM_UI_FLAG_HIDE_NAVIGATION // hide nav bar
                | View.SYSTEM_UI_FLAG_IMMERSIVE_STICKY);
    }

    /**
     * Needs videoId to be set first because the title comes from its first ";" part. Five stock
     * player controls are hidden; img_subtitle is also kept as subtitleButton so
     * SubtitleSearchTask can show it again.
     */
    void bindViews() {
        playerView = findViewById(R.id.downloaded_video_view);
        playerLayout = findViewById(R.id.player_layout);
        volumeContainer = findViewById(R.id.volume_item_container);
        findViewById(R.id.img_server).setVisibility(View.GONE);
        findViewById(R.id.aspect_ratio_iv).setVisibility(View.GONE);
        findViewById(R.id.img_subtitle).setVisibility(View.GONE);
        findViewById(R.id.img_full_scr).setVisibility(View.GONE);
        findViewById(R.id.external_player_iv).setVisibility(View.GONE);
        subtitleDialogView = findViewById(R.id.subtitle_dialog);
        subtitleView = findViewById(R.id.subtitle);
        TextView textView = findViewById(R.id.text_name2);
        textView.setText(videoId.split(";")[0]);
        subtitleButton = findViewById(R.id.img_subtitle);
    }

    /**
     * Depends on bindViews having run, since it resizes playerLayout to fill its parent.
     */
    @SuppressLint("SourceLockedOrientationActivity")
    public void setFullscreenLandscape() {
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN, WindowManager.LayoutParams.FLAG_FULLSCREEN);
        setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE);
        playerLayout.setLayoutParams(new FrameLayout.LayoutParams(
                ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.MATCH_PARENT));
    }
    /**
     * Opens a picker for any openable content with request code 8778, and the result comes back
     * through onActivityResult. If no app can handle the intent, only a log line is written.
     */
    View.OnClickListener pickSubtitleListener = new View.OnClickListener() {
        public void onClick(View v) {
            Intent intent = new Intent(Intent.ACTION_GET_CONTENT);
            intent.addCategory(Intent.CATEGORY_OPENABLE);
            intent.setType("*/*");
            try {
                startActivityForResult(intent, 8778);
            } catch (ActivityNotFoundException e) {
                // Alternative if there's no application that can handle picking a file.
                Log.e("tag", "No activity can handle picking a file. Showing alternatives.");
            }
        }
    };

    /**
     * Request and result codes are not checked, so any returned data is treated as a subtitle
     * pick. When no data comes back, an error toast is shown and the subtitle dialog is closed if
     * one is open.
     */
    @Override
    protected void onActivityResult(int reqCode, int resultCode, Intent data) {
        if (data != null) {
            String path = data.getDataString();

            // A null path skips this check and reaches attachSubtitle, which handles the null case
            // itself.
            if (path != null && !(path.endsWith(".srt") || path.endsWith(".vtt"))) {
                new ToastHelper(this).showError("Invalid Subtitle File");
                return;
            }
            attachSubtitle(currentSource, path, this);
            new ToastHelper(this).showSuccess(getResources().getString(R.string.subs_imported));

        } else {
            new ToastHelper(this).showError(getResources().getString(R.string.subs_not_found));
            if (subtitleDialog != null)
                subtitleDialog.dismiss();
        }
        super.onActivityResult(reqCode, resultCode, data);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_downloaded_video_activity);
        videoId = getIntent().getStringExtra("id");

        // Order matters: bindViews reads videoId, and setFullscreenLandscape uses the layout that
        // bindViews binds.
        bindViews();
        setFullscreenLandscape();
        s defaultBandwidthMeter = new s();
        f.k.b.b.l1.b.d_2 videoTrackSelectionFactory =
                new f.k.b.b.l1.b.d_2(defaultBandwidthMeter);
        trackSelector =
                new f.k.b.b.l1.d_2(videoTrackSelectionFactory);
        player = z.a(this, trackSelector, new u());

        playerView.setPlayer(player);

        final String userAgent = "soja";

        f_2 dataSourceFactory =
                new f_2(((MyAppClass)getApplication()).getDownloadCache(),
                        new f.k.b.b.m1.u(this, userAgent));
        // If anything in this block throws IOException, the rest is skipped, so no source is
        // handed to the player and no progress is restored.
        try {
            Uri uri = ((MyAppClass)getApplication()).getDownloadManager().b().a(videoId).a.c;

//          fallback for hls
            currentSource = new c0.a(dataSourceFactory).a(uri);
            fallbackSource = new c0.a(dataSourceFactory).a(uri);

            player.a(currentSource);
            player.c(true);
            database = VideoDatabase.getInstance(getApplicationContext());
            WatchProgress watchProgress = database.videoDao().getProgress(videoId.split(";")[1]);
            // Resumes only when the stored position differs from the stored duration. For example,
            // 120000 of 600000 seeks to 120000, while 600000 of 600000, the value written at
            // playback end, starts from the beginning.
            if (watchProgress != null) {
                if (watchProgress.getPosition() != watchProgress.getDuration())
                    player.a(watchProgress.getPosition());
            }
        } catch (IOException e) {
            e.printStackTrace();
        }
        // Each click inflates a fresh dialog and stores it in subtitleDialog so that
        // onActivityResult and attachSubtitle can dismiss it later.
        subtitleDialogView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                ViewGroup viewGroup = findViewById(android.R.id.content);
                View dialogView = LayoutInflater.from(DownloadVideoActivity.this).inflate(R.layout.subtitle_dialog, viewGroup, false);
                ImageView imageView = dialogView.findViewById(R.id.cancel);
                Button button = dialogView.findViewById(R.id.selectSub);
                AlertDialog.Builder dialog = new AlertDialog.Builder(DownloadVideoActivity.this);
                dialog.setView(dialogView);
                subtitleDialog = dialog.create();
                subtitleDialog.show();
                button.setOnClickListener(pickSubtitleListener);
                imageView.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {

                        subtitleDialog.cancel();

                    }
                });
            }
        });
        player.a(new o0.a() {
            @Override
            public void a(f.k.b.b.x error) {
                Log.i("errorhai",""+error.a);
                Log.i("errorhai",""+error.toString());
                Log.i("errorhai",""+error.getMessage());
                // source error: retry once with the fallback source
                if (error.a == 0) {
                    // Compares references. The first error with type 0 switches to the fallback;
                    // once currentSource is the fallback, further such errors only print. The
                    // position is read before the switch and passed back after it, so playback
                    // continues from the same point. SubtitleSearchTask may later replace
                    // currentSource with a merged source, which makes a switch possible again.
                    if (currentSource != fallbackSource) {
                        currentSource = fallbackSource;
                        long current = player.x();
                        player.a(fallbackSource);
                        player.c(true);
                        player.a(current);
                    } else
                        error.printStackTrace();

                }
                Log.i("ignore", "ignore");
            }

            @Override
            public void a(boolean playWhenReady, int playbackState) {
                // Each entry into state 3 with playWhenReady creates a new Timer in progressTimer.
                // It runs at once and then every 5000, inserting a row for key part 1 if none
                // exists and updating it otherwise. The other branches cancel whichever timer
                // progressTimer holds.
                if (playWhenReady && playbackState == 3) {
                    // media actually playing
                    progressTimer = new Timer();
                    progressTimer.scheduleAtFixedRate(new TimerTask() {
                        @Override
                        public void run() {
                            WatchProgress watchProgress = new WatchProgress(videoId.split(";")[1], player.x(), player.getDuration());
                            WatchProgress progress = database.videoDao().getProgress(videoId.split(";")[1]);
                            if (progress == null) {
                                database.videoDao().insertProgress(watchProgress);
                            } else {
                                database.videoDao().updateProgress(watchProgress);

                            }
                        }
                    }, 0, 5000);
                } else if (playbackState == 3) {
                    // ready but paused
                    if (progressTimer != null) {
                        progressTimer.cancel();
                    }
                } else if (playbackState == 2) {
                    // buffering
                    if (progressTimer != null) {
                        progressTimer.cancel();
                    }

                } else {
                    // idle or ended
                    if (progressTimer != null) {
                        progressTimer.cancel();
                    }
                }
                // Runs after the chain above, whose last branch has already cancelled the timer.
                // Writing the duration as both position and duration marks the video finished,
                // which makes onCreate skip the resume seek next time.
                if (playbackState == 4) {
                    // store the video as fully watched
                    progressTimer.cancel();
                    WatchProgress progress = new WatchProgress(videoId.split(";")[1], player.getDuration(), player.getDuration());
                    WatchProgress storeProgress = database.videoDao().getProgress(videoId.split(";")[1]);
                    if (storeProgress == null) {
                        database.videoDao().insertProgress(progress);
                    } else {
                        database.videoDao().updateProgress(progress);

                    }
                }
            }

        });

        subtitleButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // The label's current text decides the boolean passed to params.a with 2. Label
                // "Enable Subtitle" passes false, then the flag flips and the label becomes
                // "Disable Subtitle"; label "Disable Subtitle" passes true and the label becomes
                // "Enable Subtitle".
                subtitleEnabled =  subtitleButton.getText().toString().equals("Enable Subtitle");
                f.k.b.b.l1.d_2.d_3 params = new f.k.b.b.l1.d_2.d_3();
                params.a(2, !subtitleEnabled);
                trackSelector.a(params);
                subtitleEnabled =! subtitleEnabled;
                if (subtitleEnabled)
                    subtitleButton.setText("Enable Subtitle");
                else
                    subtitleButton.setText("Disable Subtitle");

            }
        });

        // Started last, after currentSource is set, because its onPostExecute merges into
        // currentSource and sends it to the player again. Part 1 of the id is the page it
        // searches.
        new SubtitleSearchTask(videoId.split(";")[1],this,false).execute();

    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // The timer is cancelled first, so no further progress write runs once player.a() is
        // called here.
        if (progressTimer != null) progressTimer.cancel();
        if (player != null) player.a();
    }

    /**
     * On back, calls a() on the view's player and cancels the timer (a null timer throws, and the
     * catch handles it), then leaves through onBackPressed. Returns false for every key, including
     * back.
     */
    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {

        if (keyCode == KeyEvent.KEYCODE_BACK) {
            playerView.getPlayer().a();
            try {
                progressTimer.cancel();
            } catch (Exception e) {
                e.printStackTrace();
            }
            super.onBackPressed();
        }
        return false;
    }

    class SubtitleSearchTask extends AsyncTask<Void, Void, Void> {

        String videoId;
        Context context;

        SubtitleSearchTask(String videoId, Context context, boolean fromSubtitleDialog){
            this.videoId = videoId;
            this.context = context;
        }

        @Override
        protected void onPostExecute(Void aVoid) {
            super.onPostExecute(aVoid);

            // Runs on the UI thread after doInBackground, and acts only when this run found an
            // address, because doInBackground clears subtitleUrl first.
            if (!subtitleUrl.equals("")) {

                Uri subtitleUri = Uri.parse(subtitleUrl);
                // Declared as "text/vtt" because only .vtt addresses are extracted.
                d0 subtitleFormat = d0.a(null
                        , "text/vtt", 1, null);

                final String userAgent = "soja";
                f_2 dataSourceFactory =
                        new f_2(((MyAppClass) getApplication()).getDownloadCache(),
                                new f.k.b.b.m1.u(context, userAgent));
                j0 subtitleSource =
                        new j0.b(dataSourceFactory)
                                .a(subtitleUri, subtitleFormat, -9223372036854775807L);

                // Merges the current source with the subtitle source and keeps the result as
                // currentSource, so later file attachments and the error fallback start from it.
                // The position is read before the source is sent again and passed back after, so
                // playback resumes where it was.
                a0 mergedSource =
                        new a0(currentSource, subtitleSource);

                currentSource = mergedSource;
                // Shows the toggle and puts the flag and label into the enabled state, which
                // matches the label logic in the toggle listener.
                subtitleButton.setVisibility(View.VISIBLE);
                subtitleEnabled = true;
                subtitleButton.setText("Disable Subtitle");
                long current = player.x();
                player.a(currentSource);
                player.a(current);

                // adding subtitle ends here

            }
        }

        @Override
        protected void onPreExecute() {
            super.onPreExecute();
        }

        @Override
        protected Void doInBackground(Void... voids) {

            // Cleared first, so a failed or empty search leaves no address from an earlier run.
            subtitleUrl = "";
            if (!isNetworkAvailable(context)) {
                return null;
            }
            try {
                // Fetches the page at part 1 of the id and walks the li items under
                // "list-server-items", stopping at the first whose data-video contains ".vtt". Any
                // exception, including a missing element, is caught below.
                Iterator<Element> children = Jsoup.connect(videoId).get().getElementById("list-server-items").getElementsByTag("li").iterator();
                while (children.hasNext()) {
                    Node li = children.next();

                    String dataVideo = li.attr("data-video");
                    if (dataVideo.contains(".vtt")) {
                        // Cuts from the last "https" to just after the last ".vtt", so a value
                        // such as "…?s=https…/en.vtt&k=1" yields "https…/en.vtt". With no "https"
                        // the substring call throws, and the catch leaves subtitleUrl empty.
                        subtitleUrl = (dataVideo.substring(dataVideo.lastIndexOf("https"), dataVideo.lastIndexOf(".vtt") + 4));
                        break;
                    }

                }
            } catch (Exception e) {
                e.printStackTrace();
            }
            return null;
        }
    }

    @Override
    protected void onPause() {
        super.onPause();
        // Passes false here and true in onStart, the same player.c call that onCreate makes with
        // true after handing over the source.
        if (player != null)
            player.c(false);
    }

    @Override
    protected void onStart() {
        super.onStart();
        if (player != null)
            player.c(true);
    }

    @Override
    public void onWindowFocusChanged(boolean hasFocus) {
        super.onWindowFocusChanged(hasFocus);
        if (hasFocus)
            hideSystemUi();
    }

    //attach subtitle settings for exoplayer
    public void attachSubtitle(x source, String path, Context context) {
        // Builds a subtitle source for the picked URI with the format made from
        // "application/x-subrip" and "ro", styles the subtitle views, merges the subtitle source
        // with the given source, and hands the result to player.a with two false flags. The merged
        // source is not stored in currentSource, so a later scraped merge or fallback starts from
        // the source without this file.
        if (path != null) {
            Log.i("fpathis", path);
            Uri subtitleUri = Uri.parse(path);

            d0 subtitleFormat = d0.a(null
                    , "application/x-subrip", -1, "ro");

            final String userAgent = "soja";
            f_2 dataSourceFactory =
                    new f_2(((MyAppClass)getApplication()).getDownloadCache(),
                            new f.k.b.b.m1.u(this, userAgent));
            j0 subtitleSource =
                    new j0.b(dataSourceFactory)
                            .a(subtitleUri, subtitleFormat, -9223372036854775807L);

            applySubtitleStyle();
            a0 mergedSource =
                    new a0(source, subtitleSource);
            player.a(mergedSource, false, false);

            // adding subtitle ends here
            if (subtitleDialog != null) {
                subtitleDialog.dismiss();
            }
        } else {
            // A null path ends here with a format-error toast and nothing is attached.
            Toast.makeText(context, getResources().getString(R.string.subs_format_error), Toast.LENGTH_SHORT).show();
        }

    }

    /**
     * Returns true when any network whose type name is WIFI or MOBILE, ignoring case, reports
     * connected; networks of other types are ignored. SubtitleSearchTask calls it on its
     * background thread.
     */
    boolean isNetworkAvailable(Context ctx) {

        ConnectivityManager connectivityManager
                = (ConnectivityManager) ctx.getSystemService(Context.CONNECTIVITY_SERVICE);
        // Get all networks
        NetworkInfo[] allNetworks = connectivityManager.getAllNetworkInfo();

        boolean mobileData = false, wifi = false;

        for (NetworkInfo network : allNetworks) {
            if (network.getTypeName().equalsIgnoreCase("WIFI")) {
                if (network.isConnected()) {
                    wifi = true;
                }
            }
            if (network.getTypeName().equalsIgnoreCase("MOBILE")) {
                if (network.isConnected()) {
                    mobileData = true;
                }
            }

        }
        return wifi || mobileData;
    }

}
