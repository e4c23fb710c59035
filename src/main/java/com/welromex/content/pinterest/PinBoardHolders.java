/*
 * Holds the views of one board row in a RecyclerView (a name, a relative-time label and eight
 * image cells) and turns a tap on the row into a call on the hosting activity with that row's
 * position. Views are looked up once in the constructor, and the adapter fills these
 * package-visible fields each time the holder is bound.
 */
package com.welromex.content.pinterest;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.github.curioustechizen.ago.RelativeTimeTextView;
import com.welromex.content.ui.PinterestBoardsActivity;
import com.welromex.nailspa.R;

public class PinBoardHolders extends RecyclerView.ViewHolder implements View.OnClickListener {
    private Context mContext;
    TextView     name_textView;
    RelativeTimeTextView time_textView;
    /**
     * PinBoardsAdapter fills these cells from pin feeds 0 to 7 in declaration order, pic_11
     * through pic_42.
     */
    ImageView pic_11;
    ImageView pic_12;
    ImageView pic_21;
    ImageView pic_22;
    ImageView pic_31;
    ImageView pic_32;
    ImageView pic_41;
    ImageView pic_42;


    public PinBoardHolders(View itemView, Context mContext) {
        super(itemView);

        itemView.setOnClickListener(this);
        this.mContext = mContext;


        this.name_textView = (TextView) itemView.findViewById(R.id.name_textView);
        this.time_textView = (RelativeTimeTextView) itemView.findViewById(R.id.time_textView);
        this.pic_11 = (ImageView) itemView.findViewById(R.id.image_11);
        this.pic_12 = (ImageView) itemView.findViewById(R.id.image_12);
        this.pic_21 = (ImageView) itemView.findViewById(R.id.image_21);
        this.pic_22 = (ImageView) itemView.findViewById(R.id.image_22);
        this.pic_31 = (ImageView) itemView.findViewById(R.id.image_31);
        this.pic_32 = (ImageView) itemView.findViewById(R.id.image_32);
        this.pic_41 = (ImageView) itemView.findViewById(R.id.image_41);
        this.pic_42 = (ImageView) itemView.findViewById(R.id.image_42);
    }

    @Override
    public void onClick(View view) {
        // Taps do nothing unless the context is a PinterestBoardsActivity; the position passed is
        // where the row sits when the click happens.
        if (mContext instanceof PinterestBoardsActivity )   {
            ((PinterestBoardsActivity)mContext).viewBoard(getPosition());
        }
    }
}
