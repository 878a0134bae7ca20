package com.obratix.android.uo.callback;

import android.os.Bundle;

import com.obratix.android.uo.ObraTixError;

/**
 * Stand-in for the channel SDK's result listener of init and pay.
 */
public interface CallbackListener {
    void onSuccess(Bundle data);

    void onFailed(ObraTixError error);
}
