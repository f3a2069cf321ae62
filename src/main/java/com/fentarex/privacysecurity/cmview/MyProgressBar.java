/*
 * A linear layout that, once inflated from XML, fills itself with a child layout holding a title,
 * a progress bar and a counter text. It copies setMax and setProgress values into both the bar and
 * the text. Every setter uses views bound in onFinishInflate, so an instance built in code and
 * never inflated throws NullPointerException on the first setter call.
 */
package com.fentarex.privacysecurity.cmview;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.fentarex.privacysecurity.R;

public class MyProgressBar extends LinearLayout {

    private TextView title;
    private TextView textView;
    private ProgressBar progressBar;
    private LinearLayout layout_root;
    private int max;
    private int total;

    public MyProgressBar(Context context) {
        super(context);
    }

    public MyProgressBar(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public MyProgressBar(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }


    public final void setMax(int maxProgress)
    {
        max = maxProgress;
        progressBar.setMax(maxProgress);
    }

    public final void setTitle(String titleText)
    {
        title.setText(titleText);
    }

    public final void setProgress(int progress)
    {
        total = progress;
        progressBar.setProgress(progress);
        // The counter shows progress first, then max: max 10 and progress 3 give "(3-10)". Max
        // stays 0 until setMax has been called.
        textView.setText("(" + total + "-" + max + ")");
    }


    protected void onFinishInflate() {
        super.onFinishInflate();

        inflate(getContext(), R.layout.cw, this);
        title = (TextView) findViewById(R.id.iz);
        textView = (TextView) findViewById(R.id.j0);
        progressBar = (ProgressBar) findViewById(R.id.j1);
        layout_root = (LinearLayout) findViewById(R.id.iy);
        // Setting a listener marks the root clickable, so it consumes taps even though the handler
        // does nothing.
        layout_root.setOnClickListener(new View.OnClickListener() {
            public final void onClick(View view) {
            }
        });
    }
}
