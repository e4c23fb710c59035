/*
 * Caches both halves of a message row, the outgoing and the incoming bubble, so MessagesAdapter
 * can show one and hide the other without repeated lookups. The holder also forwards row taps to a
 * hosting PinterestActivity.
 */
package com.welromex.content.ui.reservation;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.TextView;

import com.github.curioustechizen.ago.RelativeTimeTextView;
import com.welromex.content.ui.PinterestActivity;
import com.welromex.nailspa.R;

public class MessagesHolders extends RecyclerView.ViewHolder implements View.OnClickListener {

    private Context mContext;

    /**
     * The send_ fields belong to the outgoing bubble and the receive_ fields to the incoming one.
     * They are package-private so MessagesAdapter can set them directly.
     */
    View send_view;
    RelativeTimeTextView date_message_textView;
    RecyclerView send_images_recyclerView;
    TextView text_message_textView;

    View receive_view;
    RelativeTimeTextView date_receive_message_textView;
    RecyclerView receive_images_recyclerView;
    TextView text_receive_message_textView;

    public MessagesHolders(View itemView, Context context) {
        super(itemView);

        itemView.setOnClickListener(this);
        this.mContext = context;

        // findViewById returns null for an id absent from the inflated layout. The cast still
        // succeeds, but the adapter's first use of that field fails.
        send_view = itemView.findViewById(R.id.send_view);
        date_message_textView = (RelativeTimeTextView) itemView.findViewById(R.id.date_message_textView);
        send_images_recyclerView = (RecyclerView) itemView.findViewById(R.id.send_images_recyclerView);
        text_message_textView = (TextView) itemView.findViewById(R.id.text_message_textView);

        receive_view = itemView.findViewById(R.id.receive_view);
        date_receive_message_textView = (RelativeTimeTextView) itemView.findViewById(R.id.date_receive_message_textView);
        receive_images_recyclerView = (RecyclerView) itemView.findViewById(R.id.receive_images_recyclerView);
        text_receive_message_textView = (TextView) itemView.findViewById(R.id.text_receive_message_textView);
    }

    @Override
    public void onClick(View view) {

        // Only a PinterestActivity context reacts, by passing the row's position to
        // viewDetailFeed. In any other context the tap is ignored.
        if (mContext instanceof PinterestActivity){
            ((PinterestActivity) mContext).viewDetailFeed(getPosition());
        }
    }

}
