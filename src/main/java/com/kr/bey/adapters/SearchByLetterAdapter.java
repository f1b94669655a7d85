/*
 * Shows each string of a fixed array as one RecyclerView row, with the array length as the row
 * count. Each ViewHolder binds its title with ButterKnife, listens to clicks on its whole row and
 * reports its adapter position.
 */
package com.kr.bey.adapters;

import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.kr.bey.R;

/**
 * Lists fixed strings; clicks on its rows go to the listener set on this adapter.
 */
public class SearchByLetterAdapter extends RecyclerView.Adapter<SearchByLetterAdapter.ViewHolder> {

    private String[] rows;

    public SearchByLetterAdapter(String[] rows) {
        this.rows = rows;
    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // Inflated with the parent for layout params but not attached, since RecyclerView attaches
        // rows itself.
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.activity_search_by_letter_row, parent, false);
        return new ViewHolder(view, viewType);

    }

    @Override
    public void onBindViewHolder(ViewHolder holder, final int position) {
        holder.title.setText(rows[position]);
    }

    @Override
    public int getItemCount() {
        return rows.length;
    }

    /**
     * Non-static so it can read the adapter's mItemClickListener.
     */
    public class ViewHolder extends RecyclerView.ViewHolder implements View.OnClickListener {

        @BindView(R.id.title)
        TextView title;

        protected int viewType;

        public ViewHolder(View itemView, int viewType) {
            super(itemView);
            this.viewType = viewType;
            ButterKnife.bind(this, itemView);
            itemView.setOnClickListener(this);
        }

        @Override
        public void onClick(View view) {
            // Clicks before SetOnItemClickListener are ignored; getAdapterPosition can be
            // NO_POSITION (-1) while the row is being removed.
            if (mItemClickListener != null) mItemClickListener.onItemClick(view, getAdapterPosition());
        }
    }

    public interface OnItemClickListener {
        void onItemClick(View view, int position);
    }

    OnItemClickListener mItemClickListener;

    public void SetOnItemClickListener(final OnItemClickListener mItemClickListener) {
        this.mItemClickListener = mItemClickListener;
    }

}
