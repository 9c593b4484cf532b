/*
 * Subclass of BaseModel that declares no members of its own.
 */
package com.km.app.home.model;

import com.km.repository.common.BaseModel;

public class HomeModel2 extends BaseModel {
}
