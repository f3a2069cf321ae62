package com.fentarex.privacysecurity.Fragment;

import android.content.Context;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.actionbarsherlock.app.SherlockFragment;
import com.fentarex.privacysecurity.R;

/**
 * Base class for fragments that inflate a single layout.
 */
public abstract class BaseFragment extends SherlockFragment {

    /**
     * The main view.
     */
    protected View rootView;


    /**
     * Returns the content view layout ID.
     */
    public abstract int getLayoutId();


    /**
     * Finds the target view by its ID in the main view.
     *
     * @param viewId the target view's ID.
     * @return the target UI view.
     */
    protected final View findView(int viewId) {
        // Returns null before onCreateView has set rootView, so callers that run early get null
        // instead of an exception.
        return (rootView != null ? rootView.findViewById(viewId) : null);
    }

    /**
     * Has no effect when the layout lacks R.id.b_ or the view is not yet inflated.
     */
    public final void setTitle(int id) {
        TextView title = (TextView) findView(R.id.b_);
        if (title != null) {
            title.setText(id);
        }
    }

    public final boolean isActivityUnavailable() {
        // Treats a finishing activity as unavailable, so callbacks that arrive during teardown
        // skip UI work.
        return (getActivity() == null || getActivity().isFinishing());
    }

    public final Context getAppContext() {
        // Null when detached or finishing. Callers passing the result on must handle null.
        return (getActivity() == null || isActivityUnavailable() ? null : getActivity().getApplicationContext());
    }

    /** support-v4 21.0.3's Fragment has no getContext(); the host activity serves. */
    public Context getContext() {
        return getActivity();
    }

    @Override
    public void onCreate(Bundle savedState) {
        super.onCreate(savedState);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedState) {

        // Inflates without a parent, so layout params on the root element of the layout are not
        // applied from a container.
        rootView = inflater.inflate(getLayoutId(), null);

        return rootView;
    }
}
