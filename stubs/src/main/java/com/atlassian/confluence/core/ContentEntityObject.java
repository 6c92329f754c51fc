// Stand-in for Confluence's API.
package com.atlassian.confluence.core;

public class ContentEntityObject {
}
