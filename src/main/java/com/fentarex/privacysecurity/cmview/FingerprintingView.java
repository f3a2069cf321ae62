/*
 * Fills this relative layout with its own layout resource once inflation finishes, then looks up
 * the text view bu inside it and keeps a reference to it.
 */
package com.fentarex.privacysecurity.cmview;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.TextView;
import android.widget.RelativeLayout;

import com.fentarex.privacysecurity.R;

public class FingerprintingView extends RelativeLayout {
    private TextView fingerprintImage;

    public FingerprintingView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public FingerprintingView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }


    @Override
    protected void onFinishInflate() {
        super.onFinishInflate();
        inflate(getContext(), R.layout.a3, this);
        fingerprintImage = ((TextView) findViewById(R.id.bu));
    }
}
