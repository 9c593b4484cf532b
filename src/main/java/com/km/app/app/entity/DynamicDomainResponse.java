/*
 * Response wrapper whose only addition is the DynamicDomainEntity payload, read through getData.
 */
package com.km.app.app.entity;

import com.dalsavel.reader.base.model.response.BaseResponse;

public class DynamicDomainResponse extends BaseResponse {

    DynamicDomainEntity data;

    public DynamicDomainEntity getData() {
        return data;
    }

}
