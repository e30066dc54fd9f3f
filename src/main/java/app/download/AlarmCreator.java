/*
 * Parcelable creator that rebuilds Alarm objects from a Parcel and allocates Alarm arrays; each
 * untyped interface method delegates to its Alarm-typed counterpart.
 */
package app.download;

import android.os.Parcel;
import android.os.Parcelable;

import com.android.deskclock.Alarm;

public final class AlarmCreator
  implements Parcelable.Creator
{
  @Override
  public Object createFromParcel(Parcel parcel)
  {
    return createAlarm(parcel);
  }

  public Alarm createAlarm(Parcel in)
  {
    return new Alarm(in);
  }

  @Override
  public Object[] newArray(int size)
  {
    return newAlarmArray(size);
  }

  public Alarm[] newAlarmArray(int size)
  {
    return new Alarm[size];
  }
}
