/*
 * Writes and reads a bm as two bare i32 values in a fixed order, with no field ids and no bitset,
 * so read must consume them exactly as write emits them.
 */
package app.download;

import analytics.bm;
import analytics.dv;

public class TrafficTupleScheme extends TupleScheme<bm> {

	TrafficTupleScheme()
    {
    }

    @Override
    public void write(Protocol prot, bm struct) throws dv
    {
        TupleProtocol oprot = (TupleProtocol) prot;
        oprot.writeI32(struct.a);
        oprot.writeI32(struct.b);
    }

    @Override
    public void read(Protocol prot, bm struct) throws dv
    {
        TupleProtocol iprot = (TupleProtocol) prot;
        struct.a = iprot.readI32();
        struct.a(true);
        struct.b = iprot.readI32();
        struct.b(true);
    }
}
