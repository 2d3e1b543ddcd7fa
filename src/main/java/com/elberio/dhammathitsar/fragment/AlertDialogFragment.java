/*
 * Shows a simple dialog with a title, a message and up to two buttons, all read from the argument
 * bundle that newInstance builds. The views are bound and filled in onViewCreated, and a null
 * button label hides that button. Button clicks go to an optional OnAlertClickListener, which
 * receives this dialog. With no listener set, clicks do nothing.
 */
package com.elberio.dhammathitsar.fragment;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.DialogFragment;
import android.support.v7.widget.AppCompatImageView;
import android.support.v7.widget.AppCompatTextView;
import android.support.v7.widget.Toolbar;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.elberio.dhammathitsar.R;
import com.elberio.dhammathitsar.utils.DTConstants;

public class AlertDialogFragment extends DialogFragment {

    @BindView(R.id.toolbar)
    Toolbar toolbar;

    @BindView(R.id.toolbar_title)
    AppCompatTextView tvToolbarTitle;

    @BindView(R.id.toolbar_icon)
    AppCompatImageView ivToolbarIcon;

    @BindView(R.id.tvMessage)
    AppCompatTextView tvMessage;

    @BindView(R.id.tvYes)
    AppCompatTextView tvYes;

    @BindView(R.id.tvNo)
    AppCompatTextView tvNo;

    public static AlertDialogFragment newInstance(String title, String msg, String positiveBtnStr, String negativeBtnStr) {
        AlertDialogFragment dialog = new AlertDialogFragment();
        Bundle bundle = new Bundle();
        bundle.putString(DTConstants.EXTRA_TITLE, title);
        bundle.putString(DTConstants.EXTRA_MESSAGE, msg);
        bundle.putString(DTConstants.EXTRA_POSITIVE_BTN, positiveBtnStr);
        bundle.putString(DTConstants.EXTRA_NEGATIVE_BTN, negativeBtnStr);
        dialog.setArguments(bundle);
        return dialog;
    }

    /**
     * The listener lives only in this field, not in the arguments. A dialog the system recreates
     * therefore starts with it null, and it has to be set again.
     */
    OnAlertClickListener alertClickListener = null;

    public void setAlertClickListener(OnAlertClickListener alertClickListener) {
        this.alertClickListener = alertClickListener;
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // setStyle runs in onCreate, before the dialog is built, so the no-title style takes
        // effect. The layout supplies its own toolbar title instead.
        setStyle(DialogFragment.STYLE_NO_TITLE, android.R.style.Theme_Holo_Light_Dialog);
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        return inflater.inflate(R.layout.fragment_alert_dialog, container, false);
    }

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        ButterKnife.bind(this, view);

        // getArguments is assumed non-null here, which holds when the dialog is created through
        // newInstance.
        Bundle bundle = getArguments();
        String title = bundle.getString(DTConstants.EXTRA_TITLE);
        String message = bundle.getString(DTConstants.EXTRA_MESSAGE);
        String positiveBtnStr = bundle.getString(DTConstants.EXTRA_POSITIVE_BTN);
        String negativeBtnStr = bundle.getString(DTConstants.EXTRA_NEGATIVE_BTN);

        tvToolbarTitle.setText(title);
        ivToolbarIcon.setVisibility(View.GONE);
        tvMessage.setText(message);

        // For example, newInstance(title, msg, "OK", null) shows only the OK button, giving a
        // single-button notice.
        if (positiveBtnStr != null) {
            tvYes.setText(positiveBtnStr);
            tvYes.setVisibility(View.VISIBLE);
        } else {
            tvYes.setVisibility(View.GONE);
        }

        if (negativeBtnStr != null) {
            tvNo.setText(negativeBtnStr);
            tvNo.setVisibility(View.VISIBLE);
        } else {
            tvNo.setVisibility(View.GONE);
        }
    }

    /**
     * Bound to clicks on tvYes. Without a listener the click is silently ignored.
     */
    @OnClick(R.id.tvYes)
    public void positiveButton() {
        if (alertClickListener != null) {
            alertClickListener.onPositiveButtonClicked(this);
        }
    }

    @OnClick(R.id.tvNo)
    public void negativeButton() {
        if (alertClickListener != null) {
            alertClickListener.onNegativeButtonClicked(this);
        }
    }

    public interface OnAlertClickListener {
        void onPositiveButtonClicked(DialogFragment dialogFragment);

        void onNegativeButtonClicked(DialogFragment dialogFragment);
    }
}
