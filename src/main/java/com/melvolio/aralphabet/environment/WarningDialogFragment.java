/*
 * Shows a given title and message with one OK button that only dismisses the dialog; the
 * constructor fixes once whether back presses or outside taps may close it.
 */
package com.melvolio.aralphabet.environment;

import android.app.AlertDialog;
import android.app.Dialog;
import android.app.DialogFragment;
import android.os.Bundle;

public class WarningDialogFragment extends DialogFragment
{
    private final String title;
    private final String message;

    public WarningDialogFragment(String title, String message, boolean cancelable)
    {
        this.title = title;
        this.message = message;
        setCancelable(cancelable);
    }

    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState)
    {
        return new AlertDialog.Builder(getActivity())
                .setTitle(title)
                .setMessage(message)
                .setPositiveButton(android.R.string.ok, null)
                .create();
    }
}
