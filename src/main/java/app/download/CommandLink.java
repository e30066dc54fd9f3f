/*
 * A doubly linked list node holding a value and left and right neighbours. There is no separate
 * head object, so first, last, size, indexOf and get work by walking the links from whichever node
 * they are called on. insertLeft and insertRight splice a node in, remove unlinks one, and
 * iteration always starts from the first node.
 */
package app.download;

import java.util.Iterator;

public class CommandLink<T> implements CommandNode<T> {
    private CommandNode<T> right;
    private final T value;

    @Override
    public CommandNode<T> getLeft() {
        return this.left;
    }

    @Override
    public void setLeft(CommandNode<T> left) {
        this.left = left;
    }

    private CommandNode<T> left;

    public CommandLink(T value) {
        this.value = value;
    }

    @Override
    public T getValue() {
        return this.value;
    }

    @Override
    public CommandNode<T> getRight() {
        return this.right;
    }

    @Override
    public void setRight(CommandNode<T> right) {
        this.right = right;
    }

    @Override
    public int size() {
        // Counts this node plus every node reachable to the right and then to the left; called on
        // B in A-B-C, one step each way gives 3.
        int size = 1;
        CommandNode next = getRight();
        while (next != null) {
            next = next.getRight();
            size++;
        }
        next = getLeft();
        while (next != null) {
            next = next.getLeft();
            size++;
        }
        return size;
    }

    @Override
    public int indexOf() {
        // Walks rightwards from first() counting steps until it reaches this node; called on C in
        // A-B-C it returns 2.
        CommandNode<T> first = first();
        int count = 0;
        do {
            if (first == this) {
                break;
            }
            first = first.getRight();
            count++;
        } while (first != null);
        return count;
    }

    @Override
    public void insertLeft(CommandNode<T> toInsert) {
        // This node's own left link is replaced last, so getLeft() still returns the old neighbour
        // while toInsert and that neighbour are rewired.
        toInsert.setRight(this);
        toInsert.setLeft(getLeft());
        if (getLeft() != null) {
            getLeft().setRight(toInsert);
        }
        setLeft(toInsert);
    }

    @Override
    public void insertRight(CommandNode<T> toInsert) {
        toInsert.setRight(getRight());
        toInsert.setLeft(this);
        if (getRight() != null) {
            getRight().setLeft(toInsert);
        }
        setRight(toInsert);
    }

    @Override
    public CommandNode<T> last() {
        CommandNode<T> last;
        for (last = this; last.getRight() != null; last = last.getRight()) {
        }
        return last;
    }

    @Override
    public CommandNode<T> first() {
        CommandNode<T> first;
        for (first = this; first.getLeft() != null; first = first.getLeft()) {
        }
        return first;
    }

    @Override
    public CommandNode<T> get(int index) {
        CommandNode<T> commandNode = first();
        int i = 0;
        while (commandNode != null) {
            if (i == index) {
                return commandNode;
            }
            i++;
            commandNode = commandNode.getRight();
        }
        return null;
    }

    @Override
    public CommandNode<T> remove() {
        // Joins the former neighbours to each other and detaches this node. It returns the first
        // node of what remains, reached through the old left neighbour if there is one and
        // otherwise the right, or null if this was the only node.
        CommandNode<T> focusAfterWork = null;
        CommandNode<T> left = getLeft();
        CommandNode<T> right = getRight();
        if (left != null) {
            left.setRight(getRight());
        }
        if (right != null) {
            right.setLeft(getLeft());
        }
        setRight(null);
        setLeft(null);
        if (left != null) {
            focusAfterWork = left.first();
        } else if (right != null) {
            focusAfterWork = right.first();
        }
        return focusAfterWork;
    }

    @Override
    public Iterator<CommandNode<T>> iterator() {
        return new TreeNodeIterator(this);
    }
}
