/*
 * Writes and reads a bl in a compact positional form with no field headers. Fields 1 to 4 always
 * come first in a fixed order, then a three-bit set records which of the two lists and the nested
 * bm follow. Because nothing is tagged, read must consume the values in exactly the order write
 * produced them.
 */
package app.download;

import java.util.ArrayList;
import java.util.BitSet;

import analytics.be;
import analytics.bg;
import analytics.bl;
import analytics.bm;
import analytics.cn_2;

public class ReportTupleScheme extends TupleScheme<bl> {

	ReportTupleScheme()
    {
    }

    @Override
    public void write(Protocol prot, bl struct) throws cn_2
    {
        // The cast requires a TupleProtocol; any other Protocol makes it throw ClassCastException.
        TupleProtocol oprot = (TupleProtocol) prot;
        oprot.writeString(struct.a);
        oprot.writeI64(struct.b);
        oprot.writeI64(struct.c);
        oprot.writeI64(struct.d);

        // Bits 0, 1 and 2 stand for e_2, f and g. For example, with only f and g present, bits 1
        // and 2 are set, and f's size and elements come before g.
        BitSet optionals = new BitSet();
        if (struct.e())
		{
			optionals.set(0);
		}
		if (struct.f())
		{
			optionals.set(1);
		}
        if (struct.g())
        {
            optionals.set(2);
        }
        oprot.writeBitSet(optionals, 3);
        if (struct.e())
        {
			oprot.writeI32(struct.e_2.size());
			for(bg item : struct.e_2)
			{
				item.b(oprot);
			}
        }
		if (struct.f())
		{
			oprot.writeI32(struct.f.size());
			for(be event : struct.f)
			{
				event.b(oprot);
			}
		}
        if (struct.g())
        {
            struct.g.b(oprot);
        }
    }

    @Override
    public void read(Protocol prot, bl struct) throws cn_2
    {
        TupleProtocol iprot = (TupleProtocol) prot;
        struct.a = iprot.readString();
        struct.a(true);
        struct.b = iprot.readI64();
        struct.b(true);
        struct.c = iprot.readI64();
        struct.c(true);
        struct.d = iprot.readI64();
        struct.d(true);
        // Exactly three bits are read to match writeBitSet(optionals, 3), and the optional parts
        // are then read in bit order.
        BitSet incoming = iprot.readBitSet(3);
        if (incoming.get(0))
		{
			{
				// element type 12 = struct
				FieldHeader2 itemList = new FieldHeader2((byte) 12, iprot.readI32());
				struct.e_2 = new ArrayList<bg>(itemList.id);
				for (int i = 0; i < itemList.id; ++i)
				{
					bg item;
					item = new bg();
					item.a(iprot);
					struct.e_2.add(item);
				}
			}
			struct.e(true);
		}
        if (incoming.get(1))
		{
			{
				FieldHeader2 eventList = new FieldHeader2((byte) 12, iprot.readI32());
				struct.f = new ArrayList<be>(eventList.id);
				for (int i = 0; i < eventList.id; ++i)
				{
					be event;
					event = new be();
					event.a(iprot);
					struct.f.add(event);
				}
			}
			struct.f(true);
		}
        if (incoming.get(2))
        {
            struct.g = new bm();
            struct.g.a(iprot);
            struct.g(true);
        }
    }
}
