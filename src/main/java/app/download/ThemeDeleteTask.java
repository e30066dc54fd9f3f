/*
 * Queued retry of a theme deletion, created by PageMessageHandler after a failed delete; two tasks
 * are equal when their themes have the same id.
 */
package app.download;

import com.velvito.android.theme.bean.OnlineThemeData;

class ThemeDeleteTask extends RunnableTask {
    private final OnlineThemeData theme;
    final OnlineThemeListManager owner;

    public ThemeDeleteTask(OnlineThemeListManager owner, OnlineThemeData theme) {
        this.owner = owner;
        this.theme = theme;
    }

    @Override
    public boolean equals(Object obj) {
        return obj instanceof ThemeDeleteTask && ((ThemeDeleteTask) obj).theme.getId() == this.theme.getId();
    }

    @Override
    public void run() {
        // User data and server time are read when the task runs, not when it is queued, so a
        // replay uses whatever the manager holds at that moment.
        TaskExecutor.getInstance().execute(new DeleteMyThemeTask(this.owner.handler, this.owner.userManager.getUserData(), this.theme, true, this.owner.userManager.getServerTime()));
    }
}
