package android.support.v4.view.a;

import java.util.ArrayList;
import java.util.List;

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

  /** The nodes found for a text search, as node info wrappers; this provider has none. */
  static List<Object> d()
  {
    return new ArrayList<Object>();
  }

  static void e()
  {
  }
}
