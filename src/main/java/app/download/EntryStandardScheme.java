/*
 * Reads and writes a u.aly.bb struct as tagged fields: fields 1 and 3 are strings and field 2 is a
 * 64-bit integer. The generic read and write overrides cast the struct and pass it to the public
 * readStruct and writeStruct. Reading accepts fields in any order and skips any it does not
 * recognise. It then throws if 'ts' never arrived.
 */
package app.download;

public class EntryStandardScheme
  extends StandardScheme
{
  EntryStandardScheme() {}

  @Override
  public void write(Protocol paramProtocol, u.aly.ch paramStruct)
    throws u.aly.cn_2
  {
    writeStruct(paramProtocol, (u.aly.bb)paramStruct);
  }

  @Override
  public void read(Protocol paramProtocol, u.aly.ch paramStruct)
    throws u.aly.cn_2
  {
    readStruct(paramProtocol, (u.aly.bb)paramStruct);
  }

  public void readStruct(Protocol paramProtocol, u.aly.bb paramEntry)
    throws u.aly.cn_2
  {
    paramProtocol.readStructBegin();
    // The loop runs until a header of type 0 arrives. If an id repeats, the later value overwrites
    // the earlier one.
    for (;;)
    {
      FieldHeader localFieldHeader = paramProtocol.readFieldBegin();
      if (localFieldHeader.type == 0) {
        break;
      }
      switch (localFieldHeader.id)
      {
      case 1: 
        // If a known id arrives with a different type, ProtocolUtil.skip passes over its value
        // instead of reading it with the wrong read method.
        if (localFieldHeader.type == 11)
        {
          paramEntry.a = paramProtocol.readString();
          paramEntry.a(true);
        }
        else
        {
          ProtocolUtil.skip(paramProtocol, localFieldHeader.type);
        }
        break;
      case 2: 
        if (localFieldHeader.type == 10)
        {
          paramEntry.b = paramProtocol.readI64();
          paramEntry.b(true);
        }
        else
        {
          ProtocolUtil.skip(paramProtocol, localFieldHeader.type);
        }
        break;
      case 3: 
        if (localFieldHeader.type == 11)
        {
          paramEntry.c = paramProtocol.readString();
          paramEntry.c(true);
        }
        else
        {
          ProtocolUtil.skip(paramProtocol, localFieldHeader.type);
        }
        break;
      default: 
        ProtocolUtil.skip(paramProtocol, localFieldHeader.type);
        break;
      }
      paramProtocol.readFieldEnd();
    }
    paramProtocol.readStructEnd();
    // Only 'ts' is checked. Fields 1 and 3 may be absent and then keep whatever the struct held
    // before the read.
    if (!paramEntry.d()) {
      throw new u.aly.dh("Required field 'ts' was not found in serialized data! Struct: " + toString());
    }
    paramEntry.f();
  }
  
  public void writeStruct(Protocol paramProtocol, u.aly.bb paramEntry)
    throws u.aly.cn_2
  {
    paramEntry.f();
    paramProtocol.writeStructBegin(u.aly.bb.g());
    // Field 1 is written only when it is non-null and b() also returns true. Field 2 is written
    // every time, and field 3 whenever it is non-null.
    if ((paramEntry.a != null) && (paramEntry.b()))
    {
      paramProtocol.writeFieldBegin(u.aly.bb.h());
      paramProtocol.writeString(paramEntry.a);
      paramProtocol.writeFieldEnd();
    }
    paramProtocol.writeFieldBegin(u.aly.bb.i());
    paramProtocol.writeI64(paramEntry.b);
    paramProtocol.writeFieldEnd();
    if (paramEntry.c != null)
    {
      paramProtocol.writeFieldBegin(u.aly.bb.j());
      paramProtocol.writeString(paramEntry.c);
      paramProtocol.writeFieldEnd();
    }
    // The stop marker closes the field list that readStruct loops over.
    paramProtocol.writeFieldStop();
    paramProtocol.writeStructEnd();
  }
}
