/*
 * Holds one ItemView and sets its host and selection flag; setHost must come before getElement
 * because building the views reads the host's context.
 */
package app.download;

public class ItemElementWrapper {
    private ItemView element;

    /**
     * Rejects a null element so later setters never dereference null.
     */
    protected final void setElement(ItemView thisElement) throws InstantiationException {
        element = thisElement;
        if (element == null) throw new InstantiationException("Create element fail");
    }

    public void setHost(AppContextProvider host) {
        element.host = host;
    }

    public void setFlag(boolean seleted) {
        element.selected = seleted;
    }

    protected ItemElementWrapper() {
    }

    /**
     * Each call rebuilds the item's views, replacing its layout, so callers should keep the
     * returned element instead of calling again.
     */
    public ItemView getElement() {
        ItemView element = this.element;
        ItemView.inflateViewsOf(element);
        return element;
    }
}
