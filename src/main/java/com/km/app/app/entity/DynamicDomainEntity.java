/*
 * Payload of DynamicDomainResponse: a set of public string fields, one per key, with no logic of
 * its own.
 */
package com.km.app.app.entity;

import com.km.repository.common.INetEntity;

public class DynamicDomainEntity implements INetEntity {

    public String wlbang;
    public String newwlbang;
    public String ad;
    public String update;
    public String adv;
    public String cdn;
    public String main;
    public String ks;
    public String sc;
    public String bs;
    public String bc;

}
