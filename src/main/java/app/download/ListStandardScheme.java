/*
 * Reads and writes a u.aly.bc struct as tagged fields: field 1 is a string, field 2 is a list of
 * u.aly.at, and fields 3 and 4 are lists of u.aly.av. This class only frames each list with its
 * begin and end markers and its size. Each element is handed to its own a(protocol) to read and
 * b(protocol) to write. The read and write overrides cast the struct and delegate to readStruct
 * and writeStruct. readStruct checks for no required field and ends by calling e() on the struct.
 */
package app.download;

import java.util.ArrayList;
import java.util.Iterator;

public class ListStandardScheme
  extends StandardScheme
{
  ListStandardScheme() {}

  @Override
  public void write(Protocol paramProtocol, u.aly.ch paramStruct)
    throws u.aly.cn_2
  {
    writeStruct(paramProtocol, (u.aly.bc)paramStruct);
  }

  @Override
  public void read(Protocol paramProtocol, u.aly.ch paramStruct)
    throws u.aly.cn_2
  {
    readStruct(paramProtocol, (u.aly.bc)paramStruct);
  }

  public void readStruct(Protocol paramProtocol, u.aly.bc paramEventEntry)
    throws u.aly.cn_2
  {
    paramProtocol.readStructBegin();
    for (;;)
    {
      // The loop ends at a header of type 0, and fields may arrive in any order.
      FieldHeader localFieldHeader = paramProtocol.readFieldBegin();
      if (localFieldHeader.type == 0) {
        break;
      }
      int i;
      ListHeader localListHeader;
      switch (localFieldHeader.id)
      {
      case 1: 
        if (localFieldHeader.type == 11)
        {
          paramEventEntry.a = paramProtocol.readString();
          paramEventEntry.a(true);
        }
        else
        {
          ProtocolUtil.skip(paramProtocol, localFieldHeader.type);
        }
        break;
      case 2: 
        // The list header sets the element count. For example, a size of 3 creates three u.aly.at
        // values and fills each with a(paramProtocol) from the same stream.
        if (localFieldHeader.type == 15)
        {
          localListHeader = paramProtocol.readListBegin();
          // A fresh ArrayList replaces any earlier list, so if field 2 repeats, only its last
          // occurrence is kept.
          paramEventEntry.b = new ArrayList<>();
          i = 0;
          while (i < localListHeader.size)
          {
            u.aly.at localReportBase = new u.aly.at();
            localReportBase.a(paramProtocol);
            paramEventEntry.b.add(localReportBase);
            i += 1;
          }
          paramProtocol.readListEnd();
          paramEventEntry.b(true);
        }
        else
        {
          ProtocolUtil.skip(paramProtocol, localFieldHeader.type);
        }
        break;
      case 3: 
        // Fields 3 and 4 follow the same read steps with u.aly.av elements. They differ only in
        // the list they fill and the setter they call.
        if (localFieldHeader.type == 15)
        {
          localListHeader = paramProtocol.readListBegin();
          paramEventEntry.c = new ArrayList<>();
          i = 0;
          while (i < localListHeader.size)
          {
            u.aly.av localEventBase = new u.aly.av();
            localEventBase.a(paramProtocol);
            paramEventEntry.c.add(localEventBase);
            i += 1;
          }
          paramProtocol.readListEnd();
          paramEventEntry.c(true);
        }
        else
        {
          ProtocolUtil.skip(paramProtocol, localFieldHeader.type);
        }
        break;
      case 4: 
        if (localFieldHeader.type == 15)
        {
          localListHeader = paramProtocol.readListBegin();
          paramEventEntry.d = new ArrayList<>();
          i = 0;
          while (i < localListHeader.size)
          {
            u.aly.av localEventBase = new u.aly.av();
            localEventBase.a(paramProtocol);
            paramEventEntry.d.add(localEventBase);
            i += 1;
          }
          paramProtocol.readListEnd();
          paramEventEntry.d(true);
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
    // No required-field check follows, so a struct with no fields at all reads without error and
    // every field keeps its previous value.
    paramEventEntry.e();
  }
  
  public void writeStruct(Protocol paramProtocol, u.aly.bc paramEventEntry)
    throws u.aly.cn_2
  {
    paramEventEntry.e();
    paramProtocol.writeStructBegin(u.aly.bc.f());
    // Field 1 is written whenever it is non-null, with no flag method checked.
    if (paramEventEntry.a != null)
    {
      paramProtocol.writeFieldBegin(u.aly.bc.g());
      paramProtocol.writeString(paramEventEntry.a);
      paramProtocol.writeFieldEnd();
    }
    // A list is written only when it is non-null and its flag method returns true. The header
    // carries the current size and the loop then writes that many elements, so the list must not
    // change during the write.
    if ((paramEventEntry.b != null) && (paramEventEntry.b()))
    {
      paramProtocol.writeFieldBegin(u.aly.bc.h());
      paramProtocol.writeListBegin(new ListHeader((byte)12, paramEventEntry.b.size()));
      Iterator localIterator = paramEventEntry.b.iterator();
      while (localIterator.hasNext()) {
        ((u.aly.at)localIterator.next()).b(paramProtocol);
      }
      paramProtocol.writeListEnd();
      paramProtocol.writeFieldEnd();
    }
    if ((paramEventEntry.c != null) && (paramEventEntry.c()))
    {
      paramProtocol.writeFieldBegin(u.aly.bc.i());
      paramProtocol.writeListBegin(new ListHeader((byte)12, paramEventEntry.c.size()));
      Iterator localIterator2 = paramEventEntry.c.iterator();
      while (localIterator2.hasNext()) {
        ((u.aly.av)localIterator2.next()).b(paramProtocol);
      }
      paramProtocol.writeListEnd();
      paramProtocol.writeFieldEnd();
    }
    if ((paramEventEntry.d != null) && (paramEventEntry.d()))
    {
      paramProtocol.writeFieldBegin(u.aly.bc.j());
      paramProtocol.writeListBegin(new ListHeader((byte)12, paramEventEntry.d.size()));
      Iterator localIterator3 = paramEventEntry.d.iterator();
      while (localIterator3.hasNext()) {
        ((u.aly.av)localIterator3.next()).b(paramProtocol);
      }
      paramProtocol.writeListEnd();
      paramProtocol.writeFieldEnd();
    }
    // An empty struct still writes its begin marker, a stop and its end marker. readStruct accepts
    // this because it requires no field.
    paramProtocol.writeFieldStop();
    paramProtocol.writeStructEnd();
  }
}
