package com.welromex.content.ui;

import android.os.Bundle;
import android.support.v7.app.AlertDialog;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.Toolbar;
import android.view.MenuItem;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.squareup.picasso.Picasso;
import com.welromex.content.NailSpaApplication;
import com.welromex.content.Utilities.Utils;
import com.welromex.content.pinterest.PinFeed;
import com.welromex.content.pinterest.PinFeedsAdapter;
import com.welromex.nailspa.R;

import java.util.List;

/**
 * The pins of a board (the "pins" extra, as JSON, under the "title" extra); a pin shows its
 * picture and whole description.
 */
public class PinterestActivity extends AppCompatActivity {
    private List<PinFeed> mPinFeeds;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_pinterest);
        Toolbar toolbar = (Toolbar) findViewById(R.id.toolbar);
        setSupportActionBar(toolbar);
        Utils.applySkinFromServer(this, toolbar, null);
        if (getSupportActionBar() != null) {
            getSupportActionBar().setDisplayHomeAsUpEnabled(true);
            getSupportActionBar().setDisplayShowHomeEnabled(true);
            getSupportActionBar().setTitle(getIntent().getStringExtra("title"));
        }
        mPinFeeds = new Gson().fromJson(getIntent().getStringExtra("pins"), new TypeToken<List<PinFeed>>() {
        }.getType());
        RecyclerView recyclerView = (RecyclerView) findViewById(R.id.pins_recyclerView);
        recyclerView.setLayoutManager(new LinearLayoutManager(this));
        recyclerView.setAdapter(new PinFeedsAdapter(this, mPinFeeds));
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        if (item.getItemId() == android.R.id.home) {
            finish();
            return true;
        }
        return super.onOptionsItemSelected(item);
    }

    /** Shows the pin's picture and whole description. */
    public void viewDetailFeed(int position) {
        PinFeed pinFeed = mPinFeeds.get(position);
        View view = getLayoutInflater().inflate(R.layout.dialog_pin_feed, null);
        ((TextView) view.findViewById(R.id.description_textView)).setText(pinFeed.getDescriptionText());
        if (!pinFeed.getImage().isEmpty()) {
            Picasso.with(this).load(pinFeed.getImage()).into((ImageView) view.findViewById(R.id.picture_imageView));
        }
        new AlertDialog.Builder(this)
                .setTitle(pinFeed.title)
                .setView(view)
                .setPositiveButton(NailSpaApplication.getInstance().getStringTranslated("ok"), null)
                .show();
    }
}
