package com.lorvelix.config;

import java.util.Map;

/**
 * 外部统计
 */
public interface IExternalStatistics {

    /**
     * 发送异常信息
     * @param throwable 异常
     */
    void sendErrorMessage(Throwable throwable);

    /**
     * 上传域名
     * @return 域名
     */
    String obtainUploadDomain();

    /**
     * 标识字段
     * @return Map<String,String>
     */
    Map<String, String> obtainIdentityValue();

}
