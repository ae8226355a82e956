/*
 * Adapts the NodeInfoBridge callbacks to AccessibilityNodeProviderCompat by calling its static
 * methods. performAction passes the provider's result straight back, and the text search converts
 * the provider's list element by element into a new list in the same order.
 */
package android.support.v4.view.a;

import android.os.Bundle;
import android.support.v4.view.accessibility.AccessibilityNodeInfoCompat;

import java.util.ArrayList;
import java.util.List;

class NodeProviderBridge
  implements NodeInfoBridge
{
  private AccessibilityNodeProviderCompat provider;

  NodeProviderBridge(NodeProviderImpl owner, AccessibilityNodeProviderCompat provider)
  {
    this.provider = provider;
  }

  /**
   * This always returns null; the provider is called through its type, not through the field.
   */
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

  @Override
  public final List<Object> findAccessibilityNodeInfosByText(String text, int id)
  {
    // Each element is cast to AccessibilityNodeInfoCompat and replaced by its getImpl object, so
    // any other element type raises ClassCastException here.
    List<Object> found = AccessibilityNodeProviderCompat.findAccessibilityNodeInfosByText();
    List<Object> result = new ArrayList<Object>();
    int count = found.size();
    for (int index = 0; index < count; index++)
      result.add(((AccessibilityNodeInfoCompat)found.get(index)).getImpl());
    return result;
  }
}
