/*
 * Resolves an API interface to one of two implementations named by its MockApi and RealApi
 * annotations. The constructor reads both annotations and creates both instances through their
 * no-argument constructors. get then picks one by the mode ApiConfig reports at the time of each
 * call, so a mode change affects providers that already exist.
 */
package com.galdanor.serverapi;

import logging.Logger;

import com.galdanor.serverapi.annotations.MockApi;
import com.galdanor.serverapi.annotations.RealApi;

public final class ApiProvider<T> {

    private static final String TAG = "ApiProvider";

    private final T mockApi;

    private final T realApi;

    public ApiProvider(Class clazz) {
        mockApi = createMockApi(clazz);
        realApi = createRealApi(clazz);
    }

    /**
     * A missing annotation or a failed construction is logged and becomes null, so get can return
     * null in that mode.
     */
    private T createMockApi(Class clazz) {
        MockApi annotation = (MockApi) clazz.getAnnotation(MockApi.class);
        if (annotation == null) {
            Logger.warning(TAG, "Unable to find implementation of %s", clazz);
            return null;
        }
        try {
            return (T) annotation.value().newInstance();
        } catch (Exception e) {
            Logger.error(TAG, "Unable to init implementation of %s", e, clazz);
            return null;
        }
    }

    /**
     * Same lookup as createMockApi but for the RealApi annotation, with the same null result on
     * failure.
     */
    private T createRealApi(Class clazz) {
        RealApi annotation = (RealApi) clazz.getAnnotation(RealApi.class);
        if (annotation == null) {
            Logger.warning(TAG, "Unable to find implementation of %s", clazz);
            return null;
        }
        try {
            return (T) annotation.value().newInstance();
        } catch (Exception e) {
            Logger.error(TAG, "Unable to init implementation of %s", e, clazz);
            return null;
        }
    }

    /**
     * Any mode other than MOCK falls through to the real implementation.
     */
    public T get() {
        switch (ApiConfig.getMode()){
            case MOCK:
                return mockApi;
            case REAL:
            default:
                return realApi;
        }
    }

}
