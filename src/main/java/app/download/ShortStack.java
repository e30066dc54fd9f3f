package app.download;

/**
 * Growable stack of primitive shorts. top is the index of the last pushed element, and -1 means
 * empty.
 */
public class ShortStack {

    private int top = -1;
    private short[] elements;

    public ShortStack(int initialCapacity) {
        this.elements = new short[initialCapacity];
    }

    /**
     * Callers must not pop when empty. With top at -1 this reads index -1 and throws.
     */
    public short pop() {
        return elements[top--];
    }

    public void push(short value) {
        if (elements.length == top + 1) {
            grow();
        }
        elements[++top] = value;
    }

    private void grow() {
        // Doubles the capacity, so a stack of 4 grows to 8 on the fifth push.
        final short[] grown = new short[elements.length * 2];
        System.arraycopy(elements, 0, grown, 0, elements.length);
        elements = grown;
    }

    /**
     * Only resets top. Old values stay in the array and still show in toString.
     */
    public void clear() {
        this.top = -1;
    }

    @Override
    public String toString() {
        final StringBuilder sb = new StringBuilder();
        sb.append("<ShortStack vector:[");
        // Prints the whole backing array, including slots above top, and marks the top slot as
        // >>n<<.
        for (int i = 0; i < elements.length; ++i) {
            if (0 != i) {
                sb.append(" ");
            }
            if (i == top) {
                sb.append(">>");
            }
            sb.append(elements[i]);
            if (i == top) {
                sb.append("<<");
            }
        }
        sb.append("]>");
        return sb.toString();
    }

}
