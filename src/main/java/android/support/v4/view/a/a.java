package android.support.v4.view.a;

/**
 * Node info wrapper read by j and l; nothing constructs it.
 */
class a
{
  Object a()
  {
    return null;
  }
}
