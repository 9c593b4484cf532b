/*
 * Collects one upload payload as ready-made JSON text fragments and splices them into a single
 * JSON object string by concatenation. The fragments are neither parsed nor escaped, so each must
 * already be a valid JSON value. Getters turn a null list fragment into "[]" and a null object
 * fragment into "{}". toImmediateJsonString writes only environment, identity and events, while
 * toString writes all six keys.
 */
package com.lorvelix.bean;

/**
 * 上传数据的实体
 */
public class UploadParamEntity {
    private String environment;

    private String identity;

    private String launchs;

    private String events;

    private String advs;

    private String devs;


    public String getDevs() {
        return devs == null ? "[]" : devs;
    }

    public void setDevs(String devs) {
        this.devs = devs;
    }

    public String getEnvironment() {
        return environment == null ? "{}" : environment;
    }

    public void setEnvironment(String environment) {
        this.environment = environment;
    }

    public String getIdentity() {
        return identity == null ? "{}" : identity;
    }

    public void setIdentity(String identity) {
        this.identity = identity;
    }

    public String getLaunchs() {
        return launchs == null ? "[]" : launchs;
    }

    public void setLaunchs(String launchs) {
        this.launchs = launchs;
    }

    public String getEvents() {
        return events == null ? "[]" : events;
    }

    public void setEvents(String events) {
        this.events = events;
    }

    public String getAdvs() {
        return advs == null ? "[]" : advs;
    }

    public void setAdvs(String advs) {
        this.advs = advs;
    }

    /**
     * Builds a smaller object holding only environment, identity and events; launchs, advs and
     * devs are left out even when set.
     */
    public String toImmediateJsonString() {
        StringBuilder sb = new StringBuilder();
        sb.append("{")
                .append("\"environment\":")
                .append(environment)
                .append(",")
                .append("\"identity\":")
                .append(identity)
                .append(",")
                .append("\"events\":")
                .append(getEvents())
                .append("}");

        return sb.toString();
    }

    @Override
    public String toString() {
        StringBuilder sb = new StringBuilder();
        // Key order is environment, identity, launchs, events, advs, devs; only the four list keys
        // fall back to "[]" through their getters.
        sb.append("{")
                .append("\"environment\":")
                .append(environment)
                .append(",")
                .append("\"identity\":")
                .append(identity)
                .append(",")
                .append("\"launchs\":")
                .append(getLaunchs())
                .append(",")
                .append("\"events\":")
                .append(getEvents())
                .append(",")
                .append("\"advs\":")
                .append(getAdvs())
                .append(",")
                .append("\"devs\":")
                .append(getDevs())
                .append("}");

        return sb.toString();
    }
}
