// Stand-in for Confluence's API.
package com.atlassian.annotations;

public @interface VisibleForTesting {
}
