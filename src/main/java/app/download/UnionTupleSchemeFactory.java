package app.download;

/**
 * Each getScheme call returns a new scheme instance.
 */
public class UnionTupleSchemeFactory implements SchemeFactory {

    private UnionTupleSchemeFactory() {
    }

    /**
     * The EmptyParam argument is ignored and only selects this public constructor.
     */
    public UnionTupleSchemeFactory(EmptyParam arg) {
        this();
    }

    @Override
    public ProtocolScheme getScheme() {
        return getTupleScheme();
    }

    public UnionTupleScheme getTupleScheme() {
        return new UnionTupleScheme();
    }

}
