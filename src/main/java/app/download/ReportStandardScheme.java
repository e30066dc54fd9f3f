/*
 * Reads and writes one bl value as a tagged field stream over a Protocol, where each field carries
 * an id and a type code, so readStruct accepts fields in any order and skips unknown ones. write
 * and read take the general ch type, cast it to bl and delegate to writeStruct and readStruct.
 * Fields 1 to 4 are a string and three i64 values, 5 and 6 are lists of bg and be, and 7 is a
 * nested bm. Both directions call struct.h(): writeStruct calls it before emitting anything, and
 * readStruct calls it only after the required-field checks pass.
 */
package app.download;

import java.util.ArrayList;

import analytics.be;
import analytics.bg;
import analytics.bl;
import analytics.bm;
import analytics.ch;
import analytics.cn_2;
import analytics.dh;

public class ReportStandardScheme extends StandardScheme {

	ReportStandardScheme()
    {
    }

	/**
	 * The cast throws ClassCastException when struct is not a bl, so this scheme must only be
	 * paired with that type.
	 */
	@Override
	public void write(Protocol oprot, ch struct) throws cn_2
	{
		writeStruct(oprot, (bl) struct);
	}

	@Override
	public void read(Protocol iprot, ch struct) throws cn_2
	{
		readStruct(iprot, (bl) struct);
	}

	public void readStruct(Protocol iprot, bl struct) throws cn_2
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
            // field types: 10 = i64, 11 = string, 12 = struct, 15 = list
            switch (schemeField.id)
            {
        		// A matching id with an unexpected type code is skipped instead of read, which
        		// leaves that member as it was.
        		case 1:
        			if (schemeField.type == 11)
        			{
        				struct.a = iprot.readString();
        				struct.a(true);
        			}
        			else
        			{
        				ProtocolUtil.skip(iprot, schemeField.type);
        			}
        			break;
                case 2:
                    if (schemeField.type == 10)
                    {
                        struct.b = iprot.readI64();
                        struct.b(true);
                    }
                    else
                    { 
                        ProtocolUtil.skip(iprot, schemeField.type);
                    }
                    break;
                case 3:
                    if (schemeField.type == 10)
                    {
                        struct.c = iprot.readI64();
                        struct.c(true);
                    }
                    else
                    { 
                        ProtocolUtil.skip(iprot, schemeField.type);
                    }
                    break;
                case 4:
                    if (schemeField.type == 10)
                    {
                        struct.d = iprot.readI64();
                        struct.d(true);
                    }
                    else
                    { 
                        ProtocolUtil.skip(iprot, schemeField.type);
                    }
                    break;
        		case 5:
        			if (schemeField.type == 15)
        			{
        				{
        					// The header's id member carries the element count and also presizes
        					// the ArrayList. A count of 0 gives an empty list that is still marked
        					// through struct.e(true), and a negative count makes the ArrayList
        					// constructor throw IllegalArgumentException.
        					FieldHeader2 itemList = iprot.readListBegin();
        					struct.e_2 = new ArrayList<bg>(itemList.id);
        					for (int i = 0; i < itemList.id; ++i)
        					{
        						bg item;
        						item = new bg();
        						item.a(iprot);
        						struct.e_2.add(item);
        					}
        					iprot.readListEnd();
        				}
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
        					FieldHeader2 eventList = iprot.readListBegin();
        					struct.f = new ArrayList<be>(eventList.id);
        					for (int i = 0; i < eventList.id; ++i)
        					{
        						be event;
        						event = new be();
        						event.a(iprot);
        						struct.f.add(event);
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
        			if (schemeField.type == 12)
        			{
        				struct.g = new bm();
        				struct.g.a(iprot);
        				struct.g(true);
        			}
        			else
        			{
        				ProtocolUtil.skip(iprot, schemeField.type);
        			}
        			break;
                // Ids without a case are skipped by type, so the reader passes over them without
                // losing its place in the stream.
                default:
                    ProtocolUtil.skip(iprot, schemeField.type);
            }
            iprot.readFieldEnd();
        }
        iprot.readStructEnd();
        
        // check for required fields
        if (!struct.a())
		{
			throw new dh("Required field 'start_time' was not found in serialized data! Struct: " + this.toString());
		}
        if (!struct.b())
        {
            throw new dh("Required field 'end_time' was not found in serialized data! Struct: " + this.toString());
        }
        if (!struct.c())
        {
            throw new dh("Required field 'duration' was not found in serialized data! Struct: " + this.toString());
        }
        struct.h();
    }

    public void writeStruct(Protocol oprot, bl struct) throws cn_2
    {
        struct.h();

        // Field 1 is emitted only when the string is non-null, whereas fields 2 to 4 are always
        // written, even when they hold zero.
        oprot.writeStructBegin(bl.i());
        if (struct.a != null)
        {
            oprot.writeFieldBegin(bl.j());
            oprot.writeString(struct.a);
            oprot.writeFieldEnd();
        }
        oprot.writeFieldBegin(bl.k());
        oprot.writeI64(struct.b);
        oprot.writeFieldEnd();
        oprot.writeFieldBegin(bl.l());
        oprot.writeI64(struct.c);
        oprot.writeFieldEnd();
        oprot.writeFieldBegin(bl.m());
        oprot.writeI64(struct.d);
        oprot.writeFieldEnd();
        // Each list and the nested struct needs both a non-null reference and a true result from
        // struct.e(), f() or g(). An empty list that passes both tests is still written, with a
        // count of 0.
        if (struct.e_2 != null && struct.e())
        {
        	oprot.writeFieldBegin(bl.n());
			{
				// The list header declares element type 12 and the size, and the elements follow
				// in iteration order, which is the order readStruct adds them back in.
				oprot.writeListBegin(new FieldHeader2((byte) 12, struct.e_2.size()));
				for(bg item : struct.e_2)
				{
					item.b(oprot);
				}
				oprot.writeListEnd();
			}
			oprot.writeFieldEnd();
        }
        if (struct.f != null && struct.f())
        {
        	oprot.writeFieldBegin(bl.o());
			{
				oprot.writeListBegin(new FieldHeader2((byte) 12, struct.f.size()));
				for(be event : struct.f)
				{
					event.b(oprot);
				}
				oprot.writeListEnd();
			}
			oprot.writeFieldEnd();
        }
        if (struct.g != null && struct.g())
        {
            oprot.writeFieldBegin(bl.p());
            struct.g.b(oprot);
            oprot.writeFieldEnd();
        }
        // The stop marker closes the field sequence so the reader's loop can end before
        // readStructEnd.
        oprot.writeFieldStop();
        oprot.writeStructEnd();
    }
}
