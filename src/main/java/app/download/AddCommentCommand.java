/*
 * Wraps one comment so the upload can be replayed later through doAddComment with retry set;
 * equals always returns false, so it never matches a queued command.
 */
package app.download;

import com.velvito.android.theme.bean.CommentInfo;

/**
 * 上传评论
 */
class AddCommentCommand extends RunnableTask {

    private final CommentInfo comment;
    final CommentManager manager;

    public AddCommentCommand(CommentManager manager,final CommentInfo commentInfo) {
        this.manager = manager;
        this.comment = commentInfo;
    }

    @Override
    public void run() {
        manager.doAddComment(comment, true);
    }

    @Override
    public boolean equals(Object obj) {
        return false;
    }
}
