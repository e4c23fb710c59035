package com.welromex.content.ui;

import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.google.gson.Gson;
import com.welromex.content.Utilities.Utils;
import com.welromex.content.adapter.FindUsAdapter;
import com.welromex.content.object.Shop;
import com.welromex.content.ui.fragment.ShopsFragment;
import com.welromex.nailspa.R;

import java.util.Calendar;

/** One shop, handed as JSON in the "shop" extra: picture, name, address, phone, opening hours and distance. */
public class ShopDetailsActivity extends AppCompatActivity {
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_toolbar);
        Shop shop = new Gson().fromJson(getIntent().getStringExtra(ShopsFragment.EXTRA_SHOP_JSON), Shop.class);
        Utils.showToolbar(this, shop.getName());
        View view = getLayoutInflater().inflate(R.layout.list_item_shop, (ViewGroup) findViewById(R.id.content_view));
        FindUsAdapter.show(this, view, shop);
        ((TextView) view.findViewById(R.id.status_textView)).setText(shop.getStatus(Calendar.getInstance(), true));
        TextView phone = (TextView) view.findViewById(R.id.phone_textView);
        phone.setText(shop.phone);
        phone.setVisibility(View.VISIBLE);
    }
}
