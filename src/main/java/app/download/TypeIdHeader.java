package app.download;

/**
 * Immutable pair of a type byte and an integer id.
 */
public final class TypeIdHeader {

    public final byte type;
    public final int id;
    
    /**
     * Defaults to type 0 and id 0.
     */
    public TypeIdHeader() {
    	this((byte) 0, 0);
    }

    public TypeIdHeader(byte type, int id) {
        this.type = type;
        this.id = id;
    }

}
