package com.welromex.content.ui;

import android.content.Intent;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.ListView;

import com.welromex.content.NailSpaApplication;
import com.welromex.content.Utilities.APIs;
import com.welromex.content.Utilities.Utils;
import com.welromex.content.object.ScanHistory;
import com.welromex.content.retrofit.RetrofitAPI;
import com.welromex.content.ui.bigdatatrace.TraceVerifiedActivity;
import com.welromex.nailspa.R;

import java.util.ArrayList;
import java.util.List;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

/** The codes the signed-in user scanned, newest first; a tap traces the product again. */
public class ScanHistoryActivity extends AppCompatActivity {
    private final List<ScanHistory> mScans = new ArrayList<>();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_toolbar);
        Utils.showToolbar(this, NailSpaApplication.getInstance().getStringTranslated("scan_history"));
        final ListView listView = new ListView(this);
        ((ViewGroup) findViewById(R.id.content_view)).addView(listView);
        listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                Intent intent = new Intent(ScanHistoryActivity.this, TraceVerifiedActivity.class);
                intent.putExtra("product_code", mScans.get(position).url);
                startActivity(intent);
            }
        });
        Call<ScanHistory.Response> call = RetrofitAPI.getInstance(this).getScanHistory(APIs.getApplicationId(this),
                NailSpaApplication.getInstance().getCurrentUser().getId());
        call.enqueue(new Callback<ScanHistory.Response>() {
            @Override
            public void onResponse(Call<ScanHistory.Response> call, Response<ScanHistory.Response> response) {
                if (response.isSuccessful() && response.body().success) {
                    mScans.addAll(response.body().data);
                    listView.setAdapter(new ArrayAdapter<>(ScanHistoryActivity.this, android.R.layout.simple_list_item_1, mScans));
                } else {
                    onFailure(call, null);
                }
            }

            @Override
            public void onFailure(Call<ScanHistory.Response> call, Throwable t) {
                Utils.showDialog(ScanHistoryActivity.this, NailSpaApplication.getInstance().getStringTranslated("sorry"),
                        NailSpaApplication.getInstance().getStringTranslated("please_try_again"), null);
            }
        });
    }
}
