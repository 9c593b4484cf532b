package com.km.repository.common;

/**
 * Marks an entity that is read from or sent to the server as JSON.
 */
public interface INetEntity {
}
