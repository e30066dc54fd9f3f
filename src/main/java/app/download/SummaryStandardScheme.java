/*
 * Reads and writes a bn as a tagged field stream of eleven fields, each carrying an id and a type
 * code, so readStruct takes them in any order and skips what it does not recognise. Ids 1 to 5 and
 * 8 to 11 are nested structs, each created fresh and handed iprot through its a method, while 6
 * and 7 are lists of bc and bl values. write and read cast the general ch argument to bn before
 * delegating. readStruct checks no required fields and ends by calling struct.k(), which
 * writeStruct also calls before emitting anything.
 */
package app.download;

import java.util.ArrayList;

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
import analytics.ch;
import analytics.cn_2;

public class SummaryStandardScheme extends StandardScheme {

	SummaryStandardScheme()
    {
    }

	/**
	 * Passing anything but a bn makes the cast throw ClassCastException.
	 */
	@Override
	public void write(Protocol oprot, ch struct) throws cn_2
	{
		writeStruct(oprot, (bn) struct);
	}

	@Override
	public void read(Protocol iprot, ch struct) throws cn_2
	{
		readStruct(iprot, (bn) struct);
	}

	public void readStruct(Protocol iprot, bn struct) throws cn_2
    {
        iprot.readStructBegin();
        // Each pass consumes one field header, then its value or a skip, then the field end, until
        // the end marker arrives.
        while (true)
        {
            FieldHeader schemeField = iprot.readFieldBegin();
            // type 0 marks the end of the struct
            if (schemeField.type == 0)
            {
                break;
            }
            // field types: 12 = struct, 15 = list
            switch (schemeField.id)
            {
        		// Every case follows one pattern. On a matching type code, a new object replaces
        		// the old member and is given iprot; otherwise the value is skipped and the member
        		// is left unchanged.
        		case 1:
        			if (schemeField.type == 12)
        			{
        				struct.a = new ap();
        				struct.a.a(iprot);
        				struct.a(true);
        			}
        			else
        			{
        				ProtocolUtil.skip(iprot, schemeField.type);
        			}
        			break;
        		case 2:
        			if (schemeField.type == 12)
        			{
        				struct.b = new ao();
        				struct.b.a(iprot);
        				struct.b(true);
        			}
        			else
        			{
        				ProtocolUtil.skip(iprot, schemeField.type);
        			}
        			break;
        		case 3:
        			if (schemeField.type == 12)
        			{
        				struct.c = new ar();
        				struct.c.a(iprot);
        				struct.c(true);
        			}
        			else
        			{
        				ProtocolUtil.skip(iprot, schemeField.type);
        			}
        			break;
        		case 4:
        			if (schemeField.type == 12)
        			{
        				struct.d = new bf();
        				struct.d.a(iprot);
        				struct.d(true);
        			}
        			else
        			{
        				ProtocolUtil.skip(iprot, schemeField.type);
        			}
        			break;
        		case 5:
        			if (schemeField.type == 12)
        			{
        				struct.e_2 = new am();
        				struct.e_2.a(iprot);
        				struct.e(true);
        			}
        			else
        			{
        				ProtocolUtil.skip(iprot, schemeField.type);
        			}
        			break;
        		case 6:
        			if (schemeField.type == 15)
        			{
        				{
        					// The header's id member carries the element count and presizes the
        					// list. A count of 0 gives an empty list that is still flagged through
        					// struct.f(true), and a negative count makes the ArrayList constructor
        					// throw IllegalArgumentException.
        					FieldHeader2 entryList = iprot.readListBegin();
        					struct.f = new ArrayList<bc>(entryList.id);
        					for (int i = 0; i < entryList.id; ++i)
        					{
        						bc entry;
        						entry = new bc();
        						entry.a(iprot);
        						struct.f.add(entry);
        					}
        					iprot.readListEnd();
        				}
        				struct.f(true);
        			}
        			else
        			{
        				ProtocolUtil.skip(iprot, schemeField.type);
        			}
        			break;
        		case 7:
        			if (schemeField.type == 15)
        			{
        				{
        					// Each new bl is given iprot through report.a before the next one is
        					// created, and an exception from any element ends the whole read.
        					FieldHeader2 reportList = iprot.readListBegin();
        					struct.g = new ArrayList<bl>(reportList.id);
        					for (int i = 0; i < reportList.id; ++i)
        					{
        						bl report;
        						report = new bl();
        						report.a(iprot);
        						struct.g.add(report);
        					}
        					iprot.readListEnd();
        				}
        				struct.g(true);
        			}
        			else
        			{
        				ProtocolUtil.skip(iprot, schemeField.type);
        			}
        			break;
        		case 8:
        			if (schemeField.type == 12)
        			{
        				struct.h = new ba();
        				struct.h.a(iprot);
        				struct.h(true);
        			}
        			else
        			{
        				ProtocolUtil.skip(iprot, schemeField.type);
        			}
        			break;
        		case 9:
        			if (schemeField.type == 12)
        			{
        				struct.i = new az();
        				struct.i.a(iprot);
        				struct.i(true);
        			}
        			else
        			{
        				ProtocolUtil.skip(iprot, schemeField.type);
        			}
        			break;
        		case 10:
        			if (schemeField.type == 12)
        			{
        				struct.j = new an();
        				struct.j.a(iprot);
        				struct.j(true);
        			}
        			else
        			{
        				ProtocolUtil.skip(iprot, schemeField.type);
        			}
        			break;
        		case 11:
        			if (schemeField.type == 12)
        			{
        				struct.k = new aq();
        				struct.k.a(iprot);
        				struct.k(true);
        			}
        			else
        			{
        				ProtocolUtil.skip(iprot, schemeField.type);
        			}
        			break;
                // Ids outside 1 to 11 are skipped by type, so the reader keeps its place in the
                // stream.
                default:
                    ProtocolUtil.skip(iprot, schemeField.type);
            }
            iprot.readFieldEnd();
        }
        iprot.readStructEnd();
        
        // No check for absent fields runs here, so a stream that carries only the end marker is
        // read without complaint from this method.
        struct.k();
    }

    public void writeStruct(Protocol oprot, bn struct) throws cn_2
    {
        struct.k();

        oprot.writeStructBegin(bn.l());
        // Ids 1 to 4 depend only on a non-null member, while 5 to 11 also need the flag accessor
        // named in each condition. A null member is left out of the output rather than written as
        // empty.
        if (struct.a != null)
        {
            oprot.writeFieldBegin(bn.m());
            struct.a.b(oprot);
            oprot.writeFieldEnd();
        }
        if (struct.b != null)
        {
        	oprot.writeFieldBegin(bn.n());
			struct.b.b(oprot);
			oprot.writeFieldEnd();
        }
        if (struct.c != null)
        {
        	oprot.writeFieldBegin(bn.o());
			struct.c.b(oprot);
			oprot.writeFieldEnd();
        }
        if (struct.d != null)
        {
        	oprot.writeFieldBegin(bn.p());
			struct.d.b(oprot);
			oprot.writeFieldEnd();
        }
        if (struct.e_2 != null && struct.a())
        {
        	oprot.writeFieldBegin(bn.q());
			struct.e_2.b(oprot);
			oprot.writeFieldEnd();
        }
        if (struct.f != null && struct.d())
        {
        	oprot.writeFieldBegin(bn.r());
			{
				// The list header gives element type 12 and the current size, and the elements
				// follow in iteration order, which readStruct rebuilds into a new ArrayList.
				oprot.writeListBegin(new FieldHeader2((byte) 12, struct.f.size()));
				for(bc entry : struct.f)
				{
					entry.b(oprot);
				}
				oprot.writeListEnd();
			}
			oprot.writeFieldEnd();
        }
        if (struct.g != null && struct.f())
        {
        	oprot.writeFieldBegin(bn.s());
			{
				oprot.writeListBegin(new FieldHeader2((byte) 12, struct.g.size()));
				for(bl report : struct.g)
				{
					report.b(oprot);
				}
				oprot.writeListEnd();
			}
			oprot.writeFieldEnd();
        }
        if (struct.h != null && struct.g())
        {
        	oprot.writeFieldBegin(bn.t());
			struct.h.b(oprot);
			oprot.writeFieldEnd();
        }
        if (struct.i != null && struct.h())
        {
        	oprot.writeFieldBegin(bn.u());
			struct.i.b(oprot);
			oprot.writeFieldEnd();
        }
        if (struct.j != null && struct.i())
        {
        	oprot.writeFieldBegin(bn.v());
			struct.j.b(oprot);
			oprot.writeFieldEnd();
        }
        if (struct.k != null && struct.j())
        {
        	oprot.writeFieldBegin(bn.w());
			struct.k.b(oprot);
			oprot.writeFieldEnd();
        }
        // The stop marker ends the field sequence that readStruct loops over.
        oprot.writeFieldStop();
        oprot.writeStructEnd();
    }
}
