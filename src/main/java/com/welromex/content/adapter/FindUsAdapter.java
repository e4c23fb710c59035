/*
 * Lists shops in list_item_shop rows. getView reuses a row or inflates one, then hands it to the
 * static show, which fills every field. Because show is static and public, any list_item_shop view
 * can be filled the same way without the adapter.
 */
package com.welromex.content.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.squareup.picasso.Picasso;
import com.welromex.content.object.Shop;
import com.welromex.nailspa.R;

import java.util.Calendar;
import java.util.List;

/** The shops as rows of a list: picture, name, address, distance and whether it is open. */
public class FindUsAdapter extends ArrayAdapter<Shop> {
    public FindUsAdapter(Context context, List<Shop> shops) {
        // Resource 0 because getView inflates list_item_shop itself and never uses ArrayAdapter's
        // own view.
        super(context, 0, shops);
    }

    @Override
    public View getView(int position, View view, ViewGroup parent) {
        if (view == null) {
            view = LayoutInflater.from(getContext()).inflate(R.layout.list_item_shop, parent, false);
        }
        // The status is worked out from the current time at each bind.
        show(getContext(), view, getItem(position));
        return view;
    }

    /** Fills a list_item_shop view with the shop. */
    public static void show(Context context, View view, Shop shop) {
        ((TextView) view.findViewById(R.id.name_textView)).setText(shop.getName());
        ((TextView) view.findViewById(R.id.address_textView)).setText(shop.address);
        ((TextView) view.findViewById(R.id.distance_textView)).setText(shop.getDistanceText());
        ((TextView) view.findViewById(R.id.status_textView)).setText(shop.getStatus(Calendar.getInstance(), false));
        ImageView picture = (ImageView) view.findViewById(R.id.picture_imageView);
        // Setting the placeholder directly also clears the image a recycled row still shows.
        // Otherwise Picasso fits and centre-crops the picture, showing the placeholder until it
        // arrives.
        if (shop.picture == null || shop.picture.isEmpty()) {
            picture.setImageResource(R.drawable.placeholder_gray);
        } else {
            Picasso.with(context).load(shop.picture).placeholder(R.drawable.placeholder_gray).fit().centerCrop().into(picture);
        }
    }
}
