package android.support.v4.view.a;

/**
 * Owner type of j's constructor; nothing constructs it.
 */
class i
{
}
