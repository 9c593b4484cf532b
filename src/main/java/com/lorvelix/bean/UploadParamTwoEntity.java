/*
 * Builds the same kind of JSON upload text as UploadParamEntity, but holds the four lists as
 * List<String>, where each element is already the JSON text of one item. toString writes identity
 * before environment, then launchs, events, aggs and devs through four helpers that join the
 * elements with commas inside brackets. Elements are appended unescaped, so each must be a valid
 * JSON value, and a null element becomes the text null. Only environment, identity and events have
 * getters; the other lists are read only while serialising.
 */
package com.lorvelix.bean;

import java.util.Iterator;
import java.util.List;

public class UploadParamTwoEntity {
    private String environment;

    private String identity;

    private List<String> launchs;

    private List<String> events;

    private List<String> aggs;

    private List<String> devs;


    public void setDevs(List<String> devs) {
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

    public void setLaunchs(List<String> launchs) {
        this.launchs = launchs;
    }

    public void setEvents(List<String> events) {
        this.events = events;
    }

    public void setAggs(List<String> aggs) {
        this.aggs = aggs;
    }

    public String getEvents() {
        // Uses the list's own toString, which for the standard list classes separates elements
        // with ", ", unlike the helpers that use a bare comma; an empty or null list gives "[]".
        return events != null && events.size() > 0 ? events.toString() : "[]";
    }

    public String toImmediateJsonString() {
        StringBuilder sb = new StringBuilder();
        // environment and identity come from the fields, not the getters, so an unset one is
        // written as null rather than "{}".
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
        StringBuilder sb = new StringBuilder("{");
        sb.append("\"identity\":").append(identity).append(",");
        sb.append("\"environment\":").append(environment).append(",");
        appendLaunch(sb);
        sb.append(",");
        appendEvent(sb);
        sb.append(",");
        appendAdv(sb);
        sb.append(",");
        appendDev(sb);
        sb.append("}");
        return sb.toString();
    }

    /**
     * The loop has no exit condition of its own: it appends next() and stops once hasNext() is
     * false, so commas go only between elements, e.g. ["{\"a\":1}","{\"b\":2}"] becomes
     * [{"a":1},{"b":2}]. The size check before the loop matters, because calling next() on an
     * empty list throws NoSuchElementException.
     */
    private void appendDev(StringBuilder sb) {
        sb.append("\"devs\":");
        if(devs!=null&&devs.size()>0) {
            sb.append("[");
            for (Iterator<String> iterator = devs.iterator(); ; ) {
                sb.append(iterator.next());
                if (iterator.hasNext()) {
                    sb.append(",");
                } else {
                    break;
                }
            }
            sb.append("]");
        }else{
            sb.append("[]");
        }
    }

    /**
     * Writes the aggs list under the key "aggs", using the same comma-joining loop as appendDev.
     */
    private void appendAdv(StringBuilder sb) {
        sb.append("\"aggs\":");
        if(aggs!=null&&aggs.size()>0) {
            sb.append("[");
            for (Iterator<String> iterator = aggs.iterator(); ; ) {
                sb.append(iterator.next());
                if (iterator.hasNext()) {
                    sb.append(",");
                } else {
                    break;
                }
            }
            sb.append("]");
        }else {
            sb.append("[]");
        }
    }

    /**
     * Same joining as appendDev; a null or empty events list gives "events":[].
     */
    private void appendEvent(StringBuilder sb) {
        sb.append("\"events\":");

        if(events!=null && events.size()>0) {
            sb.append("[");

            for (Iterator<String> iterator = events.iterator(); ; ) {
                sb.append(iterator.next());
                if (iterator.hasNext()) {
                    sb.append(",");
                } else {
                    break;
                }
            }
            sb.append("]");
        }else{
            sb.append("[]");
        }

    }

    private void appendLaunch(StringBuilder sb) {
        sb.append("\"launchs\":");
        if( launchs!=null && launchs.size()>0) {
            sb.append("[");
            for (Iterator<String> iterator = launchs.iterator(); ; ) {
                sb.append(iterator.next());
                if (iterator.hasNext()) {
                    sb.append(",");
                } else {
                    break;
                }
            }
            sb.append("]");
        }else{
            sb.append("[]");
        }
    }

}
