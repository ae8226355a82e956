/*
 * Contract for drawable items that can be scaled, carry an integer id and expose an underlying
 * resource object.
 */
package com.raltaria.creator.stickdraw.graphics;

public interface GraphicItem {
	void scale(float sx, float sy);

	boolean isEmpty();

	void setId(int id);

	int getId();

	Object getResource();
}
