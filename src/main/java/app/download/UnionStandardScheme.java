package app.download;

/**
 * Standard encoding for unions: a struct holding exactly one field, followed by the stop marker.
 */
public class UnionStandardScheme extends StandardScheme {

    UnionStandardScheme() {
    }

    @Override
    public void write(Protocol oprot, u.aly.ch struct) throws u.aly.cn_2 {
        writeValue(oprot, (u.aly.cr) struct);
    }

    @Override
    public void read(Protocol iprot, u.aly.ch struct) throws u.aly.cn_2 {
        readValue(iprot, (u.aly.cr) struct);
    }

    /**
     * Both slots are cleared first, so an unknown field leaves the union unset and the field id
     * unset.
     */
    public void readValue(Protocol iprot, u.aly.cr struct) throws u.aly.cn_2 {
        struct.c = null;
        struct.b = null;

        iprot.readStructBegin();

        FieldHeader field = iprot.readFieldBegin();
        struct.b = struct.a(iprot, field);
        if (struct.b != null) {
            struct.c = struct.b(field.id);
        }
        iprot.readFieldEnd();
        // Consumes the stop field that follows the single value.
        iprot.readFieldBegin();
        iprot.readStructEnd();
    }

    public void writeValue(Protocol oprot, u.aly.cr struct) throws u.aly.cn_2 {
        // Writing requires both a value and a field id. An empty union throws rather than writing
        // a struct with no fields.
        if (struct.b() == null || struct.c() == null) {
            throw new u.aly.dh("Cannot write a TUnion with no set value!");
        }
        oprot.writeStructBegin(struct.a());
        oprot.writeFieldBegin(struct.a(struct.c));
        struct.c(oprot);
        oprot.writeFieldEnd();
        oprot.writeFieldStop();
        oprot.writeStructEnd();
    }

}
