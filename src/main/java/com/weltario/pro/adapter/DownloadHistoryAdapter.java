/*
 * Lists past downloads with a name, a formatted size and a formatted date. A tap opens
 * DownloadVideoActivity with the record's full id and content id. A long press is passed to an
 * optional HistoryItemListener set through setListener. The name shown is only the part of the id
 * before the first ';'.
 */
package com.weltario.pro.adapter;

import android.content.Context;
import android.content.Intent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.weltario.pro.DownloadVideoActivity;
import com.weltario.pro.R;
import com.weltario.pro.model.DownloadRecord;
import com.weltario.pro.utils.AppShareHelper;

import java.util.List;

public class DownloadHistoryAdapter extends RecyclerView.Adapter<DownloadHistoryAdapter.HistoryViewHolder> {

    private Context context;
    private List<DownloadRecord> records;

    /**
     * Null until setListener is called; long presses then do nothing but return false.
     */
    private HistoryItemListener listener;

    public DownloadHistoryAdapter(Context context, List<DownloadRecord> records) {
        this.context = context;
        this.records = records;
    }

    @Override
    public int getItemCount() {
        return records.size();
    }

    @Override
    public void onBindViewHolder(HistoryViewHolder holder, int position) {
        final DownloadRecord record = records.get(position);
        // Only the text before the first ';' is shown. For example, "Movie;abc" shows "Movie", a
        // name without ';' shows in full, and an empty name shows "". getId must be non-null.
        String[] nameParts = record.getId().split(";");
        String name = nameParts[0];
        holder.nameView.setText(name);

        // The size shown always starts with "Size: " and then the AppShareHelper.formatSize
        // result.
        String size = "Size: " + AppShareHelper.formatSize(record.getSize());
        holder.sizeView.setText(size);

        holder.dateView.setText(AppShareHelper.formatDate(record.getDate()));

        holder.itemLayout.setOnLongClickListener(new View.OnLongClickListener() {
            @Override
            public boolean onLongClick(View v) {
                if (listener != null){
                    listener.onItemLongPress(record);
                }

                // Returning false reports the long press as not consumed, so the view's default
                // long-click handling can still run.
                return false;
            }
        });

        holder.itemLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The full id is passed, including any text after ';' that the name view hides.
                Intent intent = new Intent(context, DownloadVideoActivity.class);
                intent.putExtra("id", record.getId());
                intent.putExtra("content_id", record.getContentId());
                context.startActivity(intent);
            }
        });
    }

    @Override
    public HistoryViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(context)
                .inflate(R.layout.layout_download_history, parent, false);
        return new HistoryViewHolder(view);
    }

    public class HistoryViewHolder extends RecyclerView.ViewHolder{

        TextView nameView;
        TextView sizeView;
        TextView dateView;

        RelativeLayout itemLayout;

        public HistoryViewHolder(View itemView) {
            super(itemView);

            nameView = itemView.findViewById(R.id.file_name_tv);
            sizeView = itemView.findViewById(R.id.file_size_tv);
            dateView = itemView.findViewById(R.id.date_tv);
            itemLayout = itemView.findViewById(R.id.item_view);
        }
    }

    /**
     * Receives the record of a long-pressed row; the adapter does nothing else with the press.
     */
    public interface HistoryItemListener{
        void onItemLongPress(DownloadRecord record);
    }

    /**
     * Can be set or replaced at any time, because the handlers read the field when the press
     * happens, so rows already bound use the newest listener.
     */
    public void setListener(HistoryItemListener listener) {
        this.listener = listener;
    }
}
