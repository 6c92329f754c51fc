// Stand-in for Confluence's API.
package com.atlassian.json.marshal.wrapped;

import com.atlassian.json.marshal.Jsonable;

import java.io.IOException;
import java.io.Writer;

import lombok.RequiredArgsConstructor;

/** Writes what {@link #convertValueToString} makes of the value. */
@RequiredArgsConstructor
public abstract class WrappingJsonable<T> implements Jsonable {
    private final T value;

    protected abstract String convertValueToString(T value);

    @Override
    public void write(Writer writer) throws IOException {
        writer.write(convertValueToString(value));
    }
}
