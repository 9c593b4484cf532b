package com.km.repository.common;

/**
 * 空实现的 Model
 */
public class SimpleModel extends BaseModel {
}
