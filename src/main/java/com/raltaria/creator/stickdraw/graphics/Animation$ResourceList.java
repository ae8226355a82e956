package com.raltaria.creator.stickdraw.graphics;

import com.raltaria.creator.stickdraw.graphics.io.ISerializable;

import java.util.LinkedList;

/** List of resources */
public class Animation$ResourceList extends LinkedList<GraphicItem>
		implements ISerializable {

	/** Generated serial version UID */
	private static final long serialVersionUID = -4000508106423115951L;
	
};
