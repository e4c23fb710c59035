/*
 * Holds one attachment thumbnail and turns a tap into a request for the hosting CRMActivity to
 * show all attachments in its slider, starting at the tapped one.
 */
package com.welromex.content.ui.reservation;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import com.makeramen.RoundedImageView;
import com.welromex.content.object.Reservation.Attachment;
import com.welromex.nailspa.R;

import java.util.List;

public class MessagePicturesHolders extends RecyclerView.ViewHolder implements View.OnClickListener {


    public RoundedImageView imageView;
    private Context mContext;
    private List<Attachment> mAttachments;

    public MessagePicturesHolders(View itemView, Context context, List<Attachment> attachments) {
        super(itemView);

        itemView.setOnClickListener(this);
        this.mContext = context;
        imageView = (RoundedImageView) itemView.findViewById(R.id.imageView);
        this.mAttachments = attachments;
    }

    @Override
    public void onClick(View view) {
        // getAdapterPosition returns NO_POSITION (-1) while the item is being removed or before
        // layout reflects a change.
        int position = getAdapterPosition();

        // Only a CRMActivity context reacts. In any other context the tap does nothing.
        if (mContext instanceof CRMActivity){
            ((CRMActivity) mContext).showAttachInSlider(mAttachments, position);
        }
    }


}
