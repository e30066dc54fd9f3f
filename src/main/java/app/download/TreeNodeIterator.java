package app.download;

import java.util.Iterator;

/**
 * Always starts at the head of the list, whichever node created the iterator.
 */
class TreeNodeIterator implements Iterator {
    private CommandNode cursor;
    final CommandLink list;

    @Override
    public Object next() {
        return nextNode();
    }

    TreeNodeIterator(CommandLink commandLink) {
        this.list = commandLink;
        this.cursor = commandLink.first();
    }

    @Override
    public boolean hasNext() {
        return this.cursor != null;
    }

    public CommandNode nextNode() {
        CommandNode node = this.cursor;
        if (this.cursor != null) {
            this.cursor = this.cursor.getRight();
        }
        return node;
    }

    @Override
    public void remove() {
        // Removes the node the next call to next() would return, not the one last returned. The
        // cursor then moves to that node's left neighbour if it has one, otherwise its right.
        if (this.cursor != null) {
            CommandNode node = this.cursor;
            if (this.cursor.getLeft() != null) {
                this.cursor = this.cursor.getLeft();
            } else {
                this.cursor = this.cursor.getRight();
            }
            node.remove();
        }
    }
}
