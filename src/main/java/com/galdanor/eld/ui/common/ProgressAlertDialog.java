/*
 * Provides a non-cancelable AlertDialog whose body is an inflated layout with one message line.
 * The message text lives in a field from construction on and is copied into the TextView once
 * onCreate inflates it. This lets setMessage work both before and after the dialog is shown.
 * Builder creates the dialog and shows it.
 */
package com.galdanor.eld.ui.common;

import android.content.Context;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;

import com.galdanor.eld.R;

public class ProgressAlertDialog extends AlertDialog
{
    private TextView messageView;
    private String message;

    private ProgressAlertDialog(Context context)
    {
        this(context, R.style.ProgressDialogTheme);
    }
    private ProgressAlertDialog(Context context, int themeResId)
    {
        // The default message is loaded here so onCreate has text even if setMessage is never
        // called.
        super(context, themeResId);

        message = context.getString(R.string.common_progress_dialog_message);
    }

    public static ProgressAlertDialog showProgressDialog(Context context)
    {
        return new Builder(context).show();
    }

    @Override
    protected void onCreate(Bundle savedInstanceState)
    {
        View contentView = View.inflate(getContext(), R.layout.dialog_progress_message, null);

        messageView = contentView.findViewById(android.R.id.message);
        messageView.setText(message);

        // setView comes before super.onCreate because AlertDialog builds its content in onCreate
        // from the view set beforehand.
        setView(contentView);
        setCancelable(false);
        super.onCreate(savedInstanceState);
    }

    @Override
    public void setMessage(CharSequence message)
    {
        // A null message restores the default text instead of blanking the line; Builder passes
        // null when no message was set.
        if (message != null)
        {
            this.message = message.toString();
        }
        else
        {
            this.message = getContext().getString(R.string.common_progress_dialog_message);
        }

        // messageView is null until onCreate runs; until then only the field changes, and onCreate
        // applies it.
        if (messageView != null)
        {
            messageView.setText(this.message);
        }
    }

    public static class Builder
    {
        private final Context context;
        private String message;
        private ProgressAlertDialog dialog;

        public Builder(Context context)
        {
            this.context = context;
        }

        public ProgressAlertDialog build()
        {
            dialog = new ProgressAlertDialog(context);

            dialog.setMessage(message);

            return dialog;
        }

        public Builder setMessage(String message)
        {
            this.message = message;

            return this;
        }

        /**
         * The dialog is built once per Builder, so repeated show calls reuse it and later
         * Builder.setMessage calls do not reach it.
         */
        public ProgressAlertDialog show()
        {
            if (dialog == null)
            {
                build();
            }
            dialog.show();
            return dialog;
        }
    }
}
