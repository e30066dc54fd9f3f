/*
 * Reads and writes a bm holding two i32 fields, ids 1 and 2, as a tagged field stream; write and
 * read cast the general ch argument to bm before delegating. readStruct rejects input that lacks
 * either field. Both directions call struct.c(): after the checks when reading, and before any
 * output when writing.
 */
package app.download;

import analytics.bm;
import analytics.ch;
import analytics.cn_2;
import analytics.dh;
import analytics.dv;

public class TrafficStandardScheme extends StandardScheme {

	TrafficStandardScheme()
    {
    }

	@Override
	public void write(Protocol oprot, ch struct) throws dv
	{
		writeStruct(oprot, (bm) struct);
	}

	@Override
	public void read(Protocol iprot, ch struct) throws cn_2
	{
		readStruct(iprot, (bm) struct);
	}

	public void readStruct(Protocol iprot, bm struct) throws cn_2
    {
        iprot.readStructBegin();
        while (true)
        {
            FieldHeader schemeField = iprot.readFieldBegin();
            // type 0 marks the end of the struct
            if (schemeField.type == 0)
            { 
                break;
            }
            // field type 8 = i32
            switch (schemeField.id)
            {
        		// A wrong type code for id 1 or 2 is skipped rather than read, which leaves that
        		// member untouched.
        		case 1:
        			if (schemeField.type == 8)
        			{
        				struct.a = iprot.readI32();
        				struct.a(true);
        			}
        			else
        			{
        				ProtocolUtil.skip(iprot, schemeField.type);
        			}
        			break;
        		case 2:
        			if (schemeField.type == 8)
        			{
        				struct.b = iprot.readI32();
        				struct.b(true);
        			}
        			else
        			{
        				ProtocolUtil.skip(iprot, schemeField.type);
        			}
        			break;
                // Other ids are skipped by type, so the reader keeps its place in the stream.
                default:
                    ProtocolUtil.skip(iprot, schemeField.type);
            }
            iprot.readFieldEnd();
        }
        iprot.readStructEnd();
        
        // check for required fields
        if (!struct.a())
		{
			throw new dh("Required field 'upload_traffic' was not found in serialized data! Struct: " + this.toString());
		}
        if (!struct.b())
		{
			throw new dh("Required field 'download_traffic' was not found in serialized data! Struct: " + this.toString());
		}
        struct.c();
    }

    public void writeStruct(Protocol oprot, bm struct) throws dv
    {
        struct.c();

        oprot.writeStructBegin(bm.d());
        // Both fields are always written with no presence test, because int members cannot be
        // null.
        oprot.writeFieldBegin(bm.e());
        oprot.writeI32(struct.a);
        oprot.writeFieldEnd();
        oprot.writeFieldBegin(bm.f());
        oprot.writeI32(struct.b);
        oprot.writeFieldEnd();
        oprot.writeFieldStop();
        oprot.writeStructEnd();
    }
}
