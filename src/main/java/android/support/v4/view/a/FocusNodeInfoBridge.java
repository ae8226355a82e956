package android.support.v4.view.a;

import android.os.Bundle;

import java.util.List;

/**
 * Node provider bridge implemented by FocusNodeProviderBridge; nothing uses it.
 */
interface FocusNodeInfoBridge
{
  Object createAccessibilityNodeInfo(int id);

  boolean performAction(int id, int action, Bundle arguments);

  Object findFocus(int id);

  List<Object> findAccessibilityNodeInfosByText(String text, int id);
}
