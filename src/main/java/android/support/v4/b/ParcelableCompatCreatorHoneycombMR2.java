package android.support.v4.b;

import android.support.v4.os.ParcelableCompatCreatorCallbacks;

/**
 * Creator wrapper built by FloatRange.newCreator on newer platforms; it is never used.
 */
class ParcelableCompatCreatorHoneycombMR2<T>
{
  ParcelableCompatCreatorHoneycombMR2(ParcelableCompatCreatorCallbacks<T> callbacks)
  {
  }
}
