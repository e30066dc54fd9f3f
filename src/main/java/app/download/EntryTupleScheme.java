/*
 * Encodes a u.aly.bb in a fixed order with no field headers: field b, then field c, then a one-bit
 * set, then field a only when that bit is on. read must consume exactly this sequence, so any
 * change to write needs a matching change to read.
 */
package app.download;

import java.util.BitSet;

public class EntryTupleScheme
  extends TupleScheme<u.aly.bb>
{
  EntryTupleScheme() {}

  @Override
  public void write(Protocol paramProtocol, u.aly.bb paramEntry)
    throws u.aly.cn_2
  {
    TupleProtocol localTupleProtocol = (TupleProtocol)paramProtocol;
    localTupleProtocol.writeI64(paramEntry.b);
    localTupleProtocol.writeString(paramEntry.c);
    // Bit 0 tells whether the optional field follows.
    Object localObject = new BitSet();
    if (paramEntry.b()) {
      ((BitSet)localObject).set(0);
    }
    localTupleProtocol.writeBitSet((BitSet)localObject, 1);
    if (paramEntry.b()) {
      localTupleProtocol.writeString(paramEntry.a);
    }
  }
  
  @Override
  public void read(Protocol paramProtocol, u.aly.bb paramEntry)
    throws u.aly.cn_2
  {
    TupleProtocol localTupleProtocol = (TupleProtocol)paramProtocol;
    paramEntry.b = localTupleProtocol.readI64();
    paramEntry.b(true);
    paramEntry.c = localTupleProtocol.readString();
    paramEntry.c(true);
    // Field a is read only if bit 0 is set, which write does when b() is true. Otherwise field a
    // keeps its earlier value.
    if (localTupleProtocol.readBitSet(1).get(0))
    {
      paramEntry.a = localTupleProtocol.readString();
      paramEntry.a(true);
    }
  }
}
