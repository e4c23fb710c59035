/*
 * Renders a conversation in which each row shows either a sent or a received bubble and hides the
 * other. Each bubble carries a relative date, HTML-formatted text and an optional strip of
 * attachments. Each bind builds a fresh horizontal MessagePicturesAdapter from that message's own
 * attachment list, so taps on thumbnails index into that list.
 */
package com.welromex.content.ui.reservation;

import android.content.Context;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.Html;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.welromex.content.object.Message;
import com.welromex.content.shared.CustomLinearLayoutManager;
import com.welromex.nailspa.R;

import java.util.List;

public class MessagesAdapter extends RecyclerView.Adapter<MessagesHolders> {


    /**
     * Row order and count follow this list directly. Changes to it appear only after the adapter
     * is notified, as RecyclerView requires.
     */
    private List<Message> mMessagesList;
    private Context mContext;

    public MessagesAdapter(Context context, List<Message> messagesList) {
        this.mMessagesList = messagesList;
        this.mContext = context;
    }

    @Override
    public MessagesHolders onCreateViewHolder(ViewGroup parent, int viewType) {

        View layoutView = LayoutInflater.from(parent.getContext()).inflate(R.layout.list_item_messages, null);
        return new MessagesHolders(layoutView, mContext);
    }


    @Override
    public void onBindViewHolder(MessagesHolders holder, int position) {

        Message message = mMessagesList.get(position);

        // Both bubbles exist in every row. Because holders are recycled, each branch sets both
        // visibilities. Otherwise a row reused from the opposite direction would show two bubbles.
        if (message.isSend()){
            holder.send_view.setVisibility(View.VISIBLE);
            holder.receive_view.setVisibility(View.GONE);

            // Date
            holder.date_message_textView.setReferenceTime(message.getCreatedDate().getTime());
            // Content
            holder.text_message_textView.setText(Html.fromHtml(message.getMessage()));
            // The attachment strip's visibility is also reset on every path for the same recycling
            // reason. A null or empty list hides it.
            if (message.attachments != null && !message.attachments.isEmpty()){
                holder.send_images_recyclerView.setVisibility(View.VISIBLE);

                // A new layout manager and adapter replace whatever the holder held for its
                // previous message. For example, a row reused from a message with three images for
                // one with a single image gets a new one-item adapter.
                RecyclerView.LayoutManager layoutManager = new CustomLinearLayoutManager(mContext, LinearLayoutManager.HORIZONTAL, false);
                holder.send_images_recyclerView.setLayoutManager(layoutManager);

                // The message's own list is passed in, so thumbnail positions match the indices
                // later sent to the slider.
                MessagePicturesAdapter  adapter = new MessagePicturesAdapter(mContext, message.attachments);
                holder.send_images_recyclerView.setAdapter(adapter);
            }else{
                holder.send_images_recyclerView.setVisibility(View.GONE);
            }


        }else{
            // Mirrors the sent branch using the receive_ views, so a change to either branch needs
            // the matching change in the other.
            holder.receive_view.setVisibility(View.VISIBLE);
            holder.send_view.setVisibility(View.GONE);

            // Date
            holder.date_receive_message_textView.setReferenceTime(message.getCreatedDate().getTime());
            // Content
            holder.text_receive_message_textView.setText(Html.fromHtml(message.getMessage()));
            if (message.attachments != null && !message.attachments.isEmpty()){
                holder.receive_images_recyclerView.setVisibility(View.VISIBLE);
                RecyclerView.LayoutManager layoutManager = new CustomLinearLayoutManager(mContext, LinearLayoutManager.HORIZONTAL, false);
                holder.receive_images_recyclerView.setLayoutManager(layoutManager);

                MessagePicturesAdapter  adapter = new MessagePicturesAdapter(mContext, message.attachments);
                holder.receive_images_recyclerView.setAdapter(adapter);
            }else{
                holder.receive_images_recyclerView.setVisibility(View.GONE);
            }
        }

    }


    @Override
    public int getItemCount() {
        // One row per message, and an empty list shows nothing.
        return this.mMessagesList.size();
    }

}
