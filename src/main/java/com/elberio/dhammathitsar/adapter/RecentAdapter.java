/*
 * Lists monks in a RecyclerView, each row showing the monk's name and an image loaded through
 * Glide. A tap on a row passes only its position to the onItemClickListener inherited from
 * BaseListAdapter, so the host looks up the item itself.
 */
package com.elberio.dhammathitsar.adapter;

import android.content.Context;
import android.support.v7.widget.AppCompatImageView;
import android.support.v7.widget.AppCompatTextView;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.elberio.dhammathitsar.R;
import com.elberio.dhammathitsar.model.ai.Monk;
import com.elberio.dhammathitsar.utils.GlideApp;

import java.util.ArrayList;

public class RecentAdapter extends BaseListAdapter<RecentAdapter.RecentViewHolder, Monk> {

    public static class RecentViewHolder extends RecyclerView.ViewHolder {

        @BindView(R.id.ivImage)
        AppCompatImageView ivImage;

        @BindView(R.id.tvName)
        AppCompatTextView tvName;

        public RecentViewHolder(View itemView) {
            super(itemView);
            ButterKnife.bind(this, itemView);
        }
    }

    public RecentAdapter(Context context, ArrayList<Monk> monks) {
        super(context, monks);
    }

    @Override
    public RecentViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return new RecentViewHolder(LayoutInflater.from(parent.getContext())
                .inflate(R.layout.view_recent, parent, false));
    }

    @Override
    public void onBindViewHolder(RecentViewHolder holder, final int position) {
        Monk monk = items.get(position);

        holder.tvName.setText(monk.name);

        // Glide shows ic_dhamma while the image loads and centre-crops the result into the view.
        // Starting a new load into a recycled ImageView replaces that view's earlier request, so a
        // row does not end up with the previous monk's picture.
        GlideApp.with(context)
                .load(monk.image)
                .placeholder(R.drawable.ic_dhamma)
                .centerCrop()
                .into(holder.ivImage);

        // A new listener is set on every bind and captures this bind's position. The listener
        // field is read at click time, so a listener registered after binding still receives the
        // click, and a null listener makes the tap a no-op.
        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (onItemClickListener != null) {
                    onItemClickListener.onItemClicked(position);
                }
            }
        });
    }
}
