/*
 * Confirmation dialog on BaseDialog with a fixed layout, width scale 0.8 and no animation sets. It
 * closes on an outside touch or a click on either of two views in the layout. Every close goes
 * through dismiss, so the one OnDismissListener set in init passes each close on to the optional
 * DismissListener. The listener field is read only when the dialog is dismissed, so setListener
 * works before or after the dialog is shown.
 */
package com.welnebex.dialog;

import android.animation.AnimatorSet;
import android.content.Context;
import android.content.DialogInterface;
import android.view.View;

import com.xd.callshow.crazyflash.R;

public class ConfirmDialog extends BaseDialog {

    /**
     * Null means dismissal notifies no one.
     */
    public DismissListener listener;

    public ConfirmDialog(Context context) {
        super(context);
    }

    public void setListener(DismissListener listener) {
        this.listener = listener;
    }

    @Override
    public int getContentViewId() {
        return R.layout.kkwuqs_mmwmd;
    }

    @Override
    public float setWidthScale() {
        return 0.8f;
    }

    @Override
    public AnimatorSet setEnterAnim() {
        return null;
    }

    @Override
    public AnimatorSet setExitAnim() {
        return null;
    }

    @Override
    public void init() {
        setCanceledOnTouchOutside(true);
        // Dialog holds a single OnDismissListener, so setting another one elsewhere would replace
        // this forwarding.
        setOnDismissListener(new OnDismissListener() {
            @Override
            public void onDismiss(DialogInterface dialog) {
                if (listener != null) {
                    listener.onDismiss();
                }
            }
        });
        // Both views only dismiss, so the DismissListener cannot tell which one was clicked or
        // whether the dialog closed another way.
        findViewById(R.id.hwma_xbuqgz_vhbh).setOnClickListener(
                new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        dismiss();
                    }
                }
        );
        findViewById(R.id.wrwnyi_zdrw_pzoe).setOnClickListener(
                new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        dismiss();
                    }
                }
        );
    }

    public interface DismissListener {
        void onDismiss();
    }
}
