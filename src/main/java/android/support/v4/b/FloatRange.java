package android.support.v4.b;

import android.os.Build;
import android.os.Parcelable;
import android.support.v4.os.ParcelableCompatCreatorCallbacks;

/**
 * Holds a float range from min to max, and both ends count as inside it.
 */
public class FloatRange
{
  public float min;
  public float max;

  public static <T> Parcelable.Creator<T> newCreator(ParcelableCompatCreatorCallbacks<T> callbacks)
  {
    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.HONEYCOMB_MR2)
      new ParcelableCompatCreatorHoneycombMR2<T>(callbacks);
    return new CompatCreator<T>(callbacks);
  }

  // Inclusive range check against [min, max].
  public boolean contains(float value)
  {
    return (value >= this.min) && (value <= this.max);
  }
}
