/*
 * Renders a show's episodes with poster, watch progress and download state, and drives playback in
 * the hosting DetailsActivity. Each bind reads saved progress from VideoDatabase and looks up a
 * download entry under the key "<showTitle> Season <season> Episode <position+1>;<streamUrl>" to
 * choose between the download and check buttons. A tap on the download button builds a request
 * under that same key; "embed" episodes are first resolved through StreamingScraper on a new
 * thread. A tap on the row resets the player in DetailsActivity, then either notifies the
 * EpisodeClickListener or starts casting. It also marks the row as watching and starts a timer
 * that refreshes its progress bar; watchingHolder and progressTimer track that one row across
 * binds.
 */
package com.weltario.pro.adapter;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.balysv.materialripple.MaterialRippleLayout;
import com.squareup.picasso.Picasso;
import com.squareup.picasso.RequestCreator;
import com.weltario.pro.DetailsActivity;
import com.weltario.pro.DownloadActivity;
import com.weltario.pro.R;
import com.weltario.pro.database.VideoDatabase;
import com.weltario.pro.downloader.MyDownloadService;
import com.weltario.pro.entity.Episode;
import com.weltario.pro.model.WatchProgress;
import com.weltario.pro.scraper.StreamingScraper;
import com.weltario.pro.utils.MyAppClass;
import com.weltario.pro.utils.ToastHelper;

import java.io.IOException;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.Timer;
import java.util.TimerTask;

public class EpisodeAdapter extends RecyclerView.Adapter<EpisodeAdapter.EpisodeViewHolder> {
    private List<Episode> items = new ArrayList<>();
    private Context context;
    private EpisodeClickListener listener;
    /**
     * Forms the first part of every download key built here.
     */
    String showTitle;
    MyAppClass app;
    /**
     * Only the most recently started timer is kept; resetWatching is what cancels it.
     */
    public Timer progressTimer;

    public EpisodeAdapter(Context context, List<Episode> items, String showTitle,MyAppClass app) {
        this.items = items;
        this.context = context;
        this.showTitle=showTitle;
        this.app=app;
    }

    @Override
    public int getItemCount() {
        return items.size();
    }

    /**
     * A one-element array so the anonymous click listeners can replace the watched holder; null
     * while no row is marked as watching.
     */
    final EpisodeViewHolder[] watchingHolder = {null};

    /**
     * Restores the normal title colour, hides the status label and cancels progressTimer; with a
     * null holder it does nothing at all, timer included.
     */
    private void resetWatching(EpisodeViewHolder holder, int adapterPosition) {
        if (holder != null){
            holder.title.setTextColor(context.getResources().getColor(R.color.grey_20));
            holder.status.setVisibility(View.GONE);
            if (progressTimer != null){
                progressTimer.cancel();
            }
        }
    }

    @Override
    public EpisodeViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View v = LayoutInflater.from(parent.getContext()).inflate(R.layout.card_episode_item, parent, false);
        return new EpisodeViewHolder(v);
    }

    public void setListener(EpisodeClickListener listener) {
        this.listener = listener;

    }

    @Override
    public void onBindViewHolder(final EpisodeViewHolder viewHolder, final int position) {
        final Episode episode = items.get(position);
        // The watched row, bound again for another episode, loses its label and its progress timer.
        if (watchingHolder[0] == viewHolder) {
            resetWatching(viewHolder, position);
            watchingHolder[0] = null;
        }
        viewHolder.title.setText(episode.getTitle());
        RequestCreator request = Picasso.get().load(episode.getImageUrl());
        request.placeholder(R.drawable.poster_placeholder);
        request.into(viewHolder.poster);

        VideoDatabase database = VideoDatabase.getInstance(context);
        // Progress is looked up by stream URL, the same key the watching timer reads later.
        WatchProgress progress = database.videoDao().getProgress(episode.getStreamUrl());
        if (progress == null) {
            viewHolder.progressBar.setVisibility(View.GONE);
        } else {
            viewHolder.progressBar.setVisibility(View.VISIBLE);
            // A zero duration skips the division, leaving the bar visible at whatever progress
            // this holder last showed.
            if (progress.getDuration() != 0) {
                // Multiplying by 100L before dividing gives a whole percent in long arithmetic;
                // position 30000 with duration 120000 gives 3000000 / 120000 = 25.
                long percent = (progress.getPosition() * 100L / progress.getDuration());
                viewHolder.progressBar.setProgress((int) percent);
            }
        }

        // The episode number comes from the list position plus one, not from the episode; with
        // showTitle "Show", season 2 and position 0 the key is "Show Season 2 Episode 1;" followed
        // by the stream URL.
        String key=showTitle+" Season "+episode.getSeason()+" Episode "+(position+1)+";"+episode.getStreamUrl();
        f.k.b.b.i1.k_2 downloadCache = app.getDownloadManager().b();
        try {
            f.k.b.b.i1.g_2 download = downloadCache.a(key);

            if (download != null) {
                // Status values 0, 2 and 3 show the check button; any other value, or no entry at
                // all, shows the download button.
                if (download.b == 3 || download.b == 2 ||download.b == 0){
                    viewHolder.downloadButton.setVisibility(View.GONE);
                    viewHolder.checkButton.setVisibility(View.VISIBLE);
                } else {
                    viewHolder.downloadButton.setVisibility(View.VISIBLE);
                    viewHolder.checkButton.setVisibility(View.GONE);
                }
            }else {
                viewHolder.downloadButton.setVisibility(View.VISIBLE);
                viewHolder.checkButton.setVisibility(View.GONE);
            }
        } catch (IOException e) {
            // If the lookup throws, both buttons keep the visibility from this holder's previous
            // bind.
            e.printStackTrace();
        }



        viewHolder.downloadButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // The buttons switch to the checked state before any request is built, so they
                // already show it while an embed link is still being resolved.
                viewHolder.downloadButton.setVisibility(View.GONE);
                viewHolder.checkButton.setVisibility(View.VISIBLE);

                ToastHelper helper=new ToastHelper(context);
                helper.showToast("Download will begin shortly");

                if (episode.getFileUrl().equals("embed")) {
                    // the embed page is resolved to a direct link off the main thread
                    new Thread(new Runnable() {
                        @Override
                        public void run() {
                            String key=showTitle+" Season "+episode.getSeason()+" Episode "+(position+1)+";"+episode.getStreamUrl();
                            StreamingScraper scraper = new StreamingScraper(episode.getStreamUrl());
                            // Resolution blocks, which is why it runs on its own thread; the
                            // returned link must be non-null, since endsWith is called on it.
                            String link = scraper.getStreamLink();

                            // Only a resolved link ending in ".m3u8" is sent as "hls"; every other
                            // link is "progressive".
                            String mime=link.endsWith(".m3u8") ? "hls":"progressive";
                            f.k.b.b.i1.o request = new f.k.b.b.i1.o(key, mime, Uri.parse(link), Collections.emptyList(), null,
                                    null);
                            f.k.b.b.i1.p.b(context, MyDownloadService.class, request, false);


                        }
                    }).start();
                }else{
                    // Built exactly like the key looked up during bind.
                    String key=showTitle+" Season "+episode.getSeason()+" Episode "+(position+1)+";"+episode.getStreamUrl();


                    // The type comes from the stream URL suffix or a file URL of "hls". The
                    // request targets the file URL, or the playlist (stream URL) for "hls".
                    String mime=episode.getStreamUrl().endsWith(".m3u8") || episode.getFileUrl().equals("hls") ? "hls":"progressive";
                    f.k.b.b.i1.o request = new f.k.b.b.i1.o(key, mime, Uri.parse(episode.getFileUrl().equals("hls") ? episode.getStreamUrl() : episode.getFileUrl()), Collections.emptyList(), null,
                            null);
                    f.k.b.b.i1.p.b(context, MyDownloadService.class, request, false);

                }




            }
        });

        viewHolder.checkButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Opens DownloadActivity with no extras, so nothing about this episode is passed.
                Intent i=new Intent(context, DownloadActivity.class);
                context.startActivity(i);
            }
        });


        // The context must be a DetailsActivity, since every branch casts it. The player is
        // released and its UI reset before the new episode is set.
        viewHolder.ripple.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                ((DetailsActivity)context).releasePlayer();

                ((DetailsActivity)context).resetPlayerUi();
                    ((DetailsActivity)context).setCurrentEpisode(episode.getStreamUrl(),episode.getSeason(),episode.getTitle());

                // When not casting, the shared source list is emptied and marked unloaded before
                // the listener is told whether the episode is "embed" (compared ignoring case) or
                // "normal".
                if (!((DetailsActivity)context).isCasting()){
                    DetailsActivity.sourceList.clear();
                    DetailsActivity.sourceLoaded=false;
                    if (episode.getFileUrl().equalsIgnoreCase("embed")){
                        if (listener != null) {
                            listener.onEpisodeAction("embed", view, episode, position,viewHolder);
                        }
                    }else {
                        if (listener != null) {
                            listener.onEpisodeAction("normal", view, episode, position,viewHolder);
                        }
                    }

                }else {
                    ((DetailsActivity) context).startCasting(context,viewHolder.ripple,((DetailsActivity) context).getCastSession());
                }

                // Clears the previously watched row first, so its label goes back to normal and
                // its timer is cancelled before a new one replaces progressTimer.
                resetWatching(watchingHolder[0],position);

                viewHolder.title.setTextColor(context.getResources().getColor(R.color.colorPrimary));
                viewHolder.status.setText("Watching");
                viewHolder.status.setVisibility(View.VISIBLE);
                viewHolder.progressBar.setVisibility(View.VISIBLE);

                // refresh the watch progress every five seconds
                progressTimer = new Timer();
                // The first run is immediate (delay 0), then every 5000 ms on the Timer's own
                // thread, reading progress under the same stream-URL key used during bind.
                progressTimer.scheduleAtFixedRate(new TimerTask() {
                    @Override
                    public void run() {
                        WatchProgress prog = database.videoDao().getProgress(episode.getStreamUrl());
                        if (prog != null && prog.getDuration() !=0) {
                            long percent = (prog.getPosition() * 100L / prog.getDuration());
                            viewHolder.progressBar.setProgress((int) percent);
                        }
                    }
                }, 0, 5000);
                // Recorded last, so a rebind of this holder or the next row tap can find and stop
                // this timer.
                watchingHolder[0] =viewHolder;
            }
        });
    }

    // Provide a reference to the views for each data item
    // Complex data items may need more than one view per item, and
    // you provide access to all the views for a data item in a view holder
    public class EpisodeViewHolder extends RecyclerView.ViewHolder {
        public MaterialRippleLayout ripple;
        public TextView title;
        public TextView status;
        public ImageView poster;
        public ProgressBar progressBar;
        public ImageButton downloadButton;
        public ImageButton checkButton;

        public EpisodeViewHolder(View v) {
            super(v);
            title = v.findViewById(R.id.name);
            status = v.findViewById(R.id.play_status_tv);
            progressBar = v.findViewById(R.id.pb);
            ripple = v.findViewById(R.id.lyt_parent);
            poster = v.findViewById(R.id.image);
            downloadButton = v.findViewById(R.id.download_episode_button);
            checkButton = v.findViewById(R.id.download_episode_check);
        }
    }

    /**
     * type is "embed" or "normal", and the holder of the tapped row is passed along with it.
     */
    public interface EpisodeClickListener {
        void onEpisodeAction(String type,View view, Episode episode, int position,EpisodeViewHolder holder);
    }
}
