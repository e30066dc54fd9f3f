/*
 * Writes and reads a bn positionally, without field ids. The four nested values a to d always come
 * first, then a seven-bit set, then only the optional parts whose bits are set, in bit order. The
 * reader creates each nested object fresh in that same order, so any change to the sequence in
 * write must be mirrored in read.
 */
package app.download;

import java.util.ArrayList;
import java.util.BitSet;

import analytics.am;
import analytics.an;
import analytics.ao;
import analytics.ap;
import analytics.aq;
import analytics.ar;
import analytics.az;
import analytics.ba;
import analytics.bc;
import analytics.bf;
import analytics.bl;
import analytics.bn;
import analytics.cn_2;

public class SummaryTupleScheme extends TupleScheme<bn> {

	SummaryTupleScheme()
    {
    }

    @Override
    public void write(Protocol prot, bn struct) throws cn_2
    {
        TupleProtocol oprot = (TupleProtocol) prot;
        // The four leading members are written with no null check, so each must be set before
        // write is called or a NullPointerException follows.
        struct.a.b(oprot);
        struct.b.b(oprot);
        struct.c.b(oprot);
        struct.d.b(oprot);
        // Bit 0 pairs with e_2, bit 1 with list f and bit 2 with list g, and bits 3 to 6 pair with
        // h, i, j and k.
        BitSet optionals = new BitSet();
        if (struct.a())
		{
			optionals.set(0);
		}
		if (struct.d())
		{
			optionals.set(1);
		}
		if (struct.f())
		{
			optionals.set(2);
		}
		if (struct.g())
		{
			optionals.set(3);
		}
		if (struct.h())
		{
			optionals.set(4);
		}
		if (struct.i())
		{
			optionals.set(5);
		}
		if (struct.j())
		{
			optionals.set(6);
		}
		oprot.writeBitSet(optionals, 7);
        // Optional parts follow in bit order. For example, with bits 1 and 4 set, f's count and
        // entries come first and then i.
        if (struct.a())
		{
			struct.e_2.b(oprot);
		}
		if (struct.d())
		{
			oprot.writeI32(struct.f.size());
			for(bc entry : struct.f)
			{
				entry.b(oprot);
			}
		}
		if (struct.f())
		{
			oprot.writeI32(struct.g.size());
			for(bl report : struct.g)
			{
				report.b(oprot);
			}
		}
		if (struct.g())
		{
			struct.h.b(oprot);
		}
		if (struct.h())
		{
			struct.i.b(oprot);
		}
		if (struct.i())
		{
			struct.j.b(oprot);
		}
		if (struct.j())
		{
			struct.k.b(oprot);
		}
    }

    @Override
    public void read(Protocol prot, bn struct) throws cn_2
    {
        TupleProtocol iprot = (TupleProtocol) prot;
        struct.a = new ap();
        struct.a.a(iprot);
        struct.a(true);
        struct.b = new ao();
        struct.b.a(iprot);
        struct.b(true);
        struct.c = new ar();
        struct.c.a(iprot);
        struct.c(true);
        struct.d = new bf();
        struct.d.a(iprot);
        struct.d(true);
        // Seven bits are read to match writeBitSet(optionals, 7), and each set bit triggers a read
        // in the order write used.
        BitSet incoming = iprot.readBitSet(7);
        if (incoming.get(0))
		{
			struct.e_2 = new am();
			struct.e_2.a(iprot);
			struct.e(true);
		}
		// A list arrives as an i32 count followed by its elements. The count both sizes the
		// ArrayList and bounds the loop, and a negative count makes the constructor throw
		// IllegalArgumentException.
		if (incoming.get(1))
		{
			{
				// element type 12 = struct
				FieldHeader2 entryList = new FieldHeader2((byte) 12, iprot.readI32());
				struct.f = new ArrayList<bc>(entryList.id);
				for (int i = 0; i < entryList.id; ++i)
				{
					bc entry;
					entry = new bc();
					entry.a(iprot);
					struct.f.add(entry);
				}
			}
			struct.f(true);
		}
		if (incoming.get(2))
		{
			{
				FieldHeader2 reportList = new FieldHeader2((byte) 12, iprot.readI32());
				struct.g = new ArrayList<bl>(reportList.id);
				for (int i = 0; i < reportList.id; ++i)
				{
					bl report;
					report = new bl();
					report.a(iprot);
					struct.g.add(report);
				}
			}
			struct.g(true);
		}
		if (incoming.get(3))
		{
			struct.h = new ba();
			struct.h.a(iprot);
			struct.h(true);
		}
		if (incoming.get(4))
		{
			struct.i = new az();
			struct.i.a(iprot);
			struct.i(true);
		}
		if (incoming.get(5))
		{
			struct.j = new an();
			struct.j.a(iprot);
			struct.j(true);
		}
		if (incoming.get(6))
		{
			struct.k = new aq();
			struct.k.a(iprot);
			struct.k(true);
		}
    }
}
