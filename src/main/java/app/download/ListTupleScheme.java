/*
 * Encodes a u.aly.bc with no field headers. Field a is always written first. A three-bit set
 * follows, saying which of the lists b, c and d come next. Each list that is present is written as
 * a 32-bit count followed by its elements. read follows the same sequence and rebuilds only the
 * lists whose bit is set, so bit positions and list order must stay the same in both methods.
 */
package app.download;

import java.util.ArrayList;
import java.util.BitSet;
import java.util.Iterator;

public class ListTupleScheme
  extends TupleScheme<u.aly.bc>
{
  ListTupleScheme() {}

  @Override
  public void write(Protocol paramProtocol, u.aly.bc paramEventEntry)
    throws u.aly.cn_2
  {
    TupleProtocol localTupleProtocol = (TupleProtocol)paramProtocol;
    localTupleProtocol.writeString(paramEventEntry.a);
    // One bit per optional list, telling whether it follows.
    BitSet localBitSet = new BitSet();
    if (paramEventEntry.b()) {
      localBitSet.set(0);
    }
    if (paramEventEntry.c()) {
      localBitSet.set(1);
    }
    if (paramEventEntry.d()) {
      localBitSet.set(2);
    }
    localTupleProtocol.writeBitSet(localBitSet, 3);
    // For example, if only c() is true, the bit set is {1}. After it come c's count and c's
    // elements, with nothing written for b or d.
    if (paramEventEntry.b())
    {
      // No list header goes on the wire, only the count. read builds its own ListHeader from that
      // count.
      localTupleProtocol.writeI32(paramEventEntry.b.size());
      Iterator localIterator = paramEventEntry.b.iterator();
      while (localIterator.hasNext()) {
        ((u.aly.at)localIterator.next()).b(localTupleProtocol);
      }
    }
    if (paramEventEntry.c())
    {
      localTupleProtocol.writeI32(paramEventEntry.c.size());
      Iterator localIterator2 = paramEventEntry.c.iterator();
      while (localIterator2.hasNext()) {
        ((u.aly.av)localIterator2.next()).b(localTupleProtocol);
      }
    }
    if (paramEventEntry.d())
    {
      localTupleProtocol.writeI32(paramEventEntry.d.size());
      Iterator localIterator3 = paramEventEntry.d.iterator();
      while (localIterator3.hasNext()) {
        ((u.aly.av)localIterator3.next()).b(localTupleProtocol);
      }
    }
  }
  
  @Override
  public void read(Protocol paramProtocol, u.aly.bc paramEventEntry)
    throws u.aly.cn_2
  {
    TupleProtocol localTupleProtocol = (TupleProtocol)paramProtocol;
    paramEventEntry.a = localTupleProtocol.readString();
    paramEventEntry.a(true);
    // Reading exactly three bits matches the width used in write.
    BitSet localBitSet = localTupleProtocol.readBitSet(3);
    ListHeader localListHeader;
    int i;
    if (localBitSet.get(0))
    {
      // The count decides how many u.aly.at elements follow. Each a(localTupleProtocol) call reads
      // one element from the stream.
      localListHeader = new ListHeader((byte)12, localTupleProtocol.readI32());
      paramEventEntry.b = new ArrayList<>();
      i = 0;
      while (i < localListHeader.size)
      {
        u.aly.at localReportBase = new u.aly.at();
        localReportBase.a(localTupleProtocol);
        paramEventEntry.b.add(localReportBase);
        i += 1;
      }
      paramEventEntry.b(true);
    }
    if (localBitSet.get(1))
    {
      localListHeader = new ListHeader((byte)12, localTupleProtocol.readI32());
      paramEventEntry.c = new ArrayList<>();
      i = 0;
      while (i < localListHeader.size)
      {
        u.aly.av localEventBase = new u.aly.av();
        localEventBase.a(localTupleProtocol);
        paramEventEntry.c.add(localEventBase);
        i += 1;
      }
      paramEventEntry.c(true);
    }
    // If a bit is clear, that list keeps its earlier value and its setter is not called.
    if (localBitSet.get(2))
    {
      localListHeader = new ListHeader((byte)12, localTupleProtocol.readI32());
      paramEventEntry.d = new ArrayList<>();
      i = 0;
      while (i < localListHeader.size)
      {
        u.aly.av localEventBase = new u.aly.av();
        localEventBase.a(localTupleProtocol);
        paramEventEntry.d.add(localEventBase);
        i += 1;
      }
      paramEventEntry.d(true);
    }
  }
}
