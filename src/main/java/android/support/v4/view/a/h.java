package android.support.v4.view.a;

/**
 * Node provider called through its type by j and l; nothing constructs it.
 */
class h
{
  static void b()
  {
  }

  static boolean c()
  {
    return false;
  }

  static void d()
  {
  }

  static void e()
  {
  }
}
