package com.pridatra.providers;

public interface PropertyChangedObserver {
    void PropertyChanged(String name, String prevValue, String value);
}
