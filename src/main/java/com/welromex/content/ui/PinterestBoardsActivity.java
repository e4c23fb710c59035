package com.welromex.content.ui;

import android.content.Intent;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.Toolbar;
import android.view.MenuItem;

import com.google.gson.Gson;
import com.welromex.content.NailSpaApplication;
import com.welromex.content.Utilities.APIs;
import com.welromex.content.Utilities.Utils;
import com.welromex.content.pinterest.PinBoards;
import com.welromex.content.pinterest.PinBoardsAdapter;
import com.welromex.content.retrofit.RetrofitAPI;
import com.welromex.nailspa.R;

import java.util.ArrayList;
import java.util.List;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

/**
 * The company's Pinterest boards; a board opens its pins in PinterestActivity.
 */
public class PinterestBoardsActivity extends AppCompatActivity {
    private final List<PinBoards.PinBoard> mPinBoards = new ArrayList<>();
    private PinBoardsAdapter mAdapter;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_pinterest_boards);
        Toolbar toolbar = (Toolbar) findViewById(R.id.toolbar);
        setSupportActionBar(toolbar);
        Utils.applySkinFromServer(this, toolbar, null);
        if (getSupportActionBar() != null) {
            getSupportActionBar().setDisplayHomeAsUpEnabled(true);
            getSupportActionBar().setDisplayShowHomeEnabled(true);
            getSupportActionBar().setTitle(NailSpaApplication.getInstance().getStringTranslated("pinterest_boards"));
        }
        RecyclerView recyclerView = (RecyclerView) findViewById(R.id.boards_recyclerView);
        recyclerView.setLayoutManager(new LinearLayoutManager(this));
        mAdapter = new PinBoardsAdapter(this, mPinBoards);
        recyclerView.setAdapter(mAdapter);
        loadBoards();
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        if (item.getItemId() == android.R.id.home) {
            finish();
            return true;
        }
        return super.onOptionsItemSelected(item);
    }

    private void loadBoards() {
        RetrofitAPI.getInstance(this).getPinterestBoards(APIs.getApplicationId(this)).enqueue(new Callback<PinBoards>() {
            @Override
            public void onResponse(Call<PinBoards> call, Response<PinBoards> response) {
                if (response.isSuccessful() && response.body() != null && response.body().success) {
                    mPinBoards.addAll(response.body().data);
                    mAdapter.notifyDataSetChanged();
                } else {
                    onFailure(call, null);
                }
            }

            @Override
            public void onFailure(Call<PinBoards> call, Throwable t) {
                Utils.showDialog(PinterestBoardsActivity.this, NailSpaApplication.getInstance().getStringTranslated("sorry"),
                        NailSpaApplication.getInstance().getStringTranslated("please_try_again"), null);
            }
        });
    }

    /** Opens the board's pins. */
    public void viewBoard(int position) {
        PinBoards.PinBoard board = mPinBoards.get(position);
        Intent intent = new Intent(this, PinterestActivity.class);
        intent.putExtra("title", board.name);
        intent.putExtra("pins", new Gson().toJson(board.getPinFeeds()));
        startActivity(intent);
    }
}
