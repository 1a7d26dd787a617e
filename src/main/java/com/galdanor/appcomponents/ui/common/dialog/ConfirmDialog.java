/*
 * Builds and shows a simple alert dialog as a DialogFragment whose texts, button titles, items and
 * cancelable flag live in the argument Bundle, while click, dismiss and cancel listeners live only
 * in fields. Builder.build creates the fragment and applyArguments fills both; onCreate then reads
 * the cancelable flag and onCreateDialog hands the arguments to configureBuilder, which sets up
 * the AlertDialog. A button appears only when its listener is set. After the fragment is
 * recreated, onSaveInstanceState and configureBuilder together bring back only the no-op
 * DefaultClickListener.
 */
package com.galdanor.appcomponents.ui.common.dialog;

import com.galdanor.appcomponents.R;

import android.app.Dialog;
import android.content.DialogInterface;
import android.os.Bundle;
import android.text.TextUtils;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;
import androidx.fragment.app.DialogFragment;
import androidx.fragment.app.FragmentActivity;
import androidx.fragment.app.FragmentManager;

import com.galdanor.appcomponents.ui.common.widget.SafeLinkMovementMethod;
import com.galdanor.appcomponents.ui.utils.FragmentUtils;


/**
 * Useful class to show a confirmation dialog with arguments.
 */
public class ConfirmDialog extends DialogFragment
{
    /**
     * Argument keys; title, message and each button title have both a resource id key and a
     * literal text key.
     */
    protected static final String ARG_MESSAGE_ID = "MESSAGE_ID";
    protected static final String ARG_MESSAGE = "MESSAGE";

    protected static final String ARG_TITLE_ID = "TITLE_ID";
    protected static final String ARG_TITLE = "TITLE";

    protected static final String ARG_CANCELABLE = "CANCELABLE";

    protected static final String ARG_POSITIVE_BUTTON_TITLE_ID = "POSITIVE_BUTTON_TITLE_ID";
    protected static final String ARG_POSITIVE_BUTTON_TITLE = "POSITIVE_BUTTON_TITLE";
    protected static final String ARG_NEGATIVE_BUTTON_TITLE_ID = "NEGATIVE_BUTTON_TITLE_ID";
    protected static final String ARG_NEGATIVE_BUTTON_TITLE = "NEGATIVE_BUTTON_TITLE";
    protected static final String ARG_ITEMS = "ITEMS";

    /**
     * Saved-state keys, not argument keys, recording whether a button's listener was exactly
     * DefaultClickListener so it can be recreated after restore.
     */
    private static final String KEY_SET_DEFAULT_POSITIVE_LISTENER = "KEY_SET_DEFAULT_POSITIVE_LISTENER";
    private static final String KEY_SET_DEFAULT_NEGATIVE_LISTENER = "KEY_SET_DEFAULT_NEGATIVE_LISTENER";

    /**
     * Listeners are not stored in the arguments, so they are null in a fragment the system
     * recreates unless set again through the setters.
     */
    private DialogInterface.OnClickListener positiveButtonListener;
    private DialogInterface.OnClickListener negativeButtonListener;
    private DialogInterface.OnClickListener itemClickListener;
    private DialogInterface.OnDismissListener dismissListener;
    private DialogInterface.OnCancelListener cancelListener;

    /**
     * Collects settings, then build() copies them into a new fragment; cancelable starts true and
     * every id starts at 0, meaning unset.
     */
    public static class Builder
    {
        private int titleId;
        private CharSequence title;
        private CharSequence message;
        private int messageId;
        private boolean cancelable = true;
        private int positiveButtonTitleId;
        private CharSequence positiveButtonTitle;
        private DialogInterface.OnClickListener positiveButtonListener;
        private int negativeButtonTitleId;
        private CharSequence negativeButtonTitle;
        private DialogInterface.OnClickListener negativeButtonListener;
        private DialogInterface.OnClickListener itemClickListener;
        private CharSequence[] items;

        private DialogInterface.OnDismissListener dismissListener;
        private DialogInterface.OnCancelListener cancelListener;

        /**
         * Writes only values that are set: an id counts only when above 0, and a text only when
         * non-null. Cancelable is always written, so onCreate sees the default true when
         * setCancelable was never called. Listeners go straight into the fragment's fields.
         */
        protected void applyArguments(ConfirmDialog dialog, Bundle bundle)
        {
            if (this.titleId > 0)
            {
                bundle.putInt(ARG_TITLE_ID, this.titleId);
            }

            if (this.title != null) {
                bundle.putCharSequence(ARG_TITLE, this.title);
            }

            if (this.messageId > 0) {
                bundle.putInt(ARG_MESSAGE_ID, this.messageId);
            }

            if (this.message != null) {
                bundle.putCharSequence(ARG_MESSAGE, this.message);
            }

            if (this.positiveButtonTitleId > 0)
            {
                bundle.putInt(ARG_POSITIVE_BUTTON_TITLE_ID, this.positiveButtonTitleId);
            }

            if (this.positiveButtonTitle != null)
            {
                bundle.putCharSequence(ARG_POSITIVE_BUTTON_TITLE, this.positiveButtonTitle);
            }

            if (this.negativeButtonTitleId > 0)
            {
                bundle.putInt(ARG_NEGATIVE_BUTTON_TITLE_ID, this.negativeButtonTitleId);
            }

            if (this.negativeButtonTitle != null)
            {
                bundle.putCharSequence(ARG_NEGATIVE_BUTTON_TITLE, this.negativeButtonTitle);
            }

            if (this.items != null)
            {
                bundle.putCharSequenceArray(ARG_ITEMS, this.items);
            }

            bundle.putBoolean(ARG_CANCELABLE, this.cancelable);

            dialog.setArguments(bundle);
            dialog.setPositiveButtonListener(this.positiveButtonListener);
            dialog.setNegativeButtonListener(this.negativeButtonListener);
            dialog.setItemClickListener(this.itemClickListener);
            dialog.setDismissListener(this.dismissListener);
            dialog.setCancelListener(this.cancelListener);
        }

        /**
         * Factory hook called by build(), letting a Builder subclass return a ConfirmDialog
         * subclass that then receives the same arguments and listeners.
         */
        protected ConfirmDialog createDialog()
        {
            return new ConfirmDialog();
        }

        public Builder setCancelable(boolean value)
        {
            this.cancelable = value;
            return this;
        }

        public Builder setMessage(CharSequence value)
        {
            this.message = value;
            return this;
        }

        public Builder setMessageId(int value)
        {
            this.messageId = value;
            return this;
        }

        public Builder setCancelListener(DialogInterface.OnCancelListener listener)
        {
            this.cancelListener = listener;
            return this;
        }

        /**
         * Title and listener are set together; a null listener keeps the button hidden even when a
         * title is given, since configureBuilder adds a button only for a non-null listener.
         */
        public Builder setNegativeButtonTitle(String value, DialogInterface.OnClickListener listener)
        {
            this.negativeButtonTitle = value;
            this.negativeButtonListener = listener;
            return this;
        }

        public Builder setNegativeButtonTitleId(int value, DialogInterface.OnClickListener listener)
        {
            this.negativeButtonTitleId = value;
            this.negativeButtonListener = listener;
            return this;
        }

        public Builder setPositiveButtonTitle(String value, DialogInterface.OnClickListener listener)
        {
            this.positiveButtonTitle = value;
            this.positiveButtonListener = listener;
            return this;
        }

        public Builder setPositiveButtonTitleId(int value, DialogInterface.OnClickListener listener)
        {
            this.positiveButtonTitleId = value;
            this.positiveButtonListener = listener;
            return this;
        }

        public Builder setTitle(CharSequence value)
        {
            this.title = value;
            return this;
        }

        public Builder setTitleId(int value)
        {
            this.titleId = value;
            return this;
        }

        public ConfirmDialog build()
        {
            ConfirmDialog dialog = createDialog();
            applyArguments(dialog, new Bundle());

            return dialog;
        }
    }

    public static void show(FragmentActivity activity, CharSequence message)
    {
        show(activity, message, null);
    }

    /**
     * Does nothing when the activity is null, destroyed or finishing, or when the message is null
     * or empty. Otherwise it shows one button with the default positive title and a
     * DefaultClickListener, so that button survives recreation; a null title leaves the dialog
     * untitled.
     */
    public static void show(FragmentActivity activity, CharSequence message, String title)
    {
        if ((activity == null) || activity.isDestroyed() || activity.isFinishing() || TextUtils.isEmpty(message))
        {
            return;
        }

        Builder builder = new Builder();
        if (title != null)
        {
            builder.setTitle(title);
        }

        builder.setMessage(message)
                .setPositiveButtonTitleId(R.string.defaultPositiveButtonTitle, new DefaultClickListener())
                .build()
                .show(activity.getSupportFragmentManager());
    }

    public void setPositiveButtonListener(DialogInterface.OnClickListener value)
    {
        this.positiveButtonListener = value;
    }

    public void setNegativeButtonListener(DialogInterface.OnClickListener value)
    {
        this.negativeButtonListener = value;
    }

    public void setItemClickListener(DialogInterface.OnClickListener value)
    {
        this.itemClickListener = value;
    }

    public void setDismissListener(DialogInterface.OnDismissListener value)
    {
        this.dismissListener = value;
    }

    public void setCancelListener(DialogInterface.OnCancelListener value)
    {
        this.cancelListener = value;
    }

    /**
     * Passes a null tag to FragmentUtils.addFragment, while the two-argument override goes through
     * addFragmentAllowingReplace with false.
     */
    public void show(FragmentManager manager)
    {
        FragmentUtils.addFragment(manager, null, this);
    }

    @Override
    public void show(FragmentManager manager, String tag)
    {
        FragmentUtils.addFragmentAllowingReplace(manager, tag, this, false);
    }

    public void show(FragmentManager manager, String tag, boolean cancelable)
    {
        FragmentUtils.addFragmentAllowingReplace(manager, tag, this, cancelable);
    }

    @Override
    public void onCreate(Bundle savedInstanceState)
    {
        super.onCreate(savedInstanceState);

        // Arguments must be present, as build() ensures; a fragment created without them fails
        // here.
        Bundle args = getArguments();
        setCancelable(args.getBoolean(ARG_CANCELABLE));
    }

    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState)
    {
        AlertDialog.Builder builder = new AlertDialog.Builder(getActivity());

        configureBuilder(builder, getArguments(), savedInstanceState);

        return builder.create();
    }

    /**
     * The message view is looked up here rather than in onCreateDialog because the AlertDialog
     * installs its views when shown, which has happened by onResume.
     */
    @Override
    public void onResume()
    {
        super.onResume();
        setupMessageView();
    }

    /**
     * The resource id wins over the literal text, and with neither the default resource is used.
     * Example: with both POSITIVE_BUTTON_TITLE_ID and POSITIVE_BUTTON_TITLE present, the id's
     * string is shown.
     */
    private CharSequence getButtonTitle(Bundle args, String buttonIdKey, String buttonTitleKey, int defaultId)
    {
        if (args.containsKey(buttonIdKey))
        {
            return getString(args.getInt(buttonIdKey));
        }
        else if (args.containsKey(buttonTitleKey))
        {
            return args.getCharSequence(buttonTitleKey);
        }

        return getString(defaultId);
    }

    private void setupMessageView()
    {
        // Make links in the message clickable
        TextView textView = getDialog().findViewById(android.R.id.message);
        if (textView != null)
        {
            textView.setMovementMethod(SafeLinkMovementMethod.getInstance());
        }
    }

    protected void configureBuilder(AlertDialog.Builder builder, Bundle args, Bundle savedInstanceState)
    {
        // For title and message the id is applied first and the text second, so when both are
        // present the text replaces the id's string; this is the reverse of getButtonTitle.
        if (args.containsKey(ARG_TITLE_ID))
        {
            builder.setTitle(args.getInt(ARG_TITLE_ID));
        }

        if (args.containsKey(ARG_TITLE))
        {
            builder.setTitle(args.getCharSequence(ARG_TITLE));
        }

        if (args.containsKey(ARG_MESSAGE_ID))
        {
            builder.setMessage(args.getInt(ARG_MESSAGE_ID));
        }

        if (args.containsKey(ARG_MESSAGE))
        {
            builder.setMessage(args.getCharSequence(ARG_MESSAGE));
        }

        // The item list uses itemClickListener, which may be null.
        if (args.containsKey(ARG_ITEMS))
        {
            builder.setItems(args.getCharSequenceArray(ARG_ITEMS), this.itemClickListener);
        }

        // After recreation the listener fields are null; a DefaultClickListener comes back only
        // when the saved flag says the button had one. The null check keeps any listener that a
        // setter supplied again.
        if (savedInstanceState != null)
        {
            if ((this.positiveButtonListener == null) && savedInstanceState.getBoolean(KEY_SET_DEFAULT_POSITIVE_LISTENER))
            {
                this.positiveButtonListener = new DefaultClickListener();
            }

            if ((this.negativeButtonListener == null) && savedInstanceState.getBoolean(KEY_SET_DEFAULT_NEGATIVE_LISTENER))
            {
                this.negativeButtonListener = new DefaultClickListener();
            }
        }

        // Each button is added only for a non-null listener, so a custom listener that was not set
        // again after recreation leaves its button out.
        if (this.positiveButtonListener != null)
        {
            CharSequence resId = getButtonTitle(
                    args,
                    ARG_POSITIVE_BUTTON_TITLE_ID,
                    ARG_POSITIVE_BUTTON_TITLE,
                    R.string.defaultPositiveButtonTitle);

            builder.setPositiveButton(resId, this.positiveButtonListener);
        }

        if (this.negativeButtonListener != null)
        {
            CharSequence resId = getButtonTitle(
                    args,
                    ARG_NEGATIVE_BUTTON_TITLE_ID,
                    ARG_NEGATIVE_BUTTON_TITLE,
                    R.string.defaultNegativeButtonTitle);

            builder.setNegativeButton(resId, this.negativeButtonListener);
        }
    }

    @Override
    public void onCancel(DialogInterface dialog)
    {
        // The base handling runs first, then the optional listener is told.
        super.onCancel(dialog);

        if (this.cancelListener != null)
        {
            this.cancelListener.onCancel(dialog);
        }
    }

    @Override
    public void onDismiss(DialogInterface dialog)
    {
        super.onDismiss(dialog);

        if (this.dismissListener != null)
        {
            this.dismissListener.onDismiss(dialog);
        }
    }

    @Override
    public void onSaveInstanceState(Bundle outState)
    {
        super.onSaveInstanceState(outState);

        // A flag is written only for a non-null listener, and it is true only for exactly
        // DefaultClickListener, not for a subclass of it.
        if (this.positiveButtonListener != null)
        {
            outState.putBoolean(KEY_SET_DEFAULT_POSITIVE_LISTENER, this.positiveButtonListener.getClass().equals(DefaultClickListener.class));
        }

        if (this.negativeButtonListener != null)
        {
            outState.putBoolean(KEY_SET_DEFAULT_NEGATIVE_LISTENER, this.negativeButtonListener.getClass().equals(DefaultClickListener.class));
        }
    }

    /**
     * Does nothing on click; AlertDialog buttons dismiss the dialog on their own, so this listener
     * only makes a closing button appear and lets it be recreated from saved state.
     */
    public static class DefaultClickListener implements DialogInterface.OnClickListener
    {
        @Override
        public void onClick(DialogInterface dialog, int which) {}
    }
}
