/*
 * Contract for network monitoring: a BehaviorSubject of state strings, an availability check, an
 * active-network stream and start.
 */
package com.galdanor.eld.state;

import android.net.Network;

import com.galdanor.common.utils.OptionalValue;

import io.reactivex.subjects.BehaviorSubject;

import io.reactivex.Observable;

public interface NetworkStateSource {

    BehaviorSubject<String> getNetworkStates();

    boolean isNetworkAvailable();

    Observable<OptionalValue<Network>> getActiveNetwork();

    void start();
}
