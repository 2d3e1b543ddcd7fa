/*
 * Lists Ebook items as rows showing a title and a cover image. Each row uses the view_ebook
 * layout. On bind, the title comes from the inherited items list and Glide loads the thumbnail
 * into the image view. A tap on a row reports its position to the inherited item-click listener.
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
import com.elberio.dhammathitsar.model.ai.Ebook;
import com.elberio.dhammathitsar.utils.GlideApp;

import java.util.ArrayList;

public class EbookAdapter extends BaseListAdapter<EbookAdapter.EbookViewHolder, Ebook> {

    public EbookAdapter(Context context, ArrayList<Ebook> items) {
        super(context, items);
    }

    @Override
    public EbookViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // attachToRoot is false; RecyclerView attaches the inflated row itself.
        return new EbookViewHolder(LayoutInflater.from(parent.getContext()).inflate(R.layout.view_ebook, parent, false));
    }

    @Override
    public void onBindViewHolder(EbookViewHolder holder, final int position) {
        Ebook item = items.get(position);
        holder.tvName.setText(item.title);

        // Calling into() on a recycled image view replaces any load still pending for it, so an
        // old cover does not land on a new row. centerCrop fills the view and trims the overflow.
        // book_placeholder is shown until the thumbnail arrives.
        GlideApp.with(context).load(item.thumbnail)
                .centerCrop()
                .placeholder(R.drawable.book_placeholder)
                .into(holder.ivImage);

        // The listener is set again on each bind so the captured position belongs to the current
        // item.
        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Taps are ignored when no listener has been set.
                if (onItemClickListener != null)
                    onItemClickListener.onItemClicked(position);
            }
        });
    }

    public static class EbookViewHolder extends RecyclerView.ViewHolder {

        @BindView(R.id.ivImage)
        AppCompatImageView ivImage;
        @BindView(R.id.tvName)
        AppCompatTextView tvName;

        public EbookViewHolder(View itemView) {
            super(itemView);
            // Fills ivImage and tvName from itemView; both stay null until this runs.
            ButterKnife.bind(this, itemView);
        }
    }
}
