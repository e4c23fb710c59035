/*
 * Fills each row of a product's review list with one review: the writer's name, the star rating
 * and the text, taken from the adapter's list by position.
 */
package com.welromex.content.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.TextView;

import com.welromex.content.products.ProductList;
import com.welromex.nailspa.R;

import io.techery.properratingbar.ProperRatingBar;

import java.util.List;

/**
 * A product's reviews: who wrote each, the stars given and the text.
 */
public class ReviewsAdapter extends ArrayAdapter<ProductList.Review> {

    public ReviewsAdapter(Context context, List<ProductList.Review> reviews) {
        // The layout id is 0 because getView inflates list_item_review itself, so the base class
        // only has to keep the list.
        super(context, 0, reviews);
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        // A recycled row is reused as it is; all three fields are set again below, so nothing from
        // the review it showed before is left.
        View view = convertView != null ? convertView
                : LayoutInflater.from(getContext()).inflate(R.layout.list_item_review, parent, false);
        ProductList.Review review = getItem(position);
        ((TextView) view.findViewById(R.id.name_textView)).setText(review.user_name);
        ((ProperRatingBar) view.findViewById(R.id.rating_view)).setRating(review.rating);
        ((TextView) view.findViewById(R.id.content_textView)).setText(review.content);
        return view;
    }
}
