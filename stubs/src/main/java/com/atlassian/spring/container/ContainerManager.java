// Stand-in for Confluence's API.
package com.atlassian.spring.container;

import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

import lombok.experimental.UtilityClass;

@UtilityClass
public class ContainerManager {
    private final Map<String, Object> components = new ConcurrentHashMap<>();

    public void registerComponent(String key, Object component) {
        components.put(key, component);
    }

    /** @return null when there is no component of this type under the key */
    public Object getComponent(String key, Class<?> type) {
        Object component = components.get(key);
        return type.isInstance(component) ? component : null;
    }
}
