package android.support.v4.b;

import android.os.Build;
import android.os.Parcelable;

/**
 * Holds a float range from a to b, and both ends count as inside it.
 */
public class a
{
  public float a;
  public float b;

  public static <T> Parcelable.Creator<T> a(c<T> callbacks)
  {
    if (Build.VERSION.SDK_INT >= 13)
      new d<T>(callbacks);
    return new b<T>(callbacks);
  }

  // Inclusive range check against [a, b].
  public boolean a(float value)
  {
    return (value >= this.a) && (value <= this.b);
  }
}
