/*
 * Implements Parcelable.Creator without reading anything: the constructor keeps none of the
 * callbacks, and createFromParcel and newArray both return null whatever they receive.
 */
package android.support.v4.b;

import android.os.Parcel;
import android.os.Parcelable;
import android.support.v4.os.ParcelableCompatCreatorCallbacks;

/**
 * Creator returned by FloatRange.newCreator; it is never used.
 */
class CompatCreator<T>
  implements Parcelable.Creator<T>
{
  CompatCreator(ParcelableCompatCreatorCallbacks<T> callbacks)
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
