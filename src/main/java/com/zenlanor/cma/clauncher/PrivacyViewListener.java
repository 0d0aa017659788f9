/*
 * PrivacyView.setMode sets this as the SelectAppList's listener. onConfirm compares the checked
 * apps with each app's isHidden flag and changes only the apps that differ. It then writes both
 * groups through FavoritesDatabase and reloads the drawer before closing the view.
 */
package com.zenlanor.cma.clauncher;

import java.util.ArrayList;

/**
 * OK in the hide-apps view: the checked apps are hidden from the drawer and the others shown,
 * in memory and in the drawer's table; then the view closes. Cancel only closes it.
 */
final class PrivacyViewListener implements AppSelectionListener {
    private final Launcher launcher;

    PrivacyViewListener(Launcher launcher) {
        this.launcher = launcher;
    }

    @Override
    public void onConfirm(ArrayList<AppInfo> checked) {
        ArrayList<AppInfo> hide = new ArrayList<AppInfo>();
        ArrayList<AppInfo> show = new ArrayList<AppInfo>();
        for (AppInfo app : launcher.getModel().allAppsList.data) {
            // Membership is tested with contains, so it goes by AppInfo's equals.
            boolean hidden = checked.contains(app);
            // An app whose state already matches is skipped; for example, a hidden app that stays
            // checked is not written anywhere.
            if (hidden != app.isHidden) {
                (hidden ? hide : show).add(app);
                Launcher.setAppHidden(app, hidden);
            }
        }
        // Either list may be empty, for example when nothing changed; both calls are still made.
        FavoritesDatabase.hideAppItems(launcher, hide, true);
        FavoritesDatabase.hideAppItems(launcher, show, false);
        // The drawer view may not exist yet, and then only the model and the table change.
        if (launcher.appsCustomizePagedView != null) {
            launcher.appsCustomizePagedView.reloadApps();
        }
        launcher.hidePrivacyView();
    }

    @Override
    public void onCancel() {
        launcher.hidePrivacyView();
    }

    @Override
    public void onDataChanged() {
    }

    @Override
    public void onItemAdded(AppInfo item) {
    }

    @Override
    public void onCountChanged(int checkedCount, int totalCount) {
    }
}
