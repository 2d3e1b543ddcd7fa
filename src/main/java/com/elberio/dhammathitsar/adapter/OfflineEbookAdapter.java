/*
 * Lists downloaded or downloading ebooks (DTOffline) as rows. Each row shows the title, the monk's
 * name, a cover image and a round monk picture. It extends BaseOfflineListAdapter, so it reads the
 * shared items list. Row taps and delete-icon taps both go to the one offline listener with the
 * row position: a row tap calls onItemClicked and a delete tap calls onDeleteClicked.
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

import com.bumptech.glide.request.RequestOptions;
import com.elberio.dhammathitsar.R;
import com.elberio.dhammathitsar.model.DTOffline;
import com.elberio.dhammathitsar.utils.GlideApp;

import java.util.ArrayList;

public class OfflineEbookAdapter extends BaseOfflineListAdapter<OfflineEbookAdapter.EbookViewHolder, DTOffline> {

    public OfflineEbookAdapter(Context context, ArrayList<DTOffline> items) {
        super(context, items);
    }

    @Override
    public EbookViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // attachToRoot is false; RecyclerView attaches the row itself.
        return new EbookViewHolder(LayoutInflater.from(parent.getContext()).inflate(R.layout.view_offline_ebook, parent, false));
    }

    @Override
    public void onBindViewHolder(EbookViewHolder holder, final int position) {
        DTOffline item = items.get(position);
        // Set first and possibly replaced below, depending on download state.
        holder.tvName.setText(item.title);
        holder.tvMonk.setText(item.monkName);

        // centerCrop fills the cover view, with book_placeholder shown while the thumbnail loads.
        // into() on a recycled view replaces its earlier request.
        GlideApp.with(context).load(item.thumbnail)
                .centerCrop()
                .placeholder(R.drawable.book_placeholder)
                .into(holder.ivImage);

        // circleCropTransform makes the monk picture round. ic_monk_placeholder is shown until the
        // image arrives.
        GlideApp.with(context).load(item.monkImage)
                .apply(RequestOptions.circleCropTransform())
                .placeholder(R.drawable.ic_monk_placeholder)
                .into(holder.ivMonk);

        // Any downloadId other than -1 replaces the title with "Downloading..."; -1 shows the
        // title. For example, downloadId 42 shows "Downloading...".
        if (item.downloadId != -1) {
            holder.tvName.setText("Downloading...");
        }

        // Both listeners are reset on each bind so a recycled row reports its current position.
        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (onOfflineItemClickListener != null)
                    onOfflineItemClickListener.onItemClicked(position);
            }
        });

        // The delete tap on ivDelete calls onDeleteClicked. It is a separate callback from the row
        // tap, so the receiver can tell them apart.
        holder.ivDelete.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Without a listener, delete taps do nothing.
                if (onOfflineItemClickListener != null)
                    onOfflineItemClickListener.onDeleteClicked(position);
            }
        });
    }

    public static class EbookViewHolder extends RecyclerView.ViewHolder {

        @BindView(R.id.tvName)
        AppCompatTextView tvName;
        @BindView(R.id.tvMonk)
        AppCompatTextView tvMonk;
        @BindView(R.id.ivMonk)
        AppCompatImageView ivMonk;
        @BindView(R.id.ivImage)
        AppCompatImageView ivImage;
        @BindView(R.id.ivDelete)
        AppCompatImageView ivDelete;

        public EbookViewHolder(View itemView) {
            super(itemView);
            // Fills all five fields from itemView.
            ButterKnife.bind(this, itemView);
        }
    }
}
