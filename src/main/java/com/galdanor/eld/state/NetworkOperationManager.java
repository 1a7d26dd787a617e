/*
 * Routes server requests through a validator executor and turns their outcomes into a connection
 * state published on a BehaviorSubject that starts as OFFLINE. Each send method first hands the
 * session provider to requests implementing SessionAware, then delegates to the executor's normal,
 * silent or exclusive execute call. The manager registers itself as the executor's listener, so
 * onSuccess sets ONLINE and onError maps exception types to MAINTENANCE, UPDATE_REQUIRED, OFFLINE
 * or ONLINE.
 */
package com.galdanor.eld.state;

import com.galdanor.serverapi.exceptions.ApiException;
import com.galdanor.serverapi.exceptions.MaintenanceException;
import com.galdanor.serverapi.exceptions.NetworkException;
import com.galdanor.serverapi.exceptions.WrongProtocolException;

import io.reactivex.subjects.BehaviorSubject;

import reactive.Single;

import requests.Request;
import requests.Validator;
import requests.ValidatorImpl;

import session.SessionProvider;
import session.SessionAware;

/**
 * Sends server requests and tracks the network operation state
 */
public final class NetworkOperationManager implements Validator.Listener {
    private final SessionProvider sessionProvider;
    private final Validator requestExecutor;

    private BehaviorSubject<NetworkOperationState> stateSubject = BehaviorSubject.createDefault(NetworkOperationState.OFFLINE);

    public NetworkOperationManager(SessionProvider sessionProvider) {
        this.sessionProvider = sessionProvider;
        requestExecutor = new ValidatorImpl(scheduling.SchedulerProvider.get(), 3);
        // Registering this instance lets the executor's success and error callbacks drive the
        // state subject.
        requestExecutor.addListener(this);
    }

    private void bindRequest(Request<?> request) {
        if (request instanceof SessionAware) {
            ((SessionAware) request).setSessionProvider(sessionProvider);
        }
    }

    @Override
    public void onError(Request<?> request, Throwable throwable) {
        // The first matching branch wins, so if one of these exception types extends another,
        // order decides the state; any other throwable leaves the state unchanged, while an
        // ApiException still sets ONLINE.
        if (throwable instanceof MaintenanceException) {
            setState(NetworkOperationState.MAINTENANCE);
        } else if (throwable instanceof WrongProtocolException) {
            setState(NetworkOperationState.UPDATE_REQUIRED);
        } else if (throwable instanceof NetworkException) {
            setState(NetworkOperationState.OFFLINE);
        } else if (throwable instanceof ApiException) {
            setState(NetworkOperationState.ONLINE);
        }
    }

    @Override
    public void onSuccess(Request<?> request) {
        setState(NetworkOperationState.ONLINE);
    }

    public <T> Single<T> sendRequest(Request<T> request) {
        bindRequest(request);
        return requestExecutor.execute(request);
    }

    public <T> Single<T> sendRequestConditional(Request<T> request, boolean mode) {
        // True selects exclusive execution, false the normal path.
        if (mode) {
            return sendRequestExclusive(request);
        } else {
            return sendRequest(request);
        }
    }

    public BehaviorSubject<NetworkOperationState> getState() {
        return stateSubject;
    }

    public <T> Single<T> sendRequestSilently(Request<T> request) {
        bindRequest(request);
        return requestExecutor.executeSilently(request);
    }

    public <T> Single<T> sendRequestExclusive(Request<T> request) {
        bindRequest(request);
        return requestExecutor.executeExclusive(request);
    }

    public void setState(NetworkOperationState state) {
        // The subject replays its latest value to new subscribers, so late observers see the
        // current state; equal consecutive states are still emitted.
        stateSubject.onNext(state);
    }

    public enum NetworkOperationState {
        ONLINE,
        MAINTENANCE,
        UPDATE_REQUIRED,
        OFFLINE
    }
}
