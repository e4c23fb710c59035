/*
 * Feeds a horizontal strip of attachment thumbnails, with one inflated item per Attachment, each
 * loaded by Picasso. Every holder receives the same attachment list, so a tap can open the slider
 * at that item's position.
 */
package com.welromex.content.ui.reservation;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.squareup.picasso.Picasso;
import com.welromex.content.object.Reservation.Attachment;
import com.welromex.nailspa.R;

import java.util.List;

public class MessagePicturesAdapter extends RecyclerView.Adapter<MessagePicturesHolders> {


    /**
     * Shared by reference with every holder, and its indices are the positions the slider
     * receives.
     */
    private List<Attachment> mAttachments;
    private Context mContext;

    public MessagePicturesAdapter(Context context, List<Attachment> attachments) {
        this.mAttachments = attachments;
        this.mContext = context;
    }

    @Override
    public MessagePicturesHolders onCreateViewHolder(ViewGroup parent, int viewType) {

        View layoutView = LayoutInflater.from(parent.getContext()).inflate(R.layout.list_item_message_pictures, null);
        return new MessagePicturesHolders(layoutView, mContext, mAttachments);
    }


    @Override
    public void onBindViewHolder(MessagePicturesHolders holder, int position) {

        Attachment attachment = mAttachments.get(position);

        // An empty picture string falls back to the launcher icon. getPicture() must not return
        // null, because isEmpty is called on it directly.
        if (!attachment.getPicture().isEmpty()){
            // The placeholder colour shows while the URL loads. fit and centerInside scale the
            // whole image into the view's bounds without cropping.
            Picasso.with(mContext).load(attachment.getPicture())
                    .placeholder(R.color.line_spec)
                    .fit()
                    .centerInside()
                    .into(holder.imageView);
        }else {
            Picasso.with(mContext).load(R.mipmap.ic_launcher)
                    .fit()
                    .centerInside()
                    .into(holder.imageView);
        }

    }


    @Override
    public int getItemCount() {
        // The count is the attachment list's size, so an empty list shows no items.
        return this.mAttachments.size();
    }

}
