package android.support.v4.b;

/**
 * Creator wrapper built by a.a(c) on newer platforms; it is never used.
 */
class d<T>
{
  d(c<T> callbacks)
  {
  }
}
