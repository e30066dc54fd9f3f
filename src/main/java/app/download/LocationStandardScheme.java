/*
 * Reads and writes a u.aly.be struct as tagged fields: fields 1 and 2 are doubles and field 3 is a
 * 64-bit integer. The read and write overrides cast the struct and delegate to readStruct and
 * writeStruct. All three fields are required. readStruct throws after its loop if 'lat', 'lng' or
 * 'ts' is missing, and writeStruct writes all three every time.
 */
package app.download;

public class LocationStandardScheme
  extends StandardScheme
{
  LocationStandardScheme() {}

  @Override
  public void write(Protocol paramProtocol, u.aly.ch paramStruct)
    throws u.aly.dv
  {
    writeStruct(paramProtocol, (u.aly.be)paramStruct);
  }

  @Override
  public void read(Protocol paramProtocol, u.aly.ch paramStruct)
    throws u.aly.cn_2
  {
    readStruct(paramProtocol, (u.aly.be)paramStruct);
  }

  public void readStruct(Protocol paramProtocol, u.aly.be paramLocation)
    throws u.aly.cn_2
  {
    paramProtocol.readStructBegin();
    for (;;)
    {
      // Fields may arrive in any order, and a header of type 0 ends the loop.
      FieldHeader localFieldHeader = paramProtocol.readFieldBegin();
      if (localFieldHeader.type == 0) {
        break;
      }
      switch (localFieldHeader.id)
      {
      case 1: 
        // Field 1 is read as a double only when its header type is 4. Any other type is skipped,
        // which leaves field 1 unread so the 'lat' check can fail.
        if (localFieldHeader.type == 4)
        {
          paramLocation.a = paramProtocol.readDouble();
          paramLocation.a(true);
        }
        else
        {
          ProtocolUtil.skip(paramProtocol, localFieldHeader.type);
        }
        break;
      case 2: 
        if (localFieldHeader.type == 4)
        {
          paramLocation.b = paramProtocol.readDouble();
          paramLocation.b(true);
        }
        else
        {
          ProtocolUtil.skip(paramProtocol, localFieldHeader.type);
        }
        break;
      case 3: 
        if (localFieldHeader.type == 10)
        {
          paramLocation.c = paramProtocol.readI64();
          paramLocation.c(true);
        }
        else
        {
          ProtocolUtil.skip(paramProtocol, localFieldHeader.type);
        }
        break;
      // Unknown ids are skipped as a whole, so extra fields do not stop the read.
      default: 
        ProtocolUtil.skip(paramProtocol, localFieldHeader.type);
        break;
      }
      paramProtocol.readFieldEnd();
    }
    paramProtocol.readStructEnd();
    // The checks run in field order. If both 'lat' and 'ts' are missing, only 'lat' is reported.
    if (!paramLocation.a()) {
      throw new u.aly.dh("Required field 'lat' was not found in serialized data! Struct: " + toString());
    }
    if (!paramLocation.b()) {
      throw new u.aly.dh("Required field 'lng' was not found in serialized data! Struct: " + toString());
    }
    if (!paramLocation.c()) {
      throw new u.aly.dh("Required field 'ts' was not found in serialized data! Struct: " + toString());
    }
    paramLocation.d();
  }
  
  public void writeStruct(Protocol paramProtocol, u.aly.be paramLocation)
    throws u.aly.dv
  {
    // d() runs before anything is written, just as readStruct calls it after reading.
    paramLocation.d();
    paramProtocol.writeStructBegin(u.aly.be.e());
    // No field has a null or flag check, since all three are primitives.
    paramProtocol.writeFieldBegin(u.aly.be.f());
    paramProtocol.writeDouble(paramLocation.a);
    paramProtocol.writeFieldEnd();
    paramProtocol.writeFieldBegin(u.aly.be.g());
    paramProtocol.writeDouble(paramLocation.b);
    paramProtocol.writeFieldEnd();
    paramProtocol.writeFieldBegin(u.aly.be.h());
    paramProtocol.writeI64(paramLocation.c);
    paramProtocol.writeFieldEnd();
    paramProtocol.writeFieldStop();
    paramProtocol.writeStructEnd();
  }
}
