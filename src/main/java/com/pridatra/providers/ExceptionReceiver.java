package com.pridatra.providers;

import com.pridatra.DriveException;

public interface ExceptionReceiver {
    void receiveException(DriveException exception);
}
