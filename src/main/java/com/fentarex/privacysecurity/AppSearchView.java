/*
 * The action-bar search field of the main screen: the library's SearchView with a back button in
 * front, its query plate under the id av, and public calls that open and close the field.
 */
package com.fentarex.privacysecurity;

import android.content.Context;
import android.view.View;
import android.widget.ImageView;

import com.actionbarsherlock.widget.SearchView;

public class AppSearchView extends SearchView {
    private final ImageView backView;

    public AppSearchView(Context context) {
        super(context);
        findViewById(R.id.abs__search_plate).setId(R.id.av);
        backView = new ImageView(context);
        addView(backView, 0);
    }

    public void setBackImageRes(int resId) {
        backView.setImageResource(resId);
    }

    public void setOnBackClickListener(View.OnClickListener listener) {
        backView.setOnClickListener(listener);
    }

    /** Opens the field and puts the focus in it. */
    public void onSearchClicked() {
        setIconified(false);
    }

    /** Clears the query or, when it is empty, closes the field and tells the close listener. */
    public void onCloseClicked() {
        setIconified(true);
    }
}
