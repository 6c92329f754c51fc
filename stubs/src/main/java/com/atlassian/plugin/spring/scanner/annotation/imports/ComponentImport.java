// Stand-in for Confluence's API.
package com.atlassian.plugin.spring.scanner.annotation.imports;

public @interface ComponentImport {
}
