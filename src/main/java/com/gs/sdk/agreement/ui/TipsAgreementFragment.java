/*
 * Second-chance dialog shown after the user cancels the agreement. Back and outside touches cannot
 * close it, so the user must take one of two ways out. Still-cancel closes it, shows a toast
 * naming the agreements, and reports AGREEMENT_REJECT under GSMethod.AGREEMENT to the game's fail
 * listener. Return-open closes it and shows a new OpenAgreementFragment, so the user can still
 * accept. Every text comes from the Agreement passed in.
 */
package com.gs.sdk.agreement.ui;

import android.app.Activity;
import android.app.Dialog;
import android.os.Bundle;
import android.view.View;
import android.view.Window;
import android.widget.Button;
import android.widget.TextView;
import android.widget.Toast;

import com.gs.sdk.FENLETIX;
import com.gs.sdk.GSCode;
import com.gs.sdk.GSMethod;
import com.gs.sdk.agreement.module.Agreement;
import com.gs.sdk.utils.ResourceUtils;

/**
 * Asks "really refuse?" after the agreement was cancelled: back to the agreement, or refuse it.
 */
public class TipsAgreementFragment extends Dialog {
    /**
     * The activity used for the toast and as the parent of the reopened agreement dialog.
     */
    private final Activity currentActivity;
    /**
     * Source of every label, of the list of agreement names, and of the toast template.
     */
    private final Agreement agreement;

    public TipsAgreementFragment(Activity context, Agreement agreement) {
        super(context);
        this.currentActivity = context;
        this.agreement = agreement;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Non-cancelable, so neither back nor an outside touch can close the dialog without one of
        // the two outcomes.
        setCancelable(false);
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(ResourceUtils.getResourceID(getContext(), "R.layout.tips_fragment_agreement_layout"));
        ((TextView) findViewById(ResourceUtils.getResourceID(getContext(), "R.id.agreement_cancel_tips"))).setText(agreement.getCancel_tips());
        Button stillCancel = (Button) findViewById(ResourceUtils.getResourceID(getContext(), "R.id.agreement_btn_still_cancel"));
        stillCancel.setText(agreement.getBtn_still_cancel());
        stillCancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismiss();
                // The toast names the agreements in place of velrirel_agreements_title: "A、B and C".
                StringBuilder names = new StringBuilder();
                for (int i = 0; i < agreement.getAgreements().size(); i++) {
                    if (i > 0) {
                        // For agreements A, B and C this gives A, then 、B, then getAddAgreement()
                        // followed by C. One agreement gives just its name, and an empty list
                        // gives an empty string.
                        names.append(i == agreement.getAgreements().size() - 1 ? agreement.getAddAgreement() : "、");
                    }
                    names.append(agreement.getAgreements().get(i).getAgreement());
                }
                String toast = agreement.getToast().replace("velrirel_agreements_title", names.toString());
                Toast.makeText(currentActivity, toast, Toast.LENGTH_SHORT).show();
                // The game receives the same text as the toast as its failure message.
                FENLETIX.getInstance().onFailListenerResult(GSCode.AGREEMENT_REJECT, GSMethod.AGREEMENT, toast);
            }
        });
        Button returnOpen = (Button) findViewById(ResourceUtils.getResourceID(getContext(), "R.id.agreement_btn_return_open"));
        returnOpen.setText(agreement.getBtn_return_open());
        returnOpen.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismiss();
                // Opens a new OpenAgreementFragment on the same activity; this dialog has already
                // been dismissed.
                new OpenAgreementFragment(currentActivity).show();
            }
        });
    }
}
