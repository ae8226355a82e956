package android.support.v4.view.a;

import android.os.Bundle;

import java.util.List;

/**
 * Node provider bridge implemented by j; nothing uses it.
 */
interface n
{
  Object a(int id);

  boolean a(int id, int action, Bundle arguments);

  List<Object> a(String text, int id);
}
