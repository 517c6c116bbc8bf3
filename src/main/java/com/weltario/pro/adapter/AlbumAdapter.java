/*
 * Shows a grid of album posters from a list of MediaItem, loading each image with Picasso behind a
 * placeholder and opening DetailsActivity on tap. When AccountUtils reports that login is required
 * and the user is not logged in, a tap opens LoginActivity instead. Each position is animated only
 * the first time it is bound in increasing order. After the attached RecyclerView reports its
 * first scroll state change, later binds pass -1 to ViewAnimations instead of their position.
 */
package com.weltario.pro.adapter;

import android.content.Context;
import android.content.Intent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import androidx.cardview.widget.CardView;
import androidx.recyclerview.widget.RecyclerView;

import com.balysv.materialripple.MaterialRippleLayout;
import com.squareup.picasso.Picasso;
import com.squareup.picasso.RequestCreator;
import com.weltario.pro.DetailsActivity;
import com.weltario.pro.LoginActivity;
import com.weltario.pro.R;
import com.weltario.pro.model.MediaItem;
import com.weltario.pro.utils.AccountUtils;
import com.weltario.pro.utils.ViewAnimations;

import java.util.ArrayList;
import java.util.List;

public class AlbumAdapter extends RecyclerView.Adapter<AlbumAdapter.AlbumViewHolder> {

    /**
     * The empty list is replaced by the constructor's list, which is kept by reference and read
     * directly by getItemCount and onBindViewHolder, so changes to it must be followed by a notify
     * call.
     */
    private List<MediaItem> albums = new ArrayList<>();
    private Context context;
    /**
     * Highest position animated so far; -1 means none yet, so position 0 animates on its first
     * bind.
     */
    private int lastAnimatedPosition = -1;
    /**
     * Starts true and is set false on the first scroll state change; nothing in this class sets it
     * back.
     */
    private boolean animationsEnabled = true;
    private int animationType = ViewAnimations.ANIMATE_FADE;

    public AlbumAdapter(Context context, List<MediaItem> albumItems) {
        this.albums = albumItems;
        this.context = context;
    }

    @Override
    public int getItemCount() {
        return albums.size();
    }

    @Override
    public void onAttachedToRecyclerView(RecyclerView recyclerView) {
        // Any state change, including the start of a drag, turns animationsEnabled off for all
        // later binds.
        recyclerView.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrollStateChanged(RecyclerView recyclerView, int newState) {
                animationsEnabled = false;

                super.onScrollStateChanged(recyclerView, newState);
            }
        });

        super.onAttachedToRecyclerView(recyclerView);
    }

    @Override
    public AlbumViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View v = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_grid_image_albums,
                parent, false);
        return new AlbumViewHolder(v);
    }

    @Override
    public void onBindViewHolder(AlbumViewHolder holder, final int position) {
        final MediaItem item = albums.get(position);

        RequestCreator requestCreator = Picasso.get().load(item.getImageUrl());
        requestCreator.placeholder(R.drawable.poster_placeholder);
        requestCreator.into(holder.posterView);

        // A new listener is set on every bind, so a recycled holder always opens the item it
        // currently shows.
        holder.rippleLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (AccountUtils.isLoginRequired(context)){
                    if (AccountUtils.isLoggedIn(context)){
                        openDetails(item);
                    }
                    else {
                        Intent i = new Intent(context, LoginActivity.class);
                        context.startActivity(i);
                    }
                }
                else {
                    openDetails(item);
                }
            }
        });

        animateItem(holder.itemView, position);
    }

    private void openDetails(MediaItem item){
        Intent details = new Intent(context, DetailsActivity.class);
        // DetailsActivity receives the video type under "vType" and the id under "id".
        details.putExtra("vType", item.getVideoType());
        details.putExtra("id", item.getId());
        context.startActivity(details);
    }

    private void animateItem(View itemView, int position){
        // Only positions beyond the highest animated one animate, so scrolling back does not
        // replay. For example, after 0 to 5 were bound, rebinding 3 does nothing, while 6 animates
        // and becomes the new highest.
        if (position > lastAnimatedPosition){
            ViewAnimations.animate(itemView,
                    (animationsEnabled ? position : -1), animationType);
            lastAnimatedPosition = position;
        }
    }

    public class AlbumViewHolder extends RecyclerView.ViewHolder {
        public ImageView posterView;
        public MaterialRippleLayout rippleLayout;
        public CardView cardView;
        public View rootView;

        public AlbumViewHolder(View v) {
            super(v);
            rootView = v;

            posterView = v.findViewById(R.id.image);
            rippleLayout = v.findViewById(R.id.lyt_parent);
            cardView = v.findViewById(R.id.top_layout);
        }
    }
}
