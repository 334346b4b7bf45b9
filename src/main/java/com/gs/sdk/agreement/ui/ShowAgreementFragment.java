/*
 * Dialog that shows again the agreements already loaded by GSAgreementUtils. It shows the title,
 * the tips text followed by one HTML link per agreement, and a confirm button that only closes it.
 * It makes no request and reports nothing to the game. When no agreement is loaded, it closes
 * itself during onCreate.
 */
package com.gs.sdk.agreement.ui;

import android.app.Activity;
import android.app.Dialog;
import android.os.Bundle;
import android.text.Html;
import android.text.method.LinkMovementMethod;
import android.view.View;
import android.view.Window;
import android.widget.Button;
import android.widget.TextView;

import com.gs.sdk.agreement.GSAgreementUtils;
import com.gs.sdk.agreement.module.Agreement;
import com.gs.sdk.utils.ResourceUtils;

/**
 * Shows the agreements of the current language again, as links, with a confirm button.
 */
public class ShowAgreementFragment extends Dialog {

    public ShowAgreementFragment(Activity context) {
        super(context);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Must come before setContentView, because Android rejects a window feature requested
        // after the content is set.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(ResourceUtils.getResourceID(getContext(), "R.layout.show_fragment_agreement_layout"));
        Agreement agreement = GSAgreementUtils.getInstance().getAgreement();
        // No agreement is loaded yet, so the dialog dismisses itself and returns before any view
        // lookup.
        if (agreement == null) {
            dismiss();
            return;
        }
        StringBuilder links = new StringBuilder();
        for (Agreement.AgreementsDTO item : agreement.getAgreements()) {
            // For example, an item with details D and name N adds <a href='D'>N</a><br/>. Both
            // values are inserted as given.
            links.append("<a href='").append(item.getDetails()).append("'>").append(item.getAgreement()).append("</a><br/>");
        }
        ((TextView) findViewById(ResourceUtils.getResourceID(getContext(), "R.id.agreement_show_title"))).setText(agreement.getItem());
        TextView tips = (TextView) findViewById(ResourceUtils.getResourceID(getContext(), "R.id.agreement_show_tips"));
        // Without LinkMovementMethod the anchors would be drawn, but tapping them would not open
        // their targets.
        tips.setMovementMethod(LinkMovementMethod.getInstance());
        // The tips text is also parsed as HTML, so it can carry its own markup ahead of the links.
        tips.setText(Html.fromHtml(agreement.getShowtips() + "<br/>" + links));
        Button confirm = (Button) findViewById(ResourceUtils.getResourceID(getContext(), "R.id.agreement_show_confirm"));
        confirm.setText(agreement.getConfirm());
        confirm.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismiss();
            }
        });
    }
}
