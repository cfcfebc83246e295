// Stands in for the Baidu location SDK's Address (not served): a fix's street address.
package com.baidu.location;

public class Address {

    public final String address;

    Address(String address) {
        this.address = address;
    }

    @Override
    public String toString() {
        return address == null ? "" : address;
    }
}
