/*
 * Adapts the static AccessibilityNodeProviderCompat methods to the FocusNodeInfoBridge interface:
 * each bridge method calls the matching static method rather than the stored provider, and ignores
 * its id, action and text arguments.
 */
package android.support.v4.view.a;

import android.os.Bundle;
import android.support.v4.view.accessibility.AccessibilityNodeInfoCompat;

import java.util.ArrayList;
import java.util.List;

final class FocusNodeProviderBridge
  implements FocusNodeInfoBridge
{
  private AccessibilityNodeProviderCompat provider;

  /**
   * Only the provider is kept; the owner argument is dropped.
   */
  FocusNodeProviderBridge(FocusNodeProviderImpl owner, AccessibilityNodeProviderCompat provider)
  {
    this.provider = provider;
  }

  @Override
  public final Object createAccessibilityNodeInfo(int id)
  {
    AccessibilityNodeProviderCompat.createAccessibilityNodeInfo();
    return null;
  }

  @Override
  public final boolean performAction(int id, int action, Bundle arguments)
  {
    return AccessibilityNodeProviderCompat.performAction();
  }

  /**
   * This always returns null after the call to findFocus().
   */
  @Override
  public final Object findFocus(int id)
  {
    AccessibilityNodeProviderCompat.findFocus();
    return null;
  }

  @Override
  public final List<Object> findAccessibilityNodeInfosByText(String text, int id)
  {
    List<Object> found = AccessibilityNodeProviderCompat.findAccessibilityNodeInfosByText();
    List<Object> result = new ArrayList<Object>();
    // Each found element is cast to AccessibilityNodeInfoCompat and unwrapped with getImpl(), so a
    // non-compat element would throw ClassCastException; the provider's empty list gives an empty
    // result.
    int count = found.size();
    for (int index = 0; index < count; index++)
      result.add(((AccessibilityNodeInfoCompat)found.get(index)).getImpl());
    return result;
  }
}
