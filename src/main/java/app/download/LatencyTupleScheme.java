/*
 * Encodes a u.aly.bd with no headers as its 32-bit field a followed by its 64-bit field b. There
 * is no bit set because both are always written, and read takes them back in the same order.
 */
package app.download;

public class LatencyTupleScheme
  extends TupleScheme<u.aly.bd>
{
  LatencyTupleScheme() {}

  @Override
  public void write(Protocol paramProtocol, u.aly.bd paramLatency)
    throws u.aly.dv
  {
    TupleProtocol localTupleProtocol = (TupleProtocol)paramProtocol;
    localTupleProtocol.writeI32(paramLatency.a);
    localTupleProtocol.writeI64(paramLatency.b);
  }
  
  @Override
  public void read(Protocol paramProtocol, u.aly.bd paramLatency)
    throws u.aly.dv
  {
    TupleProtocol localTupleProtocol = (TupleProtocol)paramProtocol;
    paramLatency.a = localTupleProtocol.readI32();
    paramLatency.a(true);
    paramLatency.b = localTupleProtocol.readI64();
    paramLatency.b(true);
  }
}
