package com.km.widget.flowlayout;

import java.util.ArrayList;
import java.util.List;

/**
 * Maps data of the network (N) to data for the views (V), item by item; items that map to null
 * are left out of a mapped list.
 */
public abstract class FlowDataMapper<N, V> {

    public abstract V mappingNetToView(N net);

    public List<V> mappingListNetToView(List<N> netList) {
        if (netList == null) {
            return null;
        }
        List<V> result = new ArrayList<>(netList.size());
        for (N net : netList) {
            V view = mappingNetToView(net);
            if (view != null) {
                result.add(view);
            }
        }
        return result;
    }
}
