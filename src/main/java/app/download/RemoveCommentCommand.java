/*
 * Replays a delete through doRemoveComment with the stored id and retry set; equals always returns
 * false, so it is never dropped as a duplicate.
 */
package app.download;

/**
 * 删除评论命令
 */
class RemoveCommentCommand extends RunnableTask {

    private final long commentId;
    final CommentManager manager;

    public RemoveCommentCommand(CommentManager manager,long commentId) {
        this.manager = manager;
        this.commentId = commentId;
    }

    @Override
    public void run() {
        manager.doRemoveComment(commentId, true);
    }

    @Override
    public boolean equals(Object obj) {
        return false;
    }
}
