package android.support.v4.view.a;

/**
 * Owner type of FocusNodeProviderBridge's constructor; nothing constructs it.
 */
class FocusNodeProviderImpl
{
}
