package android.support.v4.view.a;

import android.os.Bundle;

import java.util.ArrayList;
import java.util.List;

class j
  implements n
{
  private h a;

  /**
   * The owner argument is not stored; only the provider is kept.
   */
  j(i owner, h provider)
  {
    this.a = provider;
  }

  /**
   * This always returns null; h.b() is called through the type, not through the field.
   */
  @Override
  public final Object a(int id)
  {
    h provider = this.a;
    h.b();
    return null;
  }

  @Override
  public final boolean a(int id, int action, Bundle arguments)
  {
    h provider = this.a;
    return h.c();
  }

  @Override
  public final List<Object> a(String text, int id)
  {
    h provider = this.a;
    List<Object> found = h.d();
    List<Object> result = new ArrayList<Object>();
    int count = found.size();
    for (int index = 0; index < count; index++)
      result.add(((a)found.get(index)).a());
    return result;
  }
}
