package com.welromex.content.ui;

import android.support.v7.app.AppCompatActivity;

/**
 * Placeholder so that MessagesHolders compiles on this branch: the Pinterest boards screen
 * (issue 7) replaces it with the real screen.
 */
public class PinterestActivity extends AppCompatActivity {

    public void viewDetailFeed(int position) {
    }
}
