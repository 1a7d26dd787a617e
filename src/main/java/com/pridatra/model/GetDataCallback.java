package com.pridatra.model;

public interface GetDataCallback {
    void onDataReady(String dataType, String dataPayload);
}
