/*
 * A text view that sets its typeface from the DTUtility singleton as soon as any of its three
 * constructors finishes, so inflated and code-built instances look alike.
 */
package com.elberio.dhammathitsar.view;

import android.content.Context;
import android.support.v7.widget.AppCompatTextView;
import android.util.AttributeSet;

import com.elberio.dhammathitsar.utils.DTUtility;

public class DTTextView extends AppCompatTextView {
    public DTTextView(Context context) {
        super(context);
        setupMMFont();
    }

    public DTTextView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        setupMMFont();
    }

    public DTTextView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setupMMFont();
    }

    private void setupMMFont() {
        // Runs after super, so getContext() is already set here.
        setTypeface(DTUtility.getInstance().getMmTypeface(getContext()));
    }
}
