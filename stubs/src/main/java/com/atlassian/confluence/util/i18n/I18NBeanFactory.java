// Stand-in for Confluence's API.
package com.atlassian.confluence.util.i18n;

import java.util.Locale;

public interface I18NBeanFactory {
    I18NBean getI18NBean(Locale locale);
}
