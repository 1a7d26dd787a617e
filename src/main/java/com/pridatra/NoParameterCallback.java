package com.pridatra;

public interface NoParameterCallback {
    void callback();
}
