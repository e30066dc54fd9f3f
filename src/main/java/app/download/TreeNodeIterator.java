/*
 * Iterates a CommandLink list from its first node rightwards, keeping the last node returned so
 * that remove can unlink it.
 */
package app.download;

import java.util.Iterator;

class TreeNodeIterator implements Iterator {
    private CommandNode cursor;
    private CommandNode lastReturned;
    final CommandLink list;

    @Override
    public Object next() {
        return nextNode();
    }

    TreeNodeIterator(CommandLink commandLink) {
        this.list = commandLink;
        // Starts at first() rather than the given node, so the whole list is covered whichever
        // node created the iterator.
        this.cursor = commandLink.first();
    }

    @Override
    public boolean hasNext() {
        return this.cursor != null;
    }

    public CommandNode nextNode() {
        CommandNode node = this.cursor;
        // Past the end, nextNode returns null rather than throwing.
        if (this.cursor != null) {
            this.cursor = this.cursor.getRight();
        }
        this.lastReturned = node;
        return node;
    }

    @Override
    public void remove() {
        // Removes the node last returned by next(); the cursor stays on the node after it.
        if (this.lastReturned != null) {
            this.lastReturned.remove();
            this.lastReturned = null;
        }
    }
}
