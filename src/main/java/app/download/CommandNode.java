/*
 * Contract for a value-carrying node of a doubly linked list that exposes its neighbours and can
 * splice, unlink and locate nodes from any position; iterating it yields nodes.
 */
package app.download;

public interface CommandNode<T> extends Iterable<CommandNode<T>> {
    CommandNode<T> get(int i);

    CommandNode<T> getLeft();

    CommandNode<T> getRight();

    T getValue();

    int indexOf();

    void insertLeft(CommandNode<T> commandNode);

    void insertRight(CommandNode<T> commandNode);

    CommandNode<T> first();

    CommandNode<T> last();

    CommandNode<T> remove();

    void setLeft(CommandNode<T> commandNode);

    void setRight(CommandNode<T> commandNode);

    int size();
}
