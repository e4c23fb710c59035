package com.welromex.content.shared.floatingsearch;

import android.support.v4.app.Fragment;

/** A page with a floating search bar, asked first when the user goes back. */
public abstract class BaseExampleFragment extends Fragment {
    /** @return true when the page used the back press itself (closing its search) */
    public abstract boolean onActivityBackPress();
}
