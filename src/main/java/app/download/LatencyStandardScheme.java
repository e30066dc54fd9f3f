/*
 * Reads and writes a u.aly.bd struct as tagged fields: field 1 is a 32-bit integer and field 2 a
 * 64-bit integer. The read and write overrides cast the struct and delegate to readStruct and
 * writeStruct. Reading accepts fields in any order and unknown ids. It then throws if 'latency' or
 * 'interval' is missing.
 */
package app.download;

public class LatencyStandardScheme
  extends StandardScheme
{
  LatencyStandardScheme() {}

  @Override
  public void write(Protocol paramProtocol, u.aly.ch paramStruct)
    throws u.aly.dv
  {
    writeStruct(paramProtocol, (u.aly.bd)paramStruct);
  }

  @Override
  public void read(Protocol paramProtocol, u.aly.ch paramStruct)
    throws u.aly.cn_2
  {
    readStruct(paramProtocol, (u.aly.bd)paramStruct);
  }

  public void readStruct(Protocol paramProtocol, u.aly.bd paramLatency)
    throws u.aly.cn_2
  {
    paramProtocol.readStructBegin();
    for (;;)
    {
      FieldHeader localFieldHeader = paramProtocol.readFieldBegin();
      // A header of type 0 ends the loop.
      if (localFieldHeader.type == 0) {
        break;
      }
      switch (localFieldHeader.id)
      {
      case 1: 
        // If a known id arrives with an unexpected type, the value is skipped and nothing is
        // assigned for that field in this pass.
        if (localFieldHeader.type == 8)
        {
          paramLatency.a = paramProtocol.readI32();
          paramLatency.a(true);
        }
        else
        {
          ProtocolUtil.skip(paramProtocol, localFieldHeader.type);
        }
        break;
      case 2: 
        if (localFieldHeader.type == 10)
        {
          paramLatency.b = paramProtocol.readI64();
          paramLatency.b(true);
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
    // Both checks run after readStructEnd, so a missing field is reported only once the whole
    // struct has been consumed. When both fields are missing, only 'latency' is reported.
    if (!paramLatency.a()) {
      throw new u.aly.dh("Required field 'latency' was not found in serialized data! Struct: " + toString());
    }
    if (!paramLatency.b()) {
      throw new u.aly.dh("Required field 'interval' was not found in serialized data! Struct: " + toString());
    }
    paramLatency.c();
  }
  
  public void writeStruct(Protocol paramProtocol, u.aly.bd paramLatency)
    throws u.aly.dv
  {
    paramLatency.c();
    paramProtocol.writeStructBegin(u.aly.bd.d());
    // Both fields are written every time with no null or flag check, since both are primitives.
    paramProtocol.writeFieldBegin(u.aly.bd.e());
    paramProtocol.writeI32(paramLatency.a);
    paramProtocol.writeFieldEnd();
    paramProtocol.writeFieldBegin(u.aly.bd.f());
    paramProtocol.writeI64(paramLatency.b);
    paramProtocol.writeFieldEnd();
    paramProtocol.writeFieldStop();
    paramProtocol.writeStructEnd();
  }
}
