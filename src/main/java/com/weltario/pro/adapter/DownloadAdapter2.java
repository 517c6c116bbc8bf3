/*
 * Lists download entries with a file name and a progress bar, and hands every bind and every tap
 * on the play/pause or close icon to a single DownloadActionListener set through setListener. The
 * adapter itself only fills the name and progress. Each callback receives the position, the
 * DownloadItem and the holders list, which gains one entry per onBindViewHolder call, so the
 * listener can reach rows other than the one tapped. The play/pause icon starts hidden on every
 * new holder, so only the listener can show it.
 */
package com.weltario.pro.adapter;

import android.annotation.SuppressLint;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.weltario.pro.R;
import com.weltario.pro.model.DownloadItem;

import java.util.ArrayList;
import java.util.List;

public class DownloadAdapter2 extends RecyclerView.Adapter<DownloadAdapter2.DownloadViewHolder> {
    private List<DownloadItem> items;
    private Context context;
    /**
     * Null until setListener is called; binds and taps before then only set the views filled here.
     */
    private DownloadActionListener listener;
    /**
     * Never cleared; a recycled holder is appended again on each bind, so the same holder can
     * appear more than once.
     */
    private ArrayList<DownloadViewHolder> holders = new ArrayList<>();



    public DownloadAdapter2(List<DownloadItem> items, Context context, boolean downloading) {
        this.items = items;
        this.context = context;
    }

    @Override
    public DownloadAdapter2.DownloadViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View v = LayoutInflater.from(context).inflate(R.layout.layout_file_download_item, parent, false);
        return new DownloadViewHolder(v);
    }

    @SuppressLint({"SetTextI18n", "DefaultLocale"})
    @Override
    public void onBindViewHolder(DownloadAdapter2.DownloadViewHolder holder, int position) {
        holders.add(holder);
        DownloadItem item = items.get(position);
        // the download id holds the display name before the ';'
        holder.fileName.setText(item.download.a.a.split(";")[0]);

        // The value from item.download.b() is truncated toward zero by the int cast, so 42.9
        // becomes 42.
        float percent=item.download.b();
        holder.progressBar.setProgress((int) percent);

        // onItemBound runs after the name and progress are set, so the listener can overwrite them
        // and fill amount and status, which this adapter never touches.
        if (listener != null) {
            listener.onItemBound(position, item,holders);
        }
    }

    @Override
    public int getItemCount() {
        return items.size();
    }

    public class DownloadViewHolder extends RecyclerView.ViewHolder {
        public TextView fileName;
        public ImageView playPause;
        public TextView amount;
        public ImageView closeButton;
        public ProgressBar progressBar;
        public TextView status;

        public DownloadViewHolder(View itemView) {
            super(itemView);

            fileName = itemView.findViewById(R.id.file_name_tv);
            playPause = itemView.findViewById(R.id.play_pause_iv);
            closeButton=itemView.findViewById(R.id.close_iv);
            amount = itemView.findViewById(R.id.download_amount_tv);
            progressBar = itemView.findViewById(R.id.progressBarOne);
            status = itemView.findViewById(R.id.download_status_tv);
            // Hidden on each newly created holder; a recycled holder keeps whatever visibility the
            // listener last gave it.
            playPause.setVisibility(View.GONE);

            playPause.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    if (listener != null && getAdapterPosition() != RecyclerView.NO_POSITION) {
                        // Both taps look up the item by the holder's current adapter position, not
                        // the position it was bound at; a tap while it has none is ignored.
                        listener.onPlayPauseClick(getAdapterPosition(), items.get(getAdapterPosition()), playPause,holders);
                    }
                }
            });

            closeButton.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    if (listener != null && getAdapterPosition() != RecyclerView.NO_POSITION){
                        listener.onCloseClick(getAdapterPosition(),items.get(getAdapterPosition()),playPause,holders);
                    }
                }
            });
        }
    }

    /**
     * Every callback receives the same ArrayList instance the adapter appends to, not a copy, so
     * it reflects every bind so far.
     */
    public interface DownloadActionListener {
        void onItemBound(int pos, DownloadItem item,List<DownloadViewHolder> holders);

        void onCloseClick(int pos, DownloadItem item,ImageView view,List<DownloadViewHolder> holders);

        void onPlayPauseClick(int pos, DownloadItem item, ImageView playPause,List<DownloadViewHolder> holders);
    }

    public void setListener(DownloadActionListener listener) {
        this.listener = listener;
    }
}
