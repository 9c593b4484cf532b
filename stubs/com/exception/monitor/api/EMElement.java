// Stand-in for the exception-monitor SDK's report element (com.exception).
package com.exception.monitor.api;

import java.util.HashMap;

public class EMElement {
    public int level;
    public int code;
    public HashMap<String, Object> value;
}
