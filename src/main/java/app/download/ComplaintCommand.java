/*
 * Command that replays a complaint through doComplainComment with retry set; equals always returns
 * false, so cacheCommand never drops it as a duplicate.
 */
package app.download;

import com.velvito.android.theme.bean.CommentInfo;

/**
 * 举报命令
 */
class ComplaintCommand extends RunnableTask {

    private final CommentInfo comment;
    final CommentManager manager;

    ComplaintCommand(CommentManager manager,final CommentInfo commentInfo) {
        this.manager = manager;
        this.comment = commentInfo;
    }

    @Override
    public void run() {
        manager.doComplainComment(comment, true);
    }

    @Override
    public boolean equals(Object obj) {
        return false;
    }
}
