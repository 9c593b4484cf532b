// Stand-in for the Shuzilm (cn.shuzilm) device-id SDK's callback.
package cn.shuzilm.core;

public interface Listener {
    void handler(String id);
}
