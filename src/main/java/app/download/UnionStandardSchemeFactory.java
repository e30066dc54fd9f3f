package app.download;

/**
 * Each getScheme call returns a new scheme instance.
 */
public class UnionStandardSchemeFactory implements SchemeFactory {

    private UnionStandardSchemeFactory() {
    }

    /**
     * The EmptyParam argument is ignored and only selects this public constructor.
     */
    public UnionStandardSchemeFactory(EmptyParam arg) {
        this();
    }

    @Override
    public ProtocolScheme getScheme() {
        return getStandardScheme();
    }

    public UnionStandardScheme getStandardScheme() {
        return new UnionStandardScheme();
    }

}
