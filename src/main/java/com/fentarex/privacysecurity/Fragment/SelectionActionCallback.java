/*
 * Action mode of the vault grid while pictures are being selected. Items are added and dispatched
 * by title: "checkall" selects all or none (its icon shows which), "unlock" asks to restore the
 * selection to the gallery and "delete" asks to delete it. Ending the mode clears the selection.
 */
package com.fentarex.privacysecurity.Fragment;

import com.actionbarsherlock.view.ActionMode;
import com.actionbarsherlock.view.Menu;
import com.actionbarsherlock.view.MenuItem;
import com.fentarex.privacysecurity.R;

final class SelectionActionCallback implements ActionMode.Callback {
    final PictureLockFragment fragment;

    SelectionActionCallback(PictureLockFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public boolean onCreateActionMode(ActionMode mode, Menu menu) {
        // Item 0 must be checkall: onItemClick sets its icon.
        menu.add("checkall").setIcon(R.drawable.fa).setShowAsAction(MenuItem.SHOW_AS_ACTION_IF_ROOM);
        menu.add("unlock").setIcon(R.drawable.f5).setShowAsAction(MenuItem.SHOW_AS_ACTION_IF_ROOM);
        menu.add("delete").setIcon(R.drawable.f0).setShowAsAction(MenuItem.SHOW_AS_ACTION_IF_ROOM);
        return true;
    }

    @Override
    public boolean onPrepareActionMode(ActionMode mode, Menu menu) {
        return false;
    }

    @Override
    public boolean onActionItemClicked(ActionMode mode, MenuItem item) {
        // An empty vault has no selection map yet.
        if (fragment.selectedPictures == null || fragment.pictures == null) {
            return true;
        }
        if (item.getTitle().equals("checkall")) {
            fragment.toggleSelectAll();
            item.setIcon(fragment.selectedPictures.size() == fragment.pictures.size() ? R.drawable.f_ : R.drawable.fa);
        } else if (item.getTitle().equals("unlock")) {
            fragment.showDecryptDialog();
        } else if (item.getTitle().equals("delete")) {
            fragment.showDeleteDialog();
        }
        return true;
    }

    @Override
    public void onDestroyActionMode(ActionMode mode) {
        fragment.deselectAll();
        // deselectAll keeps the map; a later selection must not restore or delete these again.
        if (fragment.selectedPictures != null) {
            fragment.selectedPictures.clear();
        }
        fragment.selecting = false;
    }
}
