package com.raltaria.creator.stickdraw.graphics.io;

import java.io.Serializable;

/**
 * Empty interface for tagging classes that can be serialized to an
 * {@link java.io.ObjectOutputStream}.
 */
public interface ISerializable extends Serializable {
}
