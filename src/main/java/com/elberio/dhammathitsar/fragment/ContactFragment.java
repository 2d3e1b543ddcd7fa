/*
 * Shows a contact page read from the app's bundled assets in a WebView, with a progress bar that
 * tracks loading. The layout is inflated first, then its two views are bound and set up. The page
 * load starts last, after the progress callback is in place, so early progress updates reach the
 * bar. The toolbar title is a fixed string and the header image is hidden.
 */
package com.elberio.dhammathitsar.fragment;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v7.widget.AppCompatImageView;
import android.support.v7.widget.AppCompatTextView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebChromeClient;
import android.webkit.WebView;
import android.widget.ProgressBar;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.elberio.dhammathitsar.R;

public class ContactFragment extends BaseFragment {

    @BindView(R.id.pbWebView)
    ProgressBar pbWebView;
    @BindView(R.id.webView)
    WebView webView;

    public static ContactFragment newInstance() {
        return new ContactFragment();
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return inflater.inflate(R.layout.fragment_webview, container, false);
    }

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        ButterKnife.bind(this, view);
        // The bar is shown again on every view creation and is hidden only by the progress
        // callback below, once loading reports 100.
        pbWebView.setVisibility(View.VISIBLE);
        webView.getSettings().setJavaScriptEnabled(true);

        // Set web view chrome
        webView.setWebChromeClient(new WebChromeClient(){
            @Override
            public void onProgressChanged(WebView view, int newProgress) {
                super.onProgressChanged(view, newProgress);
                pbWebView.setProgress(newProgress);
                // Progress runs from 0 to 100; at 100 the bar is set to GONE, so it is removed
                // from the layout rather than just made invisible.
                if (newProgress == 100) {
                    pbWebView.setVisibility(View.GONE);
                }
            }
        });

        // Load web content
        webView.loadUrl("file:///android_asset/contact_us.html");
    }

    @Override
    public void setTitle(AppCompatImageView imageView, AppCompatTextView textView) {
        textView.setText(R.string.title_contact_fragment);
        imageView.setVisibility(View.GONE);
    }
}
