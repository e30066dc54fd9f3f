/*
 * Encodes a u.aly.ba with no field headers and no bit set. It writes the map's entry count, then
 * each key and value, then field b, then field c, all unconditionally. read consumes the same
 * sequence into a new HashMap and calls each field's setter with true.
 */
package app.download;

import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;

public class ResultDataTupleScheme
  extends TupleScheme<u.aly.ba>
{
  ResultDataTupleScheme() {}

  @Override
  public void write(Protocol paramProtocol, u.aly.ba paramResultData)
    throws u.aly.cn_2
  {
    TupleProtocol localTupleProtocol = (TupleProtocol)paramProtocol;
    // The map must be non-null, because its size is written first and there is no flag for
    // absence.
    localTupleProtocol.writeI32(paramResultData.a.size());
    Iterator localIterator = paramResultData.a.entrySet().iterator();
    while (localIterator.hasNext())
    {
      Map.Entry localEntry = (Map.Entry)localIterator.next();
      localTupleProtocol.writeString((String)localEntry.getKey());
      ((u.aly.bb)localEntry.getValue()).b(localTupleProtocol);
    }
    localTupleProtocol.writeI32(paramResultData.b);
    localTupleProtocol.writeString(paramResultData.c);
  }
  
  @Override
  public void read(Protocol paramProtocol, u.aly.ba paramResultData)
    throws u.aly.cn_2
  {
    TupleProtocol localTupleProtocol = (TupleProtocol)paramProtocol;
    // The count only bounds the loop. A repeated key still overwrites the earlier one, which
    // leaves fewer entries than the count.
    MapHeader localMapHeader = new MapHeader((byte)11, (byte)12, localTupleProtocol.readI32());
    paramResultData.a = new HashMap<>();
    int i = 0;
    while (i < localMapHeader.size)
    {
      String str = localTupleProtocol.readString();
      u.aly.bb localEntry = new u.aly.bb();
      localEntry.a(localTupleProtocol);
      paramResultData.a.put(str, localEntry);
      i += 1;
    }
    paramResultData.a(true);
    paramResultData.b = localTupleProtocol.readI32();
    paramResultData.b(true);
    paramResultData.c = localTupleProtocol.readString();
    paramResultData.c(true);
  }
}
