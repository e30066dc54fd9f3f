/*
 * Replays a list fetch through doFetchCommentList with retry set, passing the stored timestamp as
 * the page id; equals always returns false.
 */
package app.download;

class FetchCommentsCommand extends RunnableTask {

	private final long timestamp;

    final CommentManager manager;

	public FetchCommentsCommand(CommentManager manager,long timestamp) {
		this.manager = manager;
		this.timestamp = timestamp;
	}

	@Override
	public void run() {
		manager.doFetchCommentList(this.timestamp, true);
	}

	@Override
	public boolean equals(Object obj) {
		return false;
	}

}
