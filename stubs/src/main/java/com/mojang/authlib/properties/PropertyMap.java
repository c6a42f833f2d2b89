// Stand-in for Mojang's authlib: a profile's properties, several under one name.
package com.mojang.authlib.properties;

import java.util.ArrayList;
import java.util.Collection;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class PropertyMap {

    private final Map<String, List<Property>> properties = new HashMap<>();

    public Collection<Property> get(String name) {
        // Unknown names give a fixed empty list, not Guava's writable view.
        return properties.getOrDefault(name, Collections.emptyList());
    }

    public boolean put(String name, Property property) {
        return properties.computeIfAbsent(name, key -> new ArrayList<>()).add(property);
    }
}
