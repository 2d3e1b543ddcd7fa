/*
 * Shows Album items as rows that display only their title. Each new row inflates view_album. Each
 * bind fills the row from the inherited items list at the given position. A tap on a row reports
 * that position to the inherited item-click listener.
 */
package com.elberio.dhammathitsar.adapter;

import android.content.Context;
import android.support.v7.widget.AppCompatTextView;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.elberio.dhammathitsar.R;
import com.elberio.dhammathitsar.model.ai.Album;

import java.util.ArrayList;

public class AlbumAdapter extends BaseListAdapter<AlbumAdapter.AlbumViewHolder, Album> {

    public AlbumAdapter(Context context, ArrayList<Album> items) {
        super(context, items);
    }

    @Override
    public AlbumViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // attachToRoot is false because RecyclerView adds the row itself; passing parent still
        // gives the row layout params that fit it.
        return new AlbumViewHolder(LayoutInflater.from(parent.getContext()).inflate(R.layout.view_album, parent, false));
    }

    @Override
    public void onBindViewHolder(AlbumViewHolder holder, final int position) {
        // Throws if position is out of range for items, so the list must not shrink without a
        // notify call.
        Album item = items.get(position);
        holder.tvName.setText(item.title);

        // A new listener is set on every bind, replacing the one a recycled row had, so the
        // captured position matches the current item.
        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // With no listener set, taps are ignored rather than failing.
                if (onItemClickListener != null)
                    onItemClickListener.onItemClicked(position);
            }
        });
    }

    public static class AlbumViewHolder extends RecyclerView.ViewHolder {

        @BindView(R.id.tvName)
        AppCompatTextView tvName;

        public AlbumViewHolder(View itemView) {
            super(itemView);
            // Fills tvName from itemView; the field is null until this runs.
            ButterKnife.bind(this, itemView);
        }
    }
}
