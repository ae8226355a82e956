package android.support.v4.b;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * Creator returned by a.a(c); it is never used.
 */
class b<T>
  implements Parcelable.Creator<T>
{
  b(c<T> callbacks)
  {
  }

  @Override
  public T createFromParcel(Parcel source)
  {
    return null;
  }

  @Override
  public T[] newArray(int size)
  {
    return null;
  }
}
