package android.support.v4.view.a;

import android.os.Bundle;

import java.util.List;

/**
 * Node provider bridge implemented by l; nothing uses it.
 */
interface p
{
  Object a(int id);

  boolean a(int id, int action, Bundle arguments);

  Object b(int id);

  List<Object> a(String text, int id);
}
