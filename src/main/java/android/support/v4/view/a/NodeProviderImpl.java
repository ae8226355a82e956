package android.support.v4.view.a;

/**
 * Owner type of NodeProviderBridge's constructor; nothing constructs it.
 */
class NodeProviderImpl
{
}
