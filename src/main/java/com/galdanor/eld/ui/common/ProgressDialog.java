/*
 * Wraps ProgressAlertDialog in a non-cancelable DialogFragment that is added and removed under one
 * fixed tag, so a screen can show and hide a progress message. The message is a string resource id
 * carried in the fragment arguments. The common default is used when none is given.
 */
package com.galdanor.eld.ui.common;

import android.app.Dialog;
import android.os.Bundle;

import androidx.fragment.app.DialogFragment;
import androidx.fragment.app.FragmentManager;

import com.galdanor.appcomponents.ui.utils.FragmentUtils;
import com.galdanor.eld.R;

public final class ProgressDialog extends DialogFragment
{
    private static final String ARG_MESSAGE = "ARG_MESSAGE";

    private static final String TAG_PROGRESS_DIALOG = "PROGRESS_DIALOG";

    public static void show(FragmentManager fragmentManager)
    {
        FragmentUtils.addFragment(fragmentManager, TAG_PROGRESS_DIALOG, build());
    }

    public static void show(FragmentManager fragmentManager, int message)
    {
        FragmentUtils.addFragment(fragmentManager, TAG_PROGRESS_DIALOG, build(message));
    }

    public static void hide(FragmentManager fragmentManager)
    {
        // Removes by the same tag that both show variants use, so hide closes whichever was shown.
        FragmentUtils.removeFragment(fragmentManager, TAG_PROGRESS_DIALOG);
    }

    @Override
    public void onCreate(Bundle savedInstanceState)
    {
        super.onCreate(savedInstanceState);
        setCancelable(false);
    }

    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState)
    {
        // build is used rather than show because the DialogFragment shows the dialog it returns
        // itself.
        return new ProgressAlertDialog.Builder(getActivity())
                .setMessage(getString(getMessage(getArguments()))).build();
    }

    private static ProgressDialog build()
    {
        return build(R.string.common_progress_dialog_message);
    }

    private static ProgressDialog build(int message)
    {
        ProgressDialog dialog = new ProgressDialog();
        dialog.setCancelable(false);

        Bundle args = new Bundle();
        // Only positive ids are stored; 0 or a negative id leaves the argument out, so getMessage
        // falls back to the default message.
        if (message > 0)
        {
            args.putInt(ARG_MESSAGE, message);
        }
        dialog.setArguments(args);

        return dialog;
    }

    private int getMessage(Bundle arguments)
    {
        if (arguments != null)
        {
            return arguments.getInt(ARG_MESSAGE, R.string.common_progress_dialog_message);
        }
        return R.string.common_progress_dialog_message;
    }
}
