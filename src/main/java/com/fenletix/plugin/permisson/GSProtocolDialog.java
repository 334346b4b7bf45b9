/*
 * Builds a modal alert whose message lists the protocol names, each in angle brackets, and calls
 * the listener only from the agree button; disagree just closes the dialog.
 */
package com.fenletix.plugin.permisson;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;

import java.util.Map;

/**
 * Asks again for consent when the player pressed OK without ticking the protocol box: agreeing
 * here counts as ticking it.
 */
public class GSProtocolDialog {

    public static void showDialog(Activity activity, Map<String, String> protocol, final IProtocolListener listener) {
        StringBuilder names = new StringBuilder();
        // Only the map's keys are used, in its iteration order; for example, keys A and B give
        // "<A><B>".
        for (String name : protocol.keySet()) {
            names.append("<").append(name).append(">");
        }
        // setCancelable(false) stops back or an outside tap from dismissing it, so the player has
        // to pick a button.
        new AlertDialog.Builder(activity)
                .setTitle(R.string.fenletix_protocol_dialog_title)
                .setMessage(activity.getString(R.string.fenletix_protocol_dialog_message, names.toString()))
                .setCancelable(false)
                .setPositiveButton(R.string.fenletix_protocol_agree, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        if (listener != null) {
                            listener.onAgreed();
                        }
                    }
                })
                .setNegativeButton(R.string.fenletix_protocol_disagree, null)
                .show();
    }
}
