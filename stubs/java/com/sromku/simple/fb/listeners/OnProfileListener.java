// Stand-in for Simple Facebook's OnProfileListener (Facebook sign-in is a service): told the
// profile that was asked for, or why there is none.
package com.sromku.simple.fb.listeners;

import com.sromku.simple.fb.entities.Profile;

public abstract class OnProfileListener {
    public void onThinking() {
    }

    public void onException(Throwable throwable) {
    }

    public void onFail(String reason) {
    }

    public void onComplete(Profile response) {
    }
}
