package android.support.v4.view.a;

import android.os.Bundle;

import java.util.ArrayList;
import java.util.List;

final class l
  implements p
{
  private h a;

  /**
   * Only the provider is kept; the owner argument is dropped.
   */
  l(k owner, h provider)
  {
    this.a = provider;
  }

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

  /**
   * This always returns null after the call to h.e().
   */
  @Override
  public final Object b(int id)
  {
    h provider = this.a;
    h.e();
    return null;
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
