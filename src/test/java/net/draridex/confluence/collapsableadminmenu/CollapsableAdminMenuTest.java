/*
 * Builds the example host on example/plugins.xml, resolved against the working directory, and
 * reads each provider's JSON back with Jackson to compare it with fixed values. The last test
 * builds the i18n provider by hand around a plug-in with a resource named missing beside
 * i18n.collapsable-admin-menu.
 */
package net.draridex.confluence.collapsableadminmenu;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.atlassian.json.marshal.Jsonable;
import com.atlassian.plugin.Plugin;
import com.atlassian.plugin.elements.ResourceDescriptor;
import com.fasterxml.jackson.databind.JsonNode;
import com.fasterxml.jackson.databind.ObjectMapper;

import java.io.IOException;
import java.io.StringWriter;
import java.nio.file.Path;
import java.util.List;
import java.util.Locale;
import java.util.Map;

import org.junit.jupiter.api.Test;

import net.draridex.confluence.collapsableadminmenu.example.ConfluenceExample;
import net.draridex.confluence.collapsableadminmenu.i18n.I18nClientDataProvider;
import net.draridex.confluence.collapsableadminmenu.i18n.JsonWrapperProvider;

/** The plug-in's jobs, joined by its descriptor in the example's Confluence. */
class CollapsableAdminMenuTest {
    /**
     * Keys the i18n provider is expected to deliver, whatever the locale.
     */
    private static final String LINCHPIN = "collapsable-admin-menu.linchpin.heading";
    private static final String OTHER = "collapsable-admin-menu.other.heading";

    @Test
    void adminMenuOfTheRequest() throws Exception {
        JsonNode menu = json(example(Locale.ENGLISH).dataProvider("admin-menu").get());

        // findValuesAsText walks the whole subtree, so section and item labels count alike, in
        // document order.
        assertEquals(List.of("Bundles", "Theme", "Colours", "Navigation"), menu.get("linchpin").findValuesAsText("label"));
        // The URL carries the mock request's context path /confluence.
        assertEquals("/confluence/admin/bundles.action", menu.at("/linchpin/0/url").asText());
        assertEquals(List.of("section-backup", "backup", "section-mail", "servers"), menu.get("other").findValuesAsText("id"));
        assertEquals(1, menu.at("/other/0/items").size());
        assertEquals("Backs up the site", menu.at("/other/0/items/0/tooltip").asText());
        // A missing tooltip must be written as JSON null: for an absent field, at gives a missing
        // node, whose isNull is false.
        assertTrue(menu.at("/other/1/items/0/tooltip").isNull());
    }

    @Test
    void i18nTextsInTheUsersLocale() throws Exception {
        JsonNode texts = json(example(Locale.GERMAN).dataProvider("i18n").get());

        // Comparing whole trees also rules out further keys.
        assertEquals(new ObjectMapper().valueToTree(Map.of(LINCHPIN, "Linchpin", OTHER, "Verwaltung")), texts);
    }

    @Test
    void i18nResourceThatCannotBeLoadedAddsNoKeys() throws Exception {
        Plugin plugin = new Plugin(List.of(new ResourceDescriptor("i18n", "missing", "missing"),
                new ResourceDescriptor("i18n", "i18n", "i18n.collapsable-admin-menu")), getClass().getClassLoader());
        // Every key resolves to text and every user to null, so the values show the factory's
        // result reaching the output.
        JsonNode texts = json(new I18nClientDataProvider(key -> plugin, user -> null, locale -> key -> "text",
                new JsonWrapperProvider()).get());

        assertEquals(new ObjectMapper().valueToTree(Map.of(LINCHPIN, "text", OTHER, "text")), texts);
        // Wrapping a bare Object writes no characters at all.
        assertEquals("", write(new JsonWrapperProvider().wrap(new Object())));
    }

    private static ConfluenceExample example(Locale locale) throws Exception {
        return new ConfluenceExample(Path.of("example/plugins.xml"), locale);
    }

    private static JsonNode json(Jsonable jsonable) throws IOException {
        return new ObjectMapper().readTree(write(jsonable));
    }

    private static String write(Jsonable jsonable) throws IOException {
        StringWriter writer = new StringWriter();
        jsonable.write(writer);
        return writer.toString();
    }
}
