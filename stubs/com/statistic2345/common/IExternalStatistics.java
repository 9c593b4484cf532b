// Stand-in for the 2345 statistics SDK's external-values callback (com.statistic2345).
package com.statistic2345.common;

import java.util.Map;

public interface IExternalStatistics {
    Map<String, Object> obtianSendValue();

    void onSendSuccess();

    void onSendFailed();
}
