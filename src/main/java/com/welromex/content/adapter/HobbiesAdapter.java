/*
 * Binds a list of hobbies to item_hobby cells of a RecyclerView. Each cell shows the hobby's name
 * and its picture, falling back to ic_hobby. The check mark shows only when the adapter was built
 * with isShowSelection and that hobby is selected. The adapter keeps the given list itself, so
 * changes to that list show after the caller notifies the adapter.
 */
package com.welromex.content.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.squareup.picasso.Picasso;
import com.welromex.content.object.Hobby;
import com.welromex.nailspa.R;

import java.util.List;

/**
 * The hobbies in a grid: each with its picture and name, and, when the selection is shown, a
 * check mark on the chosen ones.
 */
public class HobbiesAdapter extends RecyclerView.Adapter<HobbiesAdapter.HobbyHolder> {
    private Context mContext;
    private List<Hobby> mHobbies;
    /**
     * Fixed at construction; when false, no cell shows a check, whatever the hobbies' selection.
     */
    private boolean isShowSelection;

    public HobbiesAdapter(Context context, List<Hobby> hobbies, boolean isShowSelection) {
        this.mContext = context;
        this.mHobbies = hobbies;
        this.isShowSelection = isShowSelection;
    }

    @Override
    public HobbyHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return new HobbyHolder(LayoutInflater.from(mContext).inflate(R.layout.item_hobby, parent, false));
    }

    @Override
    public void onBindViewHolder(HobbyHolder holder, int position) {
        Hobby hobby = mHobbies.get(position);
        holder.mNameTextView.setText(hobby.getName());
        // getImage must not be null here, because an empty string is the only case that skips
        // Picasso.
        if (hobby.getImage().isEmpty()) {
            holder.mImageView.setImageResource(R.drawable.ic_hobby);
        } else {
            // ic_hobby stands in while loading and stays if the load fails.
            Picasso.with(mContext).load(hobby.getImage()).fit().centerCrop()
                    .placeholder(R.drawable.ic_hobby).error(R.drawable.ic_hobby).into(holder.mImageView);
        }
        // GONE rather than INVISIBLE lets the cell take no room for the mark, and it resets a
        // recycled cell that had one.
        holder.mCheckImageView.setVisibility(isShowSelection && hobby.isSelected() ? View.VISIBLE : View.GONE);
    }

    @Override
    public int getItemCount() {
        return mHobbies.size();
    }

    /**
     * Looks up the three views once per inflated cell, so binding doesn't search the layout again.
     */
    static class HobbyHolder extends RecyclerView.ViewHolder {
        ImageView mImageView;
        TextView mNameTextView;
        ImageView mCheckImageView;

        HobbyHolder(View itemView) {
            super(itemView);
            mImageView = (ImageView) itemView.findViewById(R.id.hobby_imageView);
            mNameTextView = (TextView) itemView.findViewById(R.id.hobby_name_textView);
            mCheckImageView = (ImageView) itemView.findViewById(R.id.hobby_check_imageView);
        }
    }
}
