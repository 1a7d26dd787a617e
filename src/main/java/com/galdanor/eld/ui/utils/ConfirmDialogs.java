/*
 * Shows a single confirmation dialog describing what blocks location use. It picks the dialog's
 * texts and positive action from the location state in priority order: the coarse permission
 * first, then the precise permission, then the provider state, then an undetermined fix. When none
 * of these applies, no dialog is shown. The positive, cancel and negative paths each clear the
 * optional monitoring live data, and the positive button also runs the chosen fix action with the
 * caller's context.
 */
package com.galdanor.eld.ui.utils;

import actions.ContextAction;

import android.content.Context;

import androidx.fragment.app.FragmentManager;

import com.galdanor.appcomponents.ui.common.dialog.ConfirmDialog;
import com.galdanor.eld.R;
import com.galdanor.eld.state.location.ReactiveLocationServiceState;
import com.galdanor.eld.ui.common.architecture.ClearableLiveData;

import utils.LocationFixActions;

public class ConfirmDialogs {

    public static void showLocationDialog(Context context, FragmentManager fragmentManager, ReactiveLocationServiceState locationState, String tag,
                                          ClearableLiveData locationMonitoring) {
        DialogConfig dialogConfig = buildDialogConfig(locationState);
        // Nothing to fix means no dialog at all.
        if (dialogConfig == null) {
            return;
        }

        int dialogTitleId = dialogConfig.titleRes;
        int dialogMessageId = dialogConfig.messageRes;
        int dialogPositiveButtonTitleId = dialogConfig.positiveRes;
        // allowClose decides only whether a negative Cancel button is added below.
        boolean allowClose = dialogConfig.cancelable;
        ContextAction action = dialogConfig.action;

        ConfirmDialog.Builder builder = new ConfirmDialog.Builder()
                .setTitleId(dialogTitleId)
                .setMessageId(dialogMessageId)
                .setCancelable(true)
                .setPositiveButtonTitleId(dialogPositiveButtonTitleId, (dialog, which) -> {
                    // The dialog is dismissed and monitoring cleared before the fix action runs,
                    // so the action starts with monitoring already cleared.
                    dialog.dismiss();
                    if (locationMonitoring != null){
                        locationMonitoring.clear();
                    }
                    if (action != null) {
                        action.perform(context);
                    }
                })
                .setCancelListener(dialog -> {
                    if (locationMonitoring != null){
                        locationMonitoring.clear();
                    }
                });

        if (allowClose) {
            builder.setNegativeButtonTitleId(R.string.generic_cancel, (dialog, which) -> {
                if (locationMonitoring != null){
                    locationMonitoring.clear();
                }
                dialog.dismiss();
            });
        }
        ConfirmDialog dialog = builder.build();
        dialog.show(fragmentManager, tag, true);
    }

    /**
     * The checks are ordered, and a missing coarse permission outranks everything else. Example:
     * with neither permission granted, the user is asked to allow location, not to open settings.
     * The result is null only when both permissions are held, the provider state is neither
     * GPS_REQUIRED nor NO_SERVICE, and the location is determined.
     */
    private static ConfirmDialogs.DialogConfig buildDialogConfig(ReactiveLocationServiceState locationState) {
        DialogConfig dialogConfig;
        if (!locationState.getHasCoarseGpsPrecisionPermission()) {
            dialogConfig =
                    new DialogConfig(
                            R.string.title_location_required,
                            R.string.message_location_required,
                            R.string.allow_location_button,
                            true, LocationFixActions::requestPermission);
        } else if (!locationState.getHasGpsPrecisionPermission()) {
            dialogConfig =
                    new DialogConfig(
                            R.string.title_location_service_required,
                            R.string.message_location_service_required,
                            R.string.set_location_button,
                            true, LocationFixActions::openLocationSettings);
        } else {
            switch (locationState.getGpsProviderState()) {
                // GPS_REQUIRED and NO_SERVICE share the same button text and mode-change action
                // and differ only in title and message.
                case GPS_REQUIRED:
                    dialogConfig =
                            new DialogConfig(
                                    R.string.title_lean_location_mode_required,
                                    R.string.message_lean_location_mode_required,
                                    R.string.retry_mode_change,
                                    true, LocationFixActions::changeLocationMode);
                    break;
                case NO_SERVICE:
                    dialogConfig =
                            new DialogConfig(
                                    R.string.title_no_high_accuracy_error,
                                    R.string.message_no_high_accuracy_error,
                                    R.string.retry_mode_change,
                                    true, LocationFixActions::changeLocationMode);
                    break;
                default:
                    // This timeout variant is not cancelable and has no action, so its positive
                    // button only dismisses the dialog and clears monitoring.
                    if (locationState.isUndeterminedLocation()) {
                        dialogConfig =
                                new DialogConfig(
                                        R.string.title_location_timeout,
                                        R.string.message_location_timeout,
                                        R.string.retry,
                                        false, null);
                    } else {
                        dialogConfig = null;
                    }
            }
        }
        return dialogConfig;
    }

    /**
     * Value holder for one dialog variant, where a null action means the positive button runs
     * nothing beyond dismissing and clearing.
     */
    private static class DialogConfig {
        int titleRes;
        int messageRes;
        int positiveRes;
        boolean cancelable;
        ContextAction action;

        DialogConfig(int titleRes, int messageRes, int positiveRes, boolean cancelable, ContextAction action) {
            this.titleRes = titleRes;
            this.messageRes = messageRes;
            this.positiveRes = positiveRes;
            this.cancelable = cancelable;
            this.action = action;
        }
    }
}
