package com.welnetro.mdm.model;

/**
 * A phone number of the device's contacts, with the contact's name.
 */
public class Contact {

    private String mName;
    private String mNumber;

    public Contact(String name, String number) {
        mName = name;
        mNumber = number;
    }

    public String getName() {
        return mName;
    }

    public String getNumber() {
        return mNumber;
    }
}
