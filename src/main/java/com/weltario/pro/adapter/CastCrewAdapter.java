/*
 * Lists cast and crew members, showing each name and loading each avatar with Picasso into a
 * circular image view, with no click handling. Null entries in the list are bound without text or
 * image but still animate. As in the other adapters, each position animates only the first time it
 * is reached in increasing order. After the first scroll state change, later items pass -1 to
 * ViewAnimations instead of their position.
 */
package com.weltario.pro.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.squareup.picasso.Picasso;
import com.weltario.pro.R;
import com.weltario.pro.model.CastCrewMember;
import com.weltario.pro.utils.ViewAnimations;

import de.hdodenhof.circleimageview.CircleImageView;

import java.util.List;

public class CastCrewAdapter extends RecyclerView.Adapter<CastCrewAdapter.CastCrewViewHolder> {

    private Context context;
    private List<CastCrewMember> castMembers;
    /**
     * Highest position animated so far; -1 lets position 0 animate first.
     */
    private int lastAnimatedPosition = -1;
    /**
     * Cleared on the first scroll state change and never set back.
     */
    private boolean animationsEnabled = true;
    private int animationType = ViewAnimations.ANIMATE_FADE;

    public CastCrewAdapter(Context context, List<CastCrewMember> castMembers) {
        this.context = context;
        this.castMembers = castMembers;
    }

    @Override
    public int getItemCount() {
        return castMembers.size();
    }

    @Override
    public void onAttachedToRecyclerView(RecyclerView recyclerView) {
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
    public void onBindViewHolder(@NonNull CastCrewViewHolder holder, int position) {
        CastCrewMember crewMember = castMembers.get(position);

        // A null entry leaves the holder's views as they were last bound, so a recycled holder can
        // still show another member's name and avatar.
        if (crewMember != null){
            holder.nameView.setText(crewMember.getName());

            // No placeholder is set, so while the new image loads the view keeps whatever image it
            // held before.
            Picasso.get().load(crewMember.getImageUrl()).into(holder.avatarView);
        }

        animateItem(holder.itemView, position);
    }

    @NonNull
    @Override
    public CastCrewViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        // Inflates with the adapter's context, not the parent's, attaching to the parent only for
        // layout parameters.
        View view = LayoutInflater.from(context)
                .inflate(R.layout.layout_cast_crew_item, parent, false);

        return new CastCrewViewHolder(view);
    }

    public class CastCrewViewHolder extends RecyclerView.ViewHolder{

        TextView nameView;
        CircleImageView avatarView;

        public CastCrewViewHolder(View itemView) {
            super(itemView);

            avatarView = itemView.findViewById(R.id.cast_iv);
            nameView = itemView.findViewById(R.id.crew_name_tv);
        }

    }

    private void animateItem(View itemView, int position){
        // Positions at or below the highest animated one are skipped. For example, after 0 to 4
        // were bound, rebinding 2 does nothing.
        if (position > lastAnimatedPosition){
            ViewAnimations.animate(itemView,
                    (animationsEnabled ? position : -1), animationType);
            lastAnimatedPosition = position;
        }
    }
}
