package com.welromex.content.shared.observablescrollview;

import android.support.v4.app.Fragment;

/** A page whose scroll view reports its scrolling to the host activity. */
public abstract class BaseFragment extends Fragment {
}
