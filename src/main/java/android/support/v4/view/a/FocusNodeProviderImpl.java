package android.support.v4.view.a;

/**
 * Owner type of l's constructor; nothing constructs it.
 */
class k
{
}
