package com.dalsavel.reader.base.model.entity;

import java.io.Serializable;

/**
 * Base of the data objects that the server's replies carry.
 */
public class BaseEntity implements Serializable {
}
