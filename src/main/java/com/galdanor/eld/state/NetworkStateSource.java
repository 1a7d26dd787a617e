package com.galdanor.eld.state;

import android.net.Network;

import com.galdanor.common.utils.OptionalValue;

import io.reactivex.subjects.a_2;

import k5.n_2;

public interface NetworkStateSource {

    /**
     * Emits network states as plain strings; LegalDocumentsManager compares against
     * "NetworkState.INTERNET_AVAILABLE".
     */
    a_2<String> getNetworkStates();

    boolean isNetworkAvailable();

    n_2<OptionalValue<Network>> getActiveNetwork();

    void start();
}
