/*
 * Turns connection snapshots from the auto agent controller into a USB connection status that a
 * screen can observe through live data. The constructor subscribes to the controller's connection
 * state subject on the io scheduler. Each snapshot reaches updateStatus only while the
 * jurisdiction allows USB, so otherwise the status keeps its NOT_ALLOWED start value. updateStatus
 * maps the provider type and agent state to a status with postValue, because it runs on a
 * background thread. The subscription is held in a composite disposable that onCleared clears.
 */
package com.galdanor.eld.ui.settings.advanced;

import android.app.Application;

import androidx.lifecycle.MutableLiveData;

import com.galdanor.eld.state.AppComponents;
import com.galdanor.eld.state.AutoAgentController;
import com.galdanor.eld.state.DeviceProviderType;
import com.galdanor.eld.ui.common.architecture.BaseViewModel;
import com.galdanor.usb_transport.service.UsbCommunicationService;

import kotlin.Unit;
import kotlin.jvm.functions.Function1;

import util.JurisdictionStateViewModel;

public final class UsbConnectionViewModel extends BaseViewModel {
    private final AutoAgentController autoAgentController;
    private final Application application;
    private final io.reactivex.disposables.CompositeDisposable disposables;
    /**
     * Starts at NOT_ALLOWED and changes only when a snapshot arrives while USB is allowed. Values
     * are posted from background threads, so observers receive them asynchronously on the main
     * thread.
     */
    private final MutableLiveData<UsbConnectionStatus> status = new MutableLiveData<>(UsbConnectionStatus.NOT_ALLOWED);

    public UsbConnectionViewModel() {
        AppComponents.Companion companion = AppComponents.Companion;
        AutoAgentController autoAgentController = companion.getInstance().getAutoAgentController();
        this.autoAgentController = autoAgentController;
        this.application = companion.getInstance().getContext();
        io.reactivex.disposables.CompositeDisposable compositeDisposable = new io.reactivex.disposables.CompositeDisposable();
        this.disposables = compositeDisposable;
        // Snapshots are delivered on the io scheduler, which is why updateStatus must post values
        // instead of setting them; setValue off the main thread would throw.
        io.reactivex.Observable<AutoAgentController.ConnectionSnapshot> snapshots = autoAgentController.getConnectionStateSubject().observeOn(io.reactivex.schedulers.Schedulers.io());
        final Function1<AutoAgentController.ConnectionSnapshot, Unit> onSnapshot = new Function1<AutoAgentController.ConnectionSnapshot, Unit>() {
            @Override
            public Unit invoke(AutoAgentController.ConnectionSnapshot connectionSnapshot) {
                // the status stays NOT_ALLOWED unless USB use is allowed
                if (JurisdictionStateViewModel.INSTANCE.isUsbAllowed()) {
                    UsbConnectionViewModel.this.updateStatus(connectionSnapshot.getState());
                }
                return Unit.INSTANCE;
            }
        };
        compositeDisposable.add(snapshots.subscribe(obj -> onSnapshot.invoke(obj)));
    }

    public final MutableLiveData<UsbConnectionStatus> getStatus() {
        return this.status;
    }

    @Override
    protected void onCleared() {
        super.onCleared();
        // Clearing drops the snapshot subscription, so the controller stops calling into this view
        // model once it is cleared.
        this.disposables.clear();
    }

    private void updateStatus(AutoAgentController.State agentState) {
        // A provider other than USB gives DISCONNECTED whatever the agent state is. For example, a
        // connected agent using a non-USB provider still yields DISCONNECTED.
        if (this.autoAgentController.getProviderType() != DeviceProviderType.USB) {
            this.status.postValue(UsbConnectionStatus.DISCONNECTED);
            return;
        }
        switch (agentState) {
            case ERROR_USB_NO_PERMISSION:
                this.status.postValue(UsbConnectionStatus.NO_PERMISSION);
                break;
            case DISCONNECTED:
            case CONNECTING:
                this.status.postValue(UsbConnectionStatus.DISCONNECTED);
                break;
            // Every other agent state counts as CONNECTED only when the USB communication service
            // is enabled for this package name. If it is not enabled, the status falls back to
            // NO_PERMISSION.
            default:
                // the second argument is left at its default value
                if (UsbCommunicationService.Companion.isServiceEnabled(this.application, this.application.getPackageName())) {
                    this.status.postValue(UsbConnectionStatus.CONNECTED);
                    break;
                } else {
                    this.status.postValue(UsbConnectionStatus.NO_PERMISSION);
                    break;
                }
        }
    }
}
