package android.support.v4.b;

/**
 * Callbacks handed to a.a(c); nothing implements them.
 */
interface c<T>
{
}
