/*
 * Mine page response: the BaseResponse fields, a MineDataEntity in data, and a separate
 * mappedEntities list of MineMapEntity.
 */
package com.km.app.user.model.entity;

import com.dalsavel.reader.base.model.response.BaseResponse;

import java.util.ArrayList;

public class MineResponse extends BaseResponse {

  public MineDataEntity data;


  public ArrayList<MineMapEntity> mappedEntities;

  public MineDataEntity getData() {
    return data;
  }
}
