/*
 * Dismiss listener for the theme tip overlay: clears the shared themeEnabling flag set in
 * applyPendingTheme and logs enable_theme_success.
 */
package app.download;

class ThemeEnableListener implements app.download.DismissListener2 {
    final app.download.ThemeWorkspaceHost workspace;

    ThemeEnableListener(ThemeWorkspaceHost host) {
        workspace = host;
    }

    @Override
    public void onDismiss() {//UNIT ThemeEnableListener实现onDismiss
        app.download.ThemeWorkspaceHost.themeEnabling = false;
        UmengAnalytics.onEvent(workspace.getContext(), "enable_theme_success");
    }

}
