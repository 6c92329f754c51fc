/*
 * Wraps any object in a Jsonable that serializes it with Jackson, using one ObjectMapper shared by
 * every wrapper this bean creates.
 */
package net.draridex.confluence.collapsableadminmenu.i18n;

import com.atlassian.json.marshal.Jsonable;
import com.atlassian.json.marshal.wrapped.WrappingJsonable;
import com.fasterxml.jackson.databind.ObjectMapper;

import jakarta.inject.Named;

import java.io.IOException;

import lombok.extern.slf4j.Slf4j;

@Named
@Slf4j
public class JsonWrapperProvider {

    private final ObjectMapper objectMapper = new ObjectMapper();

    public <T> Jsonable wrap(T object) {
        return new WrappingJsonable<T>(object) {
            @Override
            protected String convertValueToString(T entity) {
                try {
                    return objectMapper.writeValueAsString(entity);
                } catch (IOException e) {
                    logger.error("Unable to generate user info", e);
                    return "";
                }
            }
        };
    }
}
