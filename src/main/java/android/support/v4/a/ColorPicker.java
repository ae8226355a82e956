package android.support.v4.a;

/**
 * Common type of the two colour pickers (BasicColorPickerView and ColorPickerView); it has no
 * members of its own.
 */
public interface ColorPicker
{
}
