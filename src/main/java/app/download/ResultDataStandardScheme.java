/*
 * Reads and writes a u.aly.ba struct as tagged fields: field 1 is a map from string keys to
 * u.aly.bb values, field 2 is a 32-bit integer and field 3 is a string. This class only frames the
 * map. Each value is handed to its own a(protocol) to read and b(protocol) to write. The read and
 * write overrides cast the struct and delegate to readStruct and writeStruct. readStruct throws if
 * 'version' was never read.
 */
package app.download;

import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;

public class ResultDataStandardScheme
  extends StandardScheme
{
  ResultDataStandardScheme() {}

  @Override
  public void write(Protocol paramProtocol, u.aly.ch paramStruct)
    throws u.aly.cn_2
  {
    writeStruct(paramProtocol, (u.aly.ba)paramStruct);
  }

  @Override
  public void read(Protocol paramProtocol, u.aly.ch paramStruct)
    throws u.aly.cn_2
  {
    readStruct(paramProtocol, (u.aly.ba)paramStruct);
  }

  public void readStruct(Protocol paramProtocol, u.aly.ba paramResultData)
    throws u.aly.cn_2
  {
    paramProtocol.readStructBegin();
    for (;;)
    {
      FieldHeader localFieldHeader = paramProtocol.readFieldBegin();
      if (localFieldHeader.type == 0) {
        break;
      }
      switch (localFieldHeader.id)
      {
      case 1: 
        if (localFieldHeader.type == 13)
        {
          // A fresh HashMap replaces any earlier map. The header's size sets how many key-value
          // pairs are read, each key as a string and each value as a new u.aly.bb.
          MapHeader localMapHeader = paramProtocol.readMapBegin();
          paramResultData.a = new HashMap<>();
          for (int i = 0; i < localMapHeader.size; i++)
          {
            String str = paramProtocol.readString();
            u.aly.bb localEntry = new u.aly.bb();
            localEntry.a(paramProtocol);
            // A repeated key overwrites its earlier entry, so the map can end smaller than the
            // header's size. For example, a size of 3 with keys x, y, x yields two entries.
            paramResultData.a.put(str, localEntry);
          }
          paramProtocol.readMapEnd();
          paramResultData.a(true);
        }
        else
        {
          ProtocolUtil.skip(paramProtocol, localFieldHeader.type);
        }
        break;
      case 2: 
        if (localFieldHeader.type == 8)
        {
          paramResultData.b = paramProtocol.readI32();
          paramResultData.b(true);
        }
        else
        {
          ProtocolUtil.skip(paramProtocol, localFieldHeader.type);
        }
        break;
      case 3: 
        if (localFieldHeader.type == 11)
        {
          paramResultData.c = paramProtocol.readString();
          paramResultData.c(true);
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
    // Only 'version' is required. The map and field 3 may be absent.
    if (!paramResultData.d()) {
      throw new u.aly.dh("Required field 'version' was not found in serialized data! Struct: " + toString());
    }
    paramResultData.f();
  }
  
  public void writeStruct(Protocol paramProtocol, u.aly.ba paramResultData)
    throws u.aly.cn_2
  {
    paramResultData.f();
    paramProtocol.writeStructBegin(u.aly.ba.g());
    // The map is written only when it is non-null. Its header carries the key and value type bytes
    // and the entry count.
    if (paramResultData.a != null)
    {
      paramProtocol.writeFieldBegin(u.aly.ba.h());
      paramProtocol.writeMapBegin(new MapHeader((byte)11, (byte)12, paramResultData.a.size()));
      // Entries go out in the map's iteration order, each as its key string followed by the output
      // of the value's b(paramProtocol).
      Iterator localIterator = paramResultData.a.entrySet().iterator();
      while (localIterator.hasNext())
      {
        Map.Entry localEntry = (Map.Entry)localIterator.next();
        paramProtocol.writeString((String)localEntry.getKey());
        ((u.aly.bb)localEntry.getValue()).b(paramProtocol);
      }
      paramProtocol.writeMapEnd();
      paramProtocol.writeFieldEnd();
    }
    // Field 2 is always written, since it is a primitive. Field 3 is written only when it is
    // non-null.
    paramProtocol.writeFieldBegin(u.aly.ba.i());
    paramProtocol.writeI32(paramResultData.b);
    paramProtocol.writeFieldEnd();
    if (paramResultData.c != null)
    {
      paramProtocol.writeFieldBegin(u.aly.ba.j());
      paramProtocol.writeString(paramResultData.c);
      paramProtocol.writeFieldEnd();
    }
    paramProtocol.writeFieldStop();
    paramProtocol.writeStructEnd();
  }
}
