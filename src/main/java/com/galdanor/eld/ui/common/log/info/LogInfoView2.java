/*
 * Callback a view implements to receive log info data, the co-driver list and a Document2 list
 * together in one call.
 */
package com.galdanor.eld.ui.common.log.info;

import com.galdanor.eld.ui.log.info.view.CoDriverData;
import com.galdanor.eld.ui.log.info.view.LogInfoData;

import java.util.List;

import app.eld.model.Document2;

public interface LogInfoView2 {

    void setLogInfo(LogInfoData data, List<CoDriverData> coDrivers, List<Document2> true_documents);

}
