/*
 * Wraps the task-center Retrofit API: the app list is reduced to its data part with the shared
 * schedulers applied, while the coin request comes back as the raw response with no schedulers.
 */
package com.dalsavel.reader.taskcenter.model;

import io.reactivex.functions.Function;
import io.reactivex.Observable;

import com.km.repository.common.BaseModel;
import com.km.repository.net.NetworkClient;
import com.dalsavel.reader.taskcenter.model.api.TaskCenterModelApi;
import com.dalsavel.reader.taskcenter.model.response.AppManagerResponse;
import com.dalsavel.reader.util.SchedulerUtil;

import java.util.Map;

public class TaskCenterModel extends BaseModel {

    private TaskCenterModelApi taskCenterModelApi;

    public TaskCenterModel() {
        this.taskCenterModelApi = NetworkClient.getInstance().createApi(TaskCenterModelApi.class, false);
    }

    public Observable<AppManagerResponse.DataBean> getAppList() {
        // Applies the shared schedulers, then maps each response to its data field. A response
        // whose data is null would map to null, which RxJava 2 reports as an error.
        return taskCenterModelApi.getAppList().compose(SchedulerUtil.applySchedulers()).map(new Function<AppManagerResponse, AppManagerResponse.DataBean>() {
            @Override
            public AppManagerResponse.DataBean apply(AppManagerResponse appManagerResponse) throws Exception {
                return appManagerResponse.data;
            }
        });
    }

    public Observable<AppManagerResponse> getCoin(Map<String, String> maps) {
        // No scheduler is applied here, so the subscriber chooses the threads.
        return taskCenterModelApi.getCoin(maps);
    }
}
