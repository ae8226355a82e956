package android.support.v4.view.a;

import android.os.Bundle;

import java.util.List;

/**
 * Node provider bridge implemented by NodeProviderBridge; nothing uses it.
 */
interface NodeInfoBridge
{
  Object createAccessibilityNodeInfo(int id);

  boolean performAction(int id, int action, Bundle arguments);

  List<Object> findAccessibilityNodeInfosByText(String text, int id);
}
