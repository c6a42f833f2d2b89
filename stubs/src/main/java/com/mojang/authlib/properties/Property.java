// Stand-in for Mojang's authlib: a signed property of a profile.
package com.mojang.authlib.properties;

public class Property {

    private final String name;
    private final String value;
    private final String signature;

    public Property(String name, String value, String signature) {
        this.name = name;
        this.value = value;
        this.signature = signature;
    }

    public String getValue() {
        return value;
    }

    public String getSignature() {
        return signature;
    }
}
