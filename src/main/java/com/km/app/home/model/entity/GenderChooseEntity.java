package com.km.app.home.model.entity;

/**
 * A book offered on the gender choice page for one gender.
 */
public class GenderChooseEntity {

    public String id;
    public String title;
    public String image_link;
}
