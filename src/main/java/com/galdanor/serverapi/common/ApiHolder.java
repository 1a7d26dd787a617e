/*
 * Interface through which a type supplies the CommonApi client that its shared request code calls.
 */
package com.galdanor.serverapi.common;

import com.galdanor.serverapi.CommonApi;

public interface ApiHolder {
    CommonApi getApi();
}
