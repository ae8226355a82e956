package android.support.v4.view.a;

import java.util.ArrayList;
import java.util.List;

/**
 * Node provider called through its type by the two bridges; nothing constructs it.
 */
class AccessibilityNodeProviderCompat
{
  static void createAccessibilityNodeInfo()
  {
  }

  static boolean performAction()
  {
    return false;
  }

  /** The nodes found for a text search, as node info wrappers; this provider has none. */
  static List<Object> findAccessibilityNodeInfosByText()
  {
    return new ArrayList<Object>();
  }

  static void findFocus()
  {
  }
}
