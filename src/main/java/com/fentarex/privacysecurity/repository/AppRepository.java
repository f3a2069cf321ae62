/*
 * App list source that also serves as a SearchView close and query listener, with refresh,
 * callback and language hooks.
 */
package com.fentarex.privacysecurity.repository;

import com.actionbarsherlock.widget.SearchView;

public interface AppRepository extends SearchView.OnCloseListener, SearchView.OnQueryTextListener {

    public void refresh();

    public void setResultCallback(DataCallback<?> callback);

    public void onLanguageChanged();
}
