/*
 * Interface that loads data diagnostics for a driver-in-company record as an RxJava Observable of
 * lists.
 */
package app.diagnostics;

import com.galdanor.eld.state.malfunction.datadiagnostic.DataDiagnostic;

import java.util.List;

import io.reactivex.Observable;

import app.eld.model.DriverInCompanyWithInfo;

public interface DiagnosticsSource
{
  Observable<List<DataDiagnostic>> loadDiagnostics(DriverInCompanyWithInfo companyDriverInfo);
}
