package app.download;

/**
 * Compact union encoding: a 16-bit field id followed by the value, with no struct framing. It
 * cannot be read with the standard scheme.
 */
public class UnionTupleScheme extends TupleScheme {

    UnionTupleScheme() {
    }

    @Override
    public void write(Protocol oprot, u.aly.ch struct) throws u.aly.cn_2 {
        writeValue(oprot, (u.aly.cr) struct);
    }

    @Override
    public void read(Protocol iprot, u.aly.ch struct) throws u.aly.cn_2 {
        readValue(iprot, (u.aly.cr) struct);
    }

    public void readValue(Protocol iprot, u.aly.cr struct) throws u.aly.cn_2 {
        struct.c = null;
        struct.b = null;

        // The id is read directly here, since this encoding has no field header.
        short field = iprot.readI16();
        struct.b = struct.a(iprot, field);
        if (struct.b != null) {
            struct.c = struct.b(field);
        }
    }

    public void writeValue(Protocol oprot, u.aly.cr struct) throws u.aly.cn_2 {
        // The same rule as the standard scheme applies: an unset union cannot be written.
        if (struct.b() == null || struct.c() == null) {
            throw new u.aly.dh("Cannot write a TUnion with no set value!");
        }
        oprot.writeI16(struct.c.a());
        struct.d(oprot);
    }

}
